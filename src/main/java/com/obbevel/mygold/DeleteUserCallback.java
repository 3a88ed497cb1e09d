/*
 * Handles the delete-user response. On success it shows a toast, clears the stored token, uid and
 * push flag, posts LoginOutEvent and finishes the help activity. Any non-2xx response takes the
 * toast-only failure path.
 */
package com.obbevel.mygold;

import android.app.Activity;

import com.obbevel.mygold.login.LoginOutEvent;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteUserCallback extends ActivityCallback<Void> {
    public final DeleteAccountClickListener owner;

    public DeleteUserCallback(DeleteAccountClickListener owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void handleResponse(Call<Void> call, Response<Void> response) {
        if (!response.isSuccessful()) {
            // A null throwable stands for a server-side rejection; handleFailure ignores the
            // throwable, so both kinds of failure show the same message.
            handleFailure(call, null);
            return;
        }
        ToastUtils.show(owner.activity, "注销成功");

        AppServer.setToken("");
        AppServer.getUid();
        AppServer.setUid("");
        AppServer.setPush(false);

        EventBus.getDefault().post(new LoginOutEvent());

        owner.activity.finish();
    }

    @Override
    public void handleFailure(Call<Void> call, Throwable t) {
        ToastUtils.show(owner.activity, "网络异常，请稍后再试");
    }
}
