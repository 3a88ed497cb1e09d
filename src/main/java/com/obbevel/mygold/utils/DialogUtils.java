package com.obbevel.mygold.utils;

import android.app.Activity;
import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.obbevel.mygold.buy.DiscountLookAdDialog;
import com.obbevel.mygold.buy.DramaTabBuyInfoModel;
import com.obbevel.mygold.buy.HomeLimitedBuyDialog;
import com.obbevel.mygold.buy.HomeLimitedBuyDialog2;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.ExitAppDialog;
import com.obbevel.mygold.dialog.ExitLoadingDialog;
import com.obbevel.mygold.dialog.QuickWithdrawSuccessDialog;
import com.obbevel.mygold.dialog.WithdrawPacketDialog;
import com.obbevel.mygold.dialog.WithdrawProgressDialog;
import com.obbevel.mygold.drama.SexDramaModel;
import com.obbevel.mygold.drama.SexSelectedDialog;
import com.obbevel.mygold.login.LoginAgainDialog;
import com.obbevel.mygold.ResultCallback;

import java.util.List;

/**
 * Opens the app's dialogs through XPopup, and records which named dialogs are showing
 * (ActivityTracker's popup state).
 */
public class DialogUtils {

    private static BasePopupView show(Context context, BasePopupView popup, final Runnable onDismiss) {
        XPopup.Builder builder = new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation);
        if (onDismiss != null) {
            builder.setPopupCallback(new SimpleCallback() {
                @Override
                public void onDismiss(BasePopupView popupView) {
                    onDismiss.run();
                }
            });
        }
        return builder.asCustom(popup).show();
    }

    /**
     * The "wddlg" text of a reward report; onDismiss runs once it is closed.
     */
    public static BasePopupView showWddDialog(Activity activity, ChatsServiceBackend.ReportRewardRes res, Runnable onDismiss) {
        return show(activity, new WithdrawPacketDialog(activity, res), onDismiss);
    }

    /**
     * Reward amount, user name and level flag of a reward report.
     */
    public static BasePopupView showRewardDialog(Activity activity, ChatsServiceBackend.ReportRewardRes res) {
        return show(activity, new WithdrawProgressDialog(activity, res), null);
    }

    /**
     * Result of a claimed reward.
     */
    public static BasePopupView showRewardDialog(Activity activity, ChatsServiceBackend.GetRewardRes res) {
        return show(activity, new QuickWithdrawSuccessDialog(activity, res), null);
    }

    /**
     * Unlock success: the unlocked covers, with the event's title, text and button when given;
     * onComplete runs from the dialog's button.
     */
    public static BasePopupView showUnlockSuccessDialog(Context context, OrderStateEvent event, List<String> images, Runnable onComplete) {
        return show(context, new DiscountLookAdDialog(context, "unlockSuccess", event, images, onComplete), null);
    }

    public static BasePopupView showPaySuccessDialog(Context context, OrderStateEvent event, List<String> images, Runnable onComplete) {
        return show(context, new DiscountLookAdDialog(context, "paySuccess", event, images, onComplete), null);
    }

    /**
     * Agreement consent; onConfirm runs when the user agrees.
     */
    public static BasePopupView showAgreementDialog(Context context, Runnable onConfirm) {
        return show(context, new LoginAgainDialog(context, onConfirm), null);
    }

    public static BasePopupView showAgreementDialog(Context context, String title, String desc, String button, String url, Runnable onConfirm) {
        return show(context, new LoginAgainDialog(context, title, desc, button, url, onConfirm), null);
    }

    public static BasePopupView createItemPopup(Activity activity, DramaTabBuyInfoModel model, ResultCallback<DramaTabBuyInfoModel> callback) {
        return show(activity, new HomeLimitedBuyDialog2(activity, model, callback), null);
    }

    public static BasePopupView createSimplePopup(Activity activity, DramaTabBuyInfoModel model, ResultCallback<DramaTabBuyInfoModel> callback) {
        return show(activity, new HomeLimitedBuyDialog(activity, model, callback), null);
    }

    /**
     * The gender choice; onDismiss runs when it closes.
     */
    public static BasePopupView show(Activity activity, SexDramaModel model, Runnable onDismiss) {
        return show(activity, new SexSelectedDialog(activity, model), onDismiss);
    }

    /**
     * Exit confirm; "sure" shows the exit splash (ExitLoadingDialog), which closes the app.
     */
    public static BasePopupView showExitAppDialog(final Activity activity) {
        return show(activity, new ExitAppDialog(activity, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean sure) {
                if (sure) {
                    show(activity, new ExitLoadingDialog(activity), null);
                }
            }
        }), null);
    }

    /**
     * A plain message with one button.
     */
    public static BasePopupView showDialog(Context context, CharSequence title, CharSequence message, CharSequence button) {
        return new XPopup.Builder(context)
                .asConfirm(title, message, null, button, null, null, true)
                .show();
    }

    public static void registerDialog(Activity activity, String name) {
        ActivityTracker.getInstance().onPopupStateChanged(true, name);
    }

    public static void unregisterDialog(Activity activity, String name) {
        ActivityTracker.getInstance().onPopupStateChanged(false, name);
    }
}
