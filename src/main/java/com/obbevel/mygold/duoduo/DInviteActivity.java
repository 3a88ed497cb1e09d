/*
 * Shows an invite page whose images, code, tips and skill text come from one backend call made in
 * onCreate through refresh. A successful response is kept in inviteInfo, and the copy button, the
 * invite dialog's send button and the rule dialog all read that shared model. Until it arrives,
 * those three actions do nothing or pass null onward. Two looping animators run, one on the invite
 * button for the activity's lifetime and one on the dialog's send image while that dialog is open.
 * Each must be cancelled on destroy or dismiss.
 */
package com.obbevel.mygold.duoduo;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.service.duoduo.DUserInfoServiceBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import retrofit2.Call;
import retrofit2.Response;

import anim.AnimationUtils;
import helpers.ClipboardUtils;
import helpers.ShareUtils;

public class DInviteActivity extends BaseActivity {

    private TextView atOnceInviteButton;
    private LoadImageView backImage;

    /**
     * Null until the first successful response. Every reader checks for null first, except
     * setupRuleDialog, which depends on the check in showRuleDialog.
     */
    private DUserInfoServiceBackend.InviteActivityInfoModel inviteInfo;
    AnimatorSet atOnceInviteAnimator;
    /**
     * Rebuilt each time the invite dialog is set up, and released by the dialog's dismiss
     * listener.
     */
    AnimatorSet sendButtonAnimator;


    private void openInviteDialog() {

        showInviteDialog();

    }

    /**
     * A null or empty text stops here, so nothing is copied and no share is started. Otherwise the
     * text goes to the clipboard before ShareUtils.share runs with this activity.
     */
    private void shareText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ClipboardUtils.copy(text.toString());

        ShareUtils.share(this);
    }

    private void showInviteDialog() {

        // With cancelling turned off, only the close and send buttons dismiss this dialog. Both
        // paths reach the dismiss listener, which stops the send animator.
        com.kongzue.dialog.v3.CustomDialog.build(this, R.layout.dialog_at_once_invite, this::setupInviteDialog)
                .setCancelable(false)
                .setTheme(R.style.CustomStyle)
                .setFullScreen(true)
                .setOnShowListener(this::onInviteDialogShow)
                .setOnDismissListener(() -> {
                    // Stops the send image's animation once the dialog is gone.
                    cancelSendAnimator();
                })
                .show();
    }

    private void onInviteDialogShow(com.kongzue.dialog.util.BaseDialog customDialog) {
        report("InviteDialogShow", "show", null);
    }

    private void setupInviteDialog(com.kongzue.dialog.v3.CustomDialog customDialog, View v) {

        View sendImage = v.findViewById(R.id.img_send_bt);
        // The cast expects img_send_bt in dialog_at_once_invite to be a LoadImageView, or it
        // throws ClassCastException.
        this.sendButtonAnimator = AnimationUtils.createAnimator((LoadImageView) sendImage);
        this.sendButtonAnimator.start();

        sendImage.setOnClickListener(v2 -> DInviteActivity.this.onInviteSendClick(customDialog, v2));

        v.findViewById(R.id.img_dialog_close).setOnClickListener(v1 -> onInviteCloseClick(customDialog, v1));

    }

    private void onInviteCloseClick(com.kongzue.dialog.v3.CustomDialog customDialog, View view) {

        report("clickInviteDialogClose", "click", null);
        customDialog.doDismiss();
    }

    private void onInviteSendClick(com.kongzue.dialog.v3.CustomDialog customDialog, View view) {
        report("clickInviteDialogSend", "click", null);

        // the invite info may not have loaded yet
        shareText(inviteInfo != null ? inviteInfo.share_text : null);

        // Dismissing after the share call also fires the dismiss listener, so the send animator is
        // cancelled.
        customDialog.doDismiss();
    }

    /**
     * The null check and reset let this run more than once harmlessly, and the next dialog starts
     * a fresh animator.
     */
    private void cancelSendAnimator() {
        if (this.sendButtonAnimator != null) {
            this.sendButtonAnimator.cancel();
            this.sendButtonAnimator = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite);

        this.atOnceInviteButton = findViewById(R.id.tv_at_once_invite);
        this.atOnceInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInviteDialog();
            }
        });

        this.backImage = findViewById(R.id.img_back);
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DInviteActivity.this.finish();
            }
        });

        ((TextView) findViewById(R.id.tv_rule)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openRuleDialog();
            }
        });


        ((TextView) findViewById(R.id.tv_copy_invite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there is nothing to copy, so the click is
                // ignored.
                if (DInviteActivity.this.inviteInfo == null) {
                    return;
                }

                ClipboardUtils.copy(DInviteActivity.this.inviteInfo.share_text);

                ToastUtils.show(DInviteActivity.this, "已成功复制邀请码");

            }
        });


        // Started once per creation and cancelled only in onDestroy.
        this.atOnceInviteAnimator = AnimationUtils.createAnimator(this.atOnceInviteButton);
        this.atOnceInviteAnimator.start();

        // The request is asynchronous, so the views are filled later, when handleResponse runs.
        refresh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Cancelling keeps the animator from running against views of a destroyed activity.
        if (this.atOnceInviteAnimator != null) {
            this.atOnceInviteAnimator.cancel();
            this.atOnceInviteAnimator = null;
        }
    }

    public void refresh() {


        // A new service proxy is created on every call. enqueue returns at once and delivers the
        // result to the callback.
        HttpClientFactory.getRetrofit().create(DUserInfoServiceBackend.class)
                .inviteInfo()
                .enqueue(new ActivityCallback<DUserInfoServiceBackend.InviteActivityInfoModel>(this) {
                    @Override
                    public void handleFailure(Call<DUserInfoServiceBackend.InviteActivityInfoModel> call, Throwable t) {
                        ToastUtils.show(DInviteActivity.this, "网络异常，请稍后再试");
                    }

                    @Override
                    public void handleResponse(Call<DUserInfoServiceBackend.InviteActivityInfoModel> call, Response<DUserInfoServiceBackend.InviteActivityInfoModel> response) {
                        // A non-2xx status or an empty body gets the same toast as a transport
                        // failure. inviteInfo keeps whatever an earlier refresh stored, or stays
                        // null.
                        if (response.isSuccessful() && response.body() != null) {

                            // Stored before the views are filled, so the dialogs and copy button
                            // see the same model the screen shows.
                            inviteInfo = response.body();

                            // Each image loads only when its URL is present. Otherwise the view
                            // keeps its current content.
                            if (inviteInfo.head_image != null) {
                                LoadImageView aghostImage = findViewById(R.id.img_top);
                                com.bumptech.glide.Glide.with(DInviteActivity.this).load(inviteInfo.head_image).into(aghostImage);
                            }

                            if (inviteInfo.skill_image != null) {
                                LoadImageView aghostImage = findViewById(R.id.img_invite_skill);
                                com.bumptech.glide.Glide.with(DInviteActivity.this).load(inviteInfo.skill_image).into(aghostImage);
                            }

                            ((TextView) findViewById(R.id.tv_invite_tips)).setText(Html.fromHtml(inviteInfo.status_desc));
                            ((TextView) findViewById(R.id.tv_my_invite_coe)).setText(inviteInfo.invite_code);
                            ((TextView) findViewById(R.id.tv_invite_skill)).setText(Html.fromHtml(inviteInfo.skills));

                        } else {
                            ToastUtils.show(DInviteActivity.this, "网络异常，请稍后再试");
                        }
                    }
                });
    }

    private void openRuleDialog() {
        showRuleDialog();
    }

    private void showRuleDialog() {
        // This guard protects setupRuleDialog, which reads inviteInfo.rules. A tap on the rule
        // text before loading opens nothing.
        if (inviteInfo == null) {
            return;
        }

        com.kongzue.dialog.v3.CustomDialog.build(this, R.layout.dialog_rule, this::setupRuleDialog)
                .setTheme(R.style.CustomStyle)
                .setFullScreen(true)
                .show();

    }

    private void setupRuleDialog(com.kongzue.dialog.v3.CustomDialog customDialog, View v) {
        TextView descTextView = v.findViewById(R.id.tv_dialog_desc);
        // Lets rules longer than the text view's height scroll inside it.
        descTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        descTextView.setText(Html.fromHtml(inviteInfo.rules));

        v.findViewById(R.id.tv_sure).setOnClickListener(v2 -> DInviteActivity.this.onRuleSureClick(customDialog, v2));

        v.findViewById(R.id.img_dialog_close).setOnClickListener(v2 -> onRuleCloseClick(customDialog, v2));

    }

    /**
     * Reports a close event, while the sure button reports its own event. Both just dismiss the
     * dialog.
     */
    private void onRuleCloseClick(com.kongzue.dialog.v3.CustomDialog customDialog, View v) {

        report("clickRuleDialogClose", "click", null);
        customDialog.doDismiss();
    }

    private void onRuleSureClick(com.kongzue.dialog.v3.CustomDialog customDialog, View v) {

        report("clickRuleDialogSure", "click", null);
        customDialog.doDismiss();
    }
}
