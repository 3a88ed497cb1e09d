/*
 * Shows a two-button confirmation dialog when the delete-account view is tapped. On confirm it
 * sends an asynchronous delete-user request, and DeleteUserCallback handles the result.
 * DeleteConfirmListener and DeleteDismissListener report the dialog's visibility to
 * ActivityTracker under one shared tag. Each of them keeps this listener as owner, and the
 * callback uses owner to reach the activity.
 */
package com.obbevel.mygold;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.SafeClickListener;

import com.kongzue.dialog.v3.MessageDialog;

public class DeleteAccountClickListener extends SafeClickListener {
    /**
     * Host activity for the dialog; DeleteUserCallback reaches it through owner.activity to show
     * toasts and to finish it after a successful deletion.
     */
    public final HelpActivity activity;

    public DeleteAccountClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        MessageDialog.show(activity, "确认是否注销帐号",
                "注销后帐号相关数据将被永久删除，且无法恢复，包括但不限于:\n" +
                        " 1. 帐号上所有未提现金币将被永久清零\n"+
                        " 2. 收藏、评论、关注等数据将被永久删除\n"+
                        " 3. 同一微信帐号6个月内无法再次注册"
                , "确认永久删除", "取消")
                .setOnOkButtonClickListener((baseDialog, view) -> {
                    return onDeleteConfirmed(baseDialog, view);
                })
                .setOnCancelButtonClickListener((baseDialog, view) -> {
                    return onDeleteCancelled(baseDialog, view);
                })
                .setOnShowListener(
                        new DeleteConfirmListener(this)
                )
                .setOnDismissListener(
                        new DeleteDismissListener(this)
                );
    }

    private static boolean onDeleteCancelled(BaseDialog baseDialog, View view) {
        return false;
    }

    /**
     * Enqueues the request and returns at once, so the outcome arrives later on
     * DeleteUserCallback, which is handed both this listener and the activity.
     */
    private boolean onDeleteConfirmed(BaseDialog baseDialog, View view) {
        HttpClientFactory.getRetrofit()
                .create(UsersServiceBackend.class)
                .deleteUser()
                .enqueue(new DeleteUserCallback(this, activity));
        return false;
    }
}
