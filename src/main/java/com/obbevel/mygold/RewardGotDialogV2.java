/*
 * Builds and runs a full-screen popup that shows newly earned gold and the resulting balance, in
 * two modes chosen by type. Type 1 uses the dark layout, preloads a reward ad and offers a double
 * button; any other type uses the white layout with only a got button. Pressing double hands the
 * completion callback to RewardAdCallback and dismisses the popup. When the ad pays out, that
 * callback asks AdServiceBackend to ship the doubled amount and opens a new type-0 popup with the
 * server's totals. The onFinish Runnable travels along this chain: a popup runs and clears it on
 * dismissal, and the double button clears it first so the ad callback or the follow-up popup runs
 * it instead.
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.service.AdServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import com.lxj.xpopup.interfaces.SimpleCallback;

import retrofit2.Call;
import retrofit2.Response;

public class RewardGotDialogV2  extends BaseFullScreenPopupView {
    public int gold;
    public int balance;
    /**
     * 1 selects the dark layout, the ad preload and the double button; any other value selects the
     * white layout with only the got button.
     */
    public int type;
    public String adUnit;
    public Activity activity;
    public String scene;
    /**
     * Set to null once it has run, or once it has been handed to an ad callback, so that
     * dismissing the popup cannot run it a second time.
     */
    public Runnable onFinish;
    /**
     * Optional space-separated labels; when this is null or empty, only the gold amount is shown.
     */
    public String text;

    public RewardGotDialogV2(@NonNull Context context) {
        super(context);
    }

    /**
     * Entry point with no custom text. The returned popup still has to be shown by the caller, as
     * onReward does with show().
     */
    public static BasePopupView showRewardDialog(final Activity activity, final String scene, final int gold, final int balance, final int type, String adUnit, Runnable onFinish) {
        return buildRewardDialog(activity, scene, "", gold, balance, type, adUnit, onFinish);
    }

    /**
     * Only builds the popup; nothing appears until show() is called on the result.
     */
    public static BasePopupView buildRewardDialog(final Activity activity, final String scene, final String text, final int gold, final int balance, final int type, String adUnit, Runnable onFinish) {
        if (type != 0) {
            Strings.isNullOrEmpty(adUnit);
        }
        // Preloads the default reward ad only for type 1, which is the only mode that shows the
        // double button.
        if (type == 1) {
            RewardAdManager.preloadDefault(activity);
        }
        final BasePopupView popupView = new com.lxj.xpopup.XPopup.Builder(activity)
                .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.NoAnimation)
                .isViewMode(false)
                .dismissOnTouchOutside(Boolean.FALSE)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView basePopupView) {
                        // The cast holds because the view passed to asCustom below is a
                        // RewardGotDialogV2. It reaches that instance's own onFinish field, which
                        // the double button may already have cleared.
                        RewardGotDialogV2 me = (RewardGotDialogV2)basePopupView;
                        if (me.onFinish != null) {
                            me.onFinish.run();
                            // Cleared after running, so a second dismissal cannot fire it again.
                            me.onFinish = null;
                        }
                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new RewardGotDialogV2(activity, scene, text, gold, balance, type, adUnit, onFinish) {

                    @Override
                    public int getImplLayoutId() {
                        return type == 0 ? R.layout.dialog_reward_got_white : R.layout.dialog_reward_got_black;
                    }
                });
        return popupView;
    }

    private void onGotClick(View v) {
        closeWithReport();
    }

    private void onCloseClick(View v) {
        closeWithReport();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Reporter.report(activity.getClass().getName(), "", 0, 0, "onCreate", "RewardGotDialogV2", null);
        // randomly show one of the spacer positions, or none
        View pos1 = findViewById(R.id.rand_pos1);
        View pos2 = findViewById(R.id.rand_pos2);
        // The remainder picks one of three spacer arrangements. For example, an elapsed value of 7
        // gives 1 and shows only the first spacer, while a remainder of 2, or any negative
        // remainder, reaches the last branch.
        long flag = ElapsedTimer.getElapsed() % 3;
        if (flag == 0) {
            pos1.setVisibility(View.GONE);
            pos2.setVisibility(View.GONE);
        } else if (flag == 1) {
            pos1.setVisibility(View.VISIBLE);
            pos2.setVisibility(View.GONE);
        } else {
            pos1.setVisibility(View.GONE);
            pos2.setVisibility(View.VISIBLE);
        }
        ViewGroup adContainer = (ViewGroup)findViewById(R.id.ad_container);
        ViewGroup adConstainerCustom = (ViewGroup)findViewById(R.id.ad_custom);
        TextView doubleBtn = (TextView)findViewById(R.id.tv_gold_double);
        TextView gotBtn = (TextView)findViewById(R.id.tv_gold_got);
        View cloneBtn = (View)findViewById(R.id.ib_close_btn);
        TextView closeBtn = (TextView)findViewById(R.id.tv_close_btn);
        TextView timedLoseBtn = (TextView)findViewById(R.id.tv_timed_lose);
        TextView doubleText = (TextView)findViewById(R.id.tv_x2);
        TextView goldView = (TextView)findViewById(R.id.gold);
        TextView myGoldNumView = (TextView)findViewById(R.id.tv_my_gold_num);
        // Custom text is split on single spaces into up to four labels: "a b c d" puts a in text1,
        // b in the gold view, c in text3 and d on the got button. Any missing parts keep the
        // layout's own text.
        if (Strings.isNullOrEmpty(text)) {
            goldView.setText("+" + gold);
        } else {
            String[] texts = text.split(" ");
            if (texts.length > 0) {
                ((TextView)findViewById(R.id.text1)).setText(texts[0]);
            }
            if (texts.length > 1) {
                goldView.setText(texts[1]);
            }
            if (texts.length > 2) {
                ((TextView)findViewById(R.id.text3)).setText(texts[2]);
            }
            if (texts.length > 3) {
                ((TextView)findViewById(R.id.tv_gold_got)).setText(texts[3]);
            }
        }
        try {
            int gold = balance;
            DecimalFormat fnum = new DecimalFormat();
            fnum.setMaximumFractionDigits(2);
            fnum.setRoundingMode(RoundingMode.DOWN);
            // Rounding toward zero keeps the shown yuan from exceeding the balance: 19999 becomes
            // 1.9999, shown as 1.99 rather than 2.
            myGoldNumView.setText("" + balance + "≈" + fnum.format(gold / 10000f) + "元");
        } catch (NumberFormatException e) {
            myGoldNumView.setText("");
        }

        // The got button and the close icon both dismiss through closeWithReport, so every plain
        // exit is reported.
        gotBtn.setOnClickListener(v -> {

            onGotClick(v);

        });

        cloneBtn.setOnClickListener(v -> {

            onCloseClick(v);

        });

        // button logic
        doubleBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            ToastUtils.show(activity, "广告播完后发放金币", 0);
            // The callback moves into the ad listener and is cleared here, before smartDismiss, so
            // dismissing this popup does not run it. The listener runs it on failure or passes it
            // to the follow-up popup.
            Runnable f = onFinish;
            onFinish = null;
            RewardAdManager.showRewardAd(activity, "YOUR_PLACEMENT_ID", new RewardAdCallback(activity, scene, gold, type, adUnit, f));
            smartDismiss();
            }
        });
        // Type 1 shows the close icon, the double button and the x2 label; otherwise only the got
        // button is visible.
        if (type == 1) {
            cloneBtn.setVisibility(View.VISIBLE);
            gotBtn.setVisibility(View.INVISIBLE);
            doubleBtn.setVisibility(View.VISIBLE);
            doubleText.setVisibility(View.VISIBLE);
            timedLoseBtn.setVisibility(View.INVISIBLE);
            cloneBtn.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.INVISIBLE);
        } else {
            doubleText.setVisibility(View.INVISIBLE);
            doubleBtn.setVisibility(View.INVISIBLE);
            gotBtn.setVisibility(View.VISIBLE);
            cloneBtn.setVisibility(View.INVISIBLE);
            timedLoseBtn.setVisibility(View.INVISIBLE);
            closeBtn.setVisibility(View.INVISIBLE);
        }
        // The ad container is hidden in both modes.
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Reports the close with the host activity's class name, then dismisses; the dismissal runs
     * onFinish through onDismiss unless it was already cleared.
     */
    public final void closeWithReport() {
        String activityName = activity.getClass().getName();
        Reporter.report(activityName, "", 0, 0, "onClose", "RewardGotDialogV2", null);
        smartDismiss();
    }

    public RewardGotDialogV2(Activity activity, String scene, String text, int gold, int balance, int type, String adUnit, Runnable onFinish) {
        super(activity);
        this.balance = balance;
        this.gold = gold;
        this.type = type;
        this.adUnit = adUnit;
        this.scene = scene;
        this.activity = activity;
        this.onFinish = onFinish;
        this.text = text;
    }

    /**
     * Listener for the ad started by the double button. It holds the activity only weakly, so a
     * pending ad or request does not keep a destroyed activity alive, and it checks for null
     * before each use.
     */
    public static class RewardAdCallback extends RewardAd.RewardAdListener {

        public WeakReference<Activity> activityRef;
        public String scene;
        public int amount;
        public String adUnit;
        public int type;
        public final Runnable onFinish;
        public RewardAdCallback(final Activity activity, final String scene, final int amount, final int type, final String adUnit, final Runnable onFinish) {
            this.activityRef = new WeakReference<>(activity);
            this.scene = scene;
            this.amount = amount;
            this.type = type;
            this.adUnit = adUnit;
            this.onFinish = onFinish;
        }

        @Override
        public void onShown() {

        }

        @Override
        public void onFailed(boolean skipped) {
            // onFinish runs before the activity check, so the chain completes even when the
            // activity is gone; only the toast needs the activity.
            if (onFinish != null) {
                onFinish.run();
            }
            Activity activity = activityRef.get();
            if (activity == null ) {
                return;
            }
            // The failure toast appears only for type 1 with a non-empty ad unit; other callers
            // end silently.
            if (type == 1 && !Strings.isNullOrEmpty(adUnit)) {
                if (skipped) {
                    ToastUtils.show(activity, "跳过广告无法获得奖励");
                } else {
                    ToastUtils.show(activity, "加载广告失败，请稍候再试");
                }
            }

        }

        @Override
        public void onReward(String reason) {
            // The request carries the original amount and scene. If the activity has already been
            // collected, no request is sent and onFinish does not run.
            AdServiceBackend.ShipDoubleRewardReq req = new AdServiceBackend.ShipDoubleRewardReq();
            req.amount = amount;
            req.scene = scene;
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            HttpClientFactory.getRetrofit().create(AdServiceBackend.class).shipDoubleReward(req).enqueue(new ActivityCallback<AdServiceBackend.ShipDoubleRewardRes>(activity){
                @Override
                public void handleFailure(Call<AdServiceBackend.ShipDoubleRewardRes> call, Throwable t) {
                    ToastUtils.show(activityRef.get(), "网络异常:" + t.getMessage());
                    if (onFinish != null) {
                        onFinish.run();
                    }
                }

                @Override
                public void handleResponse(Call<AdServiceBackend.ShipDoubleRewardRes> call, Response<AdServiceBackend.ShipDoubleRewardRes> response) {
                    // A missing body also counts as a failure, so the follow-up popup is built
                    // only from a real response.
                    if (!response.isSuccessful() || response.body() == null) {
                        ToastUtils.show(activityRef.get(), "网络异常:" + response.message());
                        if (onFinish != null) {
                            onFinish.run();
                        }
                        return;
                    }
                    // For example, an original 100 gold plus a server amount of 100 shows +200 in
                    // a new white popup with the server's balance. onFinish moves to that popup
                    // and runs when it is dismissed.
                    showRewardDialog(activityRef.get(), scene, response.body().amount + amount, response.body().balance, 0 , "", onFinish).show();
                }
            });
        }


    }

}
