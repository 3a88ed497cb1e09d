/*
 * Wraps one call to OpenRedpacketCallback.showOpenedResult in a Runnable, so it can be handed to
 * anything that accepts a Runnable and run later. The view, activity, server response, dialog
 * listener and callback are captured at construction.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;

import app.ads.RedpacketCallback;

public final class RedpackRewardRunnable implements Runnable {
    public final Activity activity;
    public final RedpackDialog.RedpacketNewView view;
    public final ChatsServiceBackend.OpenRedpacketRes res;
    public final RedpackDialog.RedpackDialogListener dialog;
    private final RedpacketCallback callback;

    public RedpackRewardRunnable(RedpackDialog.RedpacketNewView view, Activity activity, ChatsServiceBackend.OpenRedpacketRes res,
                                 RedpackDialog.RedpackDialogListener dialog, RedpacketCallback callback) {
        this.view = view;
        this.activity = activity;
        this.res = res;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The captured references are passed through unchanged, so their state is whatever it is
        // at run time, not at construction.
        OpenRedpacketCallback.showOpenedResult(this.view, this.activity, this.res, this.dialog,
                this.callback);
    }
}
