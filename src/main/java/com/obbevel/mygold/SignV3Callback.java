/*
 * Handles the sign-in info response. It dismisses the loading dialog, then opens the sign dialog
 * with a SignV3Binder when error is 0, or shows a toast otherwise. It holds the BaseActivity and
 * type that the binder and ad callback read later.
 */
package com.obbevel.mygold;

import android.app.Activity;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;

public class SignV3Callback extends ActivityCallback<ChatsServiceBackend.GetSignV3Info> {
    public final BaseActivity activity;
    public final TipDialog loading;
    public final String type;

    /**
     * activity1 is kept as the BaseActivity used for dialogs and toasts, and activity goes to the
     * ActivityCallback superclass.
     */
    public SignV3Callback(BaseActivity activity1, Activity activity, TipDialog loading, String type) {
        super(activity);
        this.activity = activity1;
        this.loading  = loading;
        this.type = type;
    }

    @Override
    public void handleResponse(Call<ChatsServiceBackend.GetSignV3Info> call, Response<ChatsServiceBackend.GetSignV3Info> response) {
        // loading.doDismiss() runs first on both the response path and the failure path.
        loading.doDismiss();
        if (response.isSuccessful() && response.body() != null) {
            // A non-zero error shows the server message, or a generic network message when that
            // message is empty.
            if (response.body().error == 0) {
                final ChatsServiceBackend.GetSignV3Info info = response.body();
                CustomDialog.build(activity, R.layout.dialog_signv3, new SignV3Binder(this, info)).setCancelable(true).show();
            } else {
                if (!Strings.isNullOrEmpty(response.body().message)) {
                    ToastUtils.show(activity, response.body().message);
                } else {
                    ToastUtils.show(activity, "网络异常，请稍后再试");
                }
            }
        } else {
            ToastUtils.show(activity, "网络异常，请稍后再试");
        }
    }

    @Override
    public void handleFailure(Call<ChatsServiceBackend.GetSignV3Info> call, Throwable t) {
        loading.doDismiss();
        ToastUtils.show(activity, "网络异常，请稍后再试");
    }
}
