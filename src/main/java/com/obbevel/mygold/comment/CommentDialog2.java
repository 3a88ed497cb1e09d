/*
 * Shows a full-width, bottom-anchored text dialog that posts a comment through Retrofit and hands
 * the server's CommentItem to a listener. The constructor inflates the layout and adds two pieces
 * of wiring: a TextWatcher that enables the send icon only while the box holds text, and a click
 * handler that trims the text, checks its length and then calls postComment. postComment reads the
 * public target fields at the moment of sending, so callers fill them in beforehand. A successful
 * reply with a body clears the text, notifies the listener and closes the dialog; every other
 * outcome only shows a toast.
 */
package com.obbevel.mygold.comment;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.CommentItem;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentDialog2 extends Dialog {

    public Context context;
    public View rootView;
    public EditText inputEdit;
    public ImageView confirmView;

    /**
     * These request parameters go to createComment unchanged and nothing in this class assigns
     * them, so each stays null or 0 until a caller sets it.
     */
    public String videoId;
    public String parentId;
    public int sourceType;
    public String targetUserId;
    public String targetName;
    public int commentType;
    /**
     * postComment calls this on success, so setListener must be called before a post can complete.
     */
    public CommentListener listener;

    /**
     * Holds the trimmed text captured at click time; postComment sends this field, not the live
     * EditText contents.
     */
    public String content; //评论内容

    public interface CommentListener {
        void onCommentPosted(CommentItem commentItem);
    }

    public CommentDialog2(@NonNull Context context) {
        super(context, R.style.dialog_center);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_input_text_msg, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        confirmView = findViewById(com.obbevel.fanyiyi.R.id.iv_confirm);
        inputEdit = findViewById(com.obbevel.fanyiyi.R.id.et_input_message);
        //默认获取焦点，并弹出输入框
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        // textWatcher is a field initializer, and those run before the constructor body calls
        // initView, so it is already non-null here.
        inputEdit.addTextChangedListener(textWatcher);
        //获取输入框文字
        ImageView confirmView = findViewById(com.obbevel.fanyiyi.R.id.iv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming first means edge spaces neither count toward the limit nor get sent;
                // for example "  hi  " posts as "hi".
                content = inputEdit.getText().toString().trim();
                // A length of 100 after trimming passes, while 101 shows the limit toast and
                // leaves the dialog open with its text.
                if(content.length() > 100){
                    ToastUtils.show(getContext(),"超过最大字数限制");
                    return;
                }
                // Whitespace-only input trims to length 0 and is ignored here, even though the
                // watcher has enabled the button.
                if (content.length() > 0) {
                    postComment();
                }

            }
        });
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }


    public final void postComment() {
        // The timestamp is in whole seconds by integer division; for example 12,345 ms becomes 12.
        long time = System.currentTimeMillis() / 1000L;
        HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class)
                .createComment(content, videoId, parentId, targetUserId, commentType, targetName, time, sourceType)
                .enqueue(new Callback<CommentItem>() {
                    @Override
                    public void onResponse(Call<CommentItem> call, Response<CommentItem> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Clearing the text fires the watcher, which swaps in the unsend
                                // icon and disables the button before the dialog closes.
                                content = "";
                                inputEdit.setText("");
                                listener.onCommentPosted(response.body());
                                dismiss();
                            } else {
                                // A 2xx reply with no body gets the same rest-a-while toast as a
                                // transport failure, and the dialog and its text stay in place.
                                ToastUtils.show(getContext(), "休息一会再评论吧");
                            }
                        } else {
                            // Non-2xx replies are told apart only by the error body's media type
                            // string, which must equal application/json exactly. A type carrying a
                            // charset parameter, or a reply with no body, falls through to the
                            // network-error toast.
                            String s = "";
                            if(response.errorBody() != null && response.errorBody().contentType() != null){
                                s = response.errorBody().contentType().toString();
                            }
                            if(s.equals("application/json")){
                                ToastUtils.show(getContext(), "请先绑定手机号");
                            }else {
                                ToastUtils.show(getContext(), "网络异常，请稍后再试");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<CommentItem> call, Throwable t) {
                        // Transport or conversion failures get the same toast as an empty success
                        // body.
                        ToastUtils.show(getContext(), "休息一会再评论吧");
                    }
                });
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The check uses the raw, untrimmed length, so a single space enables sending; the
            // click handler's trim is what filters it out.
            if (inputEdit.getText().length() > 0) {
                confirmView.setImageResource(com.obbevel.fanyiyi.R.mipmap.send);
                confirmView.setEnabled(true);
            } else {
                confirmView.setImageResource(com.obbevel.fanyiyi.R.mipmap.unsend);
                confirmView.setEnabled(false);
            }
        }
    };
}
