package profileedit;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom input dialog that edits the user's name (editType 0) or description (editType 1). Set
 * editType, content and the max length before show(); the server's answer goes to the listener.
 */
public class EditAuthorDialog extends Dialog {

    public interface OnEditListener {
        void onEditResult(UgcVideoServiceBackend.EditAuthorRes res);
    }

    public int editType;
    public String content;
    public EditText inputEdit;
    public OnEditListener listener;

    public EditAuthorDialog(@NonNull Context context) {
        super(context, R.style.dialog_center);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_input_text_msg, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        inputEdit = findViewById(R.id.et_input_message);
        findViewById(R.id.iv_confirm).setOnClickListener(v -> {
            String text = inputEdit.getText().toString().trim();
            if (text.length() > 0) {
                editAuthor(text);
            }
        });
    }

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }

    public void setMaxLength(int maxLength) {
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void show() {
        inputEdit.setText(content);
        inputEdit.setSelection(inputEdit.getText().length());
        inputEdit.requestFocus();
        super.show();
    }

    public final void editAuthor(String text) {
        HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class)
                .editauthor(text, editType)
                .enqueue(new Callback<UgcVideoServiceBackend.EditAuthorRes>() {
                    @Override
                    public void onResponse(Call<UgcVideoServiceBackend.EditAuthorRes> call, Response<UgcVideoServiceBackend.EditAuthorRes> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (listener != null) {
                                listener.onEditResult(response.body());
                            }
                            dismiss();
                        } else {
                            ToastUtils.show(getContext(), "网络异常, 请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<UgcVideoServiceBackend.EditAuthorRes> call, Throwable t) {
                        ToastUtils.show(getContext(), "网络异常, 请稍后再试");
                    }
                });
    }
}
