/*
 * Listens to the sign-in reward ad. It cancels the placeholder toast once the ad loads or shows,
 * and after a reward it posts a "signv3" page message with the same type so the sign dialog is
 * fetched and shown again.
 */
package com.obbevel.mygold;

import android.widget.Toast;

import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.message.GotoPageMessage;

import org.greenrobot.eventbus.EventBus;

public class SignV3AdCallback extends RewardAd.RewardAdListener {

    public final SignV3ConfirmClickListener clickListener;
    public final Toast toast;

    public SignV3AdCallback(SignV3ConfirmClickListener clickListener, Toast toast) {
        this.clickListener = clickListener;
        this.toast = toast;
    }

    @Override
    public void onLoaded(boolean hasReward) {
        toast.cancel();
    }

    @Override
    public void onReward(String extra) {
        // The type is reached through listener, binder and callback; it is the type originally
        // passed to showSignV3Dialog.
        EventBus.getDefault().post(new GotoPageMessage("signv3", clickListener.binder.callback.type));
    }

    @Override
    public void onShown() {
        toast.cancel();
    }
}
