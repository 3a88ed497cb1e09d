/*
 * Confirm button handler for the sign dialog. The action comes from the response info held by the
 * binder, and the ad path reports under "sign" for both room type and message id.
 */
package com.obbevel.mygold;

import android.view.View;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.utils.SafeClickListener;

import org.greenrobot.eventbus.EventBus;

import com.kongzue.dialog.v3.CustomDialog;

/**
 * Calls dialog.doDismiss() before acting. "showAd" sets reporter extras, then plays the "sign" reward ad.
 * Any other non-empty action opens that page. An empty action does nothing more.
 */
public class SignV3ConfirmClickListener extends SafeClickListener {
    public final SignV3Binder binder;
    public final CustomDialog dialog;

    public SignV3ConfirmClickListener(SignV3Binder binder, CustomDialog dialog){
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void onSafeClick(View v) {
        dialog.doDismiss();
        if ("showAd".equals(binder.info.action)) {
            // The extras are set before the ad starts so the reporter tags this ad's records.
            RewardAdReporter.setExtras(ImmutableMap.of("roomType", "sign", "msgId", "sign"));
            // The toast is handed to SignV3AdCallback, which cancels it when the ad loads or
            // shows.
            Toast toast = RewardAdManager.makeEmptyToast(binder.callback.activity);
            RewardAdManager.showRewardAd(binder.callback.activity, "sign", new SignV3AdCallback(this, toast));
        } else if (!Strings.isNullOrEmpty(binder.info.action)) {
            EventBus.getDefault().post(new GotoPageMessage(binder.info.action, binder.info.param0, binder.info.param1));
        }
    }
}
