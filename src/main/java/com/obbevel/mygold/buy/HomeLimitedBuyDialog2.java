/*
 * Shows a second layout of the limited-time purchase popup. It adds an HTML title and a list of
 * LimitedItem rows to the same button, agreement and action flow. onCreate binds the view, sorts
 * buyInfo.buttons into a primary and a secondary button, and picks the agreement layout or the
 * plain-text layout from the primary action. Clicks are reported and sent through handleAction:
 * ads and "close"/"play" end the popup, and other actions post a GotoPageMessage, with a JSON
 * PayModel for "buy". binding is shared by every handler and is cleared on dismiss, and bus
 * registration lasts from onShow to onDismiss. gotoPage, confirmAndGoto, updateBottomVisibility
 * and startBounceAnimation are public final here.
 */
package com.obbevel.mygold.buy;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.ad.AdLaunchHelper;
import com.obbevel.mygold.ad.RewardAd.RewardAdListener;
import com.obbevel.mygold.databinding.DialogHomeLimiteBuy2Binding;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ItemDecoration.SpacesItemDecoration;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.PolicyUrls;
import com.obbevel.mygold.utils.ViewClickListener;

import java.util.HashMap;

import span.SpanBuilder;
import anim.AnimationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeLimitedBuyDialog2 extends BaseCenterPopupView implements ViewClickListener, Reportable {
    /**
     * Set in onCreate and nulled in onDismiss. Handlers that can fire late test it first.
     */
    public DialogHomeLimiteBuy2Binding binding;
    public DramaTabBuyInfoModel buyInfo;
    public ResultCallback<DramaTabBuyInfoModel> resultCallback;
    /**
     * The last type-0 button. Its action decides the layout and drives bottomButton.
     */
    public ButtonModel primaryButton;
    /**
     * The last type-1 button. It drives moreWayButton.
     */
    public ButtonModel secondaryButton;
    /**
     * The tips-bubble animator for the "buy" layout. It is cancelled on dismiss, on restart and in
     * the non-buy branch.
     */
    public ObjectAnimator breathAnimator;

    /**
     * buyInfo may be null; onCreate() then calls dismiss() before binding anything, so binding stays null.
     */
    public HomeLimitedBuyDialog2(@NonNull Context context, DramaTabBuyInfoModel buyInfo, ResultCallback<DramaTabBuyInfoModel> resultCallback) {
        super(context);
        this.buyInfo = buyInfo;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With no model, nothing is bound, so onClick returns early for any stray tap.
        if (buyInfo == null) {
            dismiss();
            return;
        }
        binding = DialogHomeLimiteBuy2Binding.bind(getPopupImplView());
        viewClick(binding.closeImage, binding.bottomButton, binding.moreWayButton);
        // hideCountdown checks binding again because onDismiss() sets it to null.
        binding.countdownView.setCountdownCallback(this::hideCountdown);
        binding.checkbox1.setOnCheckedChangeListener(this::updateBottomVisibility);
        // Unknown button types are ignored. Two buttons of one type leave only the later one. The
        // "buy" test below depends on this loop having run.
        if (buyInfo.buttons.size() > 0) {
            for (int i = 0; i < buyInfo.buttons.size(); i++) {
                ButtonModel button = buyInfo.buttons.get(i);
                if (button.type == 0) {
                    setButton0(button);
                } else if (button.type == 1) {
                    setButton1(button);
                }
            }
        }
        // Example: with primaryButton.action "buy", the checkbox starts unchecked and the tips
        // bubble bounces. With any other action, the whole agreement group is hidden.
        if (primaryButton != null && TextUtils.equals(primaryButton.action, "buy")) {
            binding.checkbox1.setVisibility(View.VISIBLE);
            binding.tipsBubbleLayout.setVisibility(View.VISIBLE);
            binding.checkboxTwoView.setVisibility(View.VISIBLE);
            binding.checkboxTwoView.setOnClickListener(this);
            binding.checkbox1.setChecked(false);
            // Builds the agreement line. The click_desc part toggles checkbox1, the first title
            // opens buyInfo.url when it is not empty, and the second opens the user policy URL.
            // Each span removes its underline.
            SpanBuilder builder = SpanBuilder.create()
                    .append(buyInfo.click_desc)
                    .setClickSpan(binding.explainText, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Once onDismiss() has cleared binding, a late tap does nothing.
                            if (binding != null) {
                                binding.checkbox1.toggle();
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    })
                    .append("「自动续费协议」").color(R.color.dodgerblue)
                    .setClickSpan(binding.explainText, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            reportWithExtras("agreement_url_bt", "showPrivacy", null);
                            if (buyInfo != null && !TextUtils.isEmpty(buyInfo.url)) {
                                Intent activity2Intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                                activity2Intent.putExtra("url", buyInfo.url);
                                widget.getContext().startActivity(activity2Intent);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    })
                    .append("和").append("「会员服务协议」").color(R.color.dodgerblue)
                    .setClickSpan(binding.explainText, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            reportWithExtras("user_policy_btn", "showPrivacy", null);
                            Intent activity2Intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                            activity2Intent.putExtra("url", PolicyUrls.getUserPolicyUrl());
                            widget.getContext().startActivity(activity2Intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    })
                    .build();
            binding.explainText.setText(builder);
            binding.tipsText.setText(Html.fromHtml(buyInfo.explain));
            startBounceAnimation();
        } else {
            if (breathAnimator != null && breathAnimator.isRunning()) {
                breathAnimator.cancel();
            }
            binding.tipsBubbleLayout.setVisibility(GONE);
            binding.checkboxTwoView.setVisibility(View.GONE);
            binding.checkbox1.setVisibility(View.GONE);
            binding.explainText.setText(buyInfo.explain);
            binding.explainText.setOnClickListener(this);
        }
        // Rendered for both layouts. title_v2 is parsed as HTML.
        binding.titleText.setText(Html.fromHtml(buyInfo.title_v2));
        // The list is built only when items is non-null. Rows come from HomeLimitedAdapter.
        if (buyInfo.items != null) {
            BaseQuickAdapter<DramaTabBuyInfoModel.LimitedItem, BaseViewHolder> adapter = new HomeLimitedAdapter();
            adapter.setList(buyInfo.items);
            binding.recyclerView.setAdapter(adapter);
            SpacesItemDecoration decoration = new SpacesItemDecoration(getContext(), 1);
            // A divider in R.color.trans whose size is 8 dp, converted with dpToPxApp. The other
            // two sizes are zero.
            decoration.setDivider(R.color.trans, DisplayUtils.dpToPxApp(8.0f), 0.0f, 0.0f);
            binding.recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        reportDismiss();
        // After this line the countdown callback, the span taps and onClick all become no-ops.
        binding = null;
        // Undoes the register call in onShow, so no OrderStateEvent arrives after dismissal.
        EventBusHelper.unregister(this);
        if (breathAnimator != null && breathAnimator.isRunning()) {
            breathAnimator.cancel();
        }
    }

    /**
     * Subscribes so that a successful OrderStateEvent calls dismiss().
     */
    @Override
    public void onShow() {
        super.onShow();
        reportShow();
        EventBusHelper.register(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_home_limite_buy_2;
    }

    @Override
    public int getMaxWidth() {
        // 对话框宽度
        return DisplayUtils.getRealWidth(getContext());
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks once the popup has been dismissed or was never bound.
        if (binding == null) {
            return;
        }
        if (view == binding.explainText) {//查看权益说明
            report("explain", "click");
            if (buyInfo != null) {
                Intent activity2Intent = new Intent(getContext(), PrivacyWebActivity.class);
                activity2Intent.putExtra("url", buyInfo.url);
                getContext().startActivity(activity2Intent);
            }
        } else if (view == binding.closeImage) {
            report("close", "click");
            // Saves the remaining countdown time into buyInfo before resultCallback can receive
            // it.
            buyInfo.time = binding.countdownView.getLeftTime();
            // Only style 2 returns buyInfo through resultCallback. Every style then calls dismiss().
            if (buyInfo != null && buyInfo.style == 2) {
                if (resultCallback != null) {
                    resultCallback.onResult(buyInfo);
                }
            }
            dismiss();
        } else if (view == binding.bottomButton) {
            // Reports btAction and the title, then acts. A "buy" action leaves the popup open
            // until a successful OrderStateEvent arrives.
            if (primaryButton != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("btAction", primaryButton.action);
                params.put("button", primaryButton.title);
                reportWithExtras("limitedTimeOffer", "click", params);
                handleAction(primaryButton.action);
            }
        } else if (view == binding.moreWayButton) {
            if (secondaryButton != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("btAction", secondaryButton.action);
                params.put("button", secondaryButton.title);
                reportWithExtras("morePay", "click", params);
                handleAction(secondaryButton.action);
                // For "select", dismiss() is called only after AppServer.hasBaseLogged() returns true.
                if (!TextUtils.equals(secondaryButton.action, "select") || AppServer.hasBaseLogged()) {
                    dismiss();
                }
            }
        } else if (view == binding.checkboxTwoView) {
            // The checkbox listener then shows or hides the tips bubble.
            binding.checkbox1.toggle();
        }
    }

    /**
     * Runs on the main thread. It closes the popup for a successful order and ignores a failed
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent event) {
        if (event.success) {
            dismiss();
        }
    }

    /**
     * Three ad aliases show a rewarded ad, "close" and "play" call dismiss(), a null action is ignored,
     * and everything else is posted as a GotoPageMessage.
     */
    private void handleAction(String action) {
        if (action == null) {
            return;
        }
        switch (action) {
            case "showAd":
            case "rewardAd":
            case "ad":
                showRewardAd();
                break;
            case "close":
            case "play":
                dismiss();
                break;
            default:
                if (TextUtils.equals(action, "buy")) {
                    // 未勾选协议时先弹出协议确认框
                    if (buyInfo != null && binding.checkbox1.getVisibility() == View.VISIBLE && !binding.checkbox1.isChecked()) {
                        DialogUtils.showAgreementDialog(getContext(), "自动续费及会员服务", buyInfo.click_desc, "同意并支付", buyInfo.url, () -> confirmAndGoto(action));
                        break;
                    }
                }
                gotoPage(action);
                break;
        }
    }

    /**
     * Example: action "buy" posts GotoPageMessage("buy", json of PayModel(pay_method,
     * default_package_id, "")). Action "select" posts GotoPageMessage("select", "").
     */
    public final void gotoPage(String action) {
        String data = "";
        if (TextUtils.equals(action, "buy") && buyInfo != null) {
            PayModel payModel = new PayModel(buyInfo.pay_method, buyInfo.default_package_id, "");
            data = new Gson().toJson(payModel);
        }
        EventBus.getDefault().post(new GotoPageMessage(action, data));
    }

    /**
     * Ticks the box only while still bound, but posts the GotoPageMessage either way.
     */
    public final void confirmAndGoto(String action) {
        if (binding != null) {
            binding.checkbox1.setChecked(true);
        }
        gotoPage(action);
    }

    /**
     * Called by the countdown when it ends. The null check covers a countdown that outlives the
     * popup.
     */
    private void hideCountdown() {
        if (binding != null) {
            binding.countdownTimeGroup.setVisibility(GONE);
        }
    }

    public final void updateBottomVisibility(CompoundButton buttonView, boolean isChecked) {
        // INVISIBLE rather than GONE keeps the bubble's space, so the layout does not shift.
        binding.tipsBubbleLayout.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
    }


    private void showRewardAd() {
        // Uses the same ad tag as HomeLimitedBuyDialog. Both a failed load and a closed ad end in
        // dismiss().
        AdLaunchHelper.showWithToast((AppCompatActivity) getContext(), "HomeLimitedBuyDialog", true, null, new RewardAdListener() {
            @Override
            public void onReward(String errorMsg) {
                dismiss();
            }

            @Override
            public void onShown() {
            }

            @Override
            public void onFailed(boolean isReward) {
                // isReward picks which cancel event is reported before the popup closes.
                if (isReward) {
                    report("AdCancelShow", null);
                } else {
                    report("AdCancelNotShow", null);
                }
                dismiss();
            }
        });
    }

    public final void startBounceAnimation() {
        // Skips the animation when the popup is not bound.
        if (binding == null) return;
        // 取消之前可能存在的动画
        if (breathAnimator != null && breathAnimator.isRunning()) {
            breathAnimator.cancel();
        }
        // Stored in breathAnimator so that onDismiss and the non-buy branch can cancel it later.
        breathAnimator = AnimationUtils.createRepeatAnimator(binding.tipsBubbleLayout, 2, -1, 1500L, 0f, DisplayUtils.dpToPxApp(5.0f), 0f, DisplayUtils.dpToPxApp(5.0f), 0f);
        breathAnimator.start();
    }

    /**
     * Makes the price text and VIP image visible and stores the primary button. A positive time
     * starts the countdown and sets titleButton to buyInfo.title. Otherwise the countdown group
     * stays hidden.
     */
    private void setButton0(ButtonModel button) {
        binding.selectedPriceText.setVisibility(VISIBLE);
        binding.vipImage.setVisibility(VISIBLE);
        primaryButton = button;
        binding.selectedPriceText.setText(button.title);
        if (button.time > 0) {
            binding.countdownTimeGroup.setVisibility(VISIBLE);
            binding.titleButton.setText(buyInfo.title);
            binding.countdownView.startCountdown(button.time);
        } else {
            binding.countdownTimeGroup.setVisibility(GONE);
        }
    }

    /**
     * The secondary button is kept even with an empty title. Only a non-empty title, parsed as
     * HTML, makes moreWayButton visible.
     */
    private void setButton1(ButtonModel button) {
        secondaryButton = button;
        if (!TextUtils.isEmpty(button.title)) {
            binding.moreWayButton.setVisibility(VISIBLE);
            binding.moreWayButton.setText(Html.fromHtml(button.title));
        }
    }
}
