/*
 * A card-style floating prompt that offers a purchase from a DramaTabBuyInfoModel, with an
 * optional countdown, a close button and a buy button. setData fills the views and registers the
 * card on the event bus. Closing it, or receiving a successful OrderStateEvent, unregisters it and
 * hides it. The buy button goes through an agreement dialog first only when the model's action is
 * "buy"; either way gotoBuyPage ends by posting a GotoPageMessage whose param0 is the PayModel
 * serialized to JSON.
 */
package com.obbevel.mygold.buy;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.obbevel.mygold.databinding.ViewBuyGuideFloatingWindowBinding;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ViewClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyGuideFloatingWindow extends CardView implements ViewClickListener {
    public ViewBuyGuideFloatingWindowBinding binding;
    public DramaTabBuyInfoModel buyInfo;

    public BuyGuideFloatingWindow(Context context) {
        this(context, null);
    }

    public BuyGuideFloatingWindow(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public BuyGuideFloatingWindow(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // Radius and elevation are given in dp and converted for the screen density, so the card
        // keeps the same look on every device.
        setRadius(DisplayUtils.dpToPxByDpi(context, 16.0F));
        setCardElevation(DisplayUtils.dpToPxByDpi(context, 10.0F));
        // Passing this card as the parent attaches the inflated layout directly inside the card.
        binding = ViewBuyGuideFloatingWindowBinding.inflate(LayoutInflater.from(context), this);
        viewClick(binding.imgClose, binding.tvBtBg);
        // When the countdown runs out, only the countdown and its second title are hidden; the
        // rest of the prompt stays visible.
        binding.countdownView.setCountdownCallback(() -> {
            if (binding != null) {
                binding.countdownView.setVisibility(View.GONE);
                binding.tvTitle2.setVisibility(View.GONE);
            }
        });
        setOnClickListener(BuyGuideFloatingWindow::onEmptyClick);
    }

    private static void onEmptyClick(View view) {
        // 不处理，吃掉事件
    }

    public void setData(DramaTabBuyInfoModel data) {
        if (binding == null) {
            return;
        }
        // A null model hides the whole card and returns before registering on the event bus.
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        // Registration happens only here, so the card receives order events only after it has been
        // given non-null data.
        EventBusHelper.register(this);
        buyInfo = data;
        // A positive time starts the countdown. Zero or a negative value, e.g. time = 0, hides
        // both the countdown and tvTitle2.
        if (data.time > 0) {
            binding.countdownView.setVisibility(View.VISIBLE);
            binding.tvTitle2.setVisibility(View.VISIBLE);
            binding.countdownView.startCountdown(data.time);
        } else {
            binding.countdownView.setVisibility(View.GONE);
            binding.tvTitle2.setVisibility(View.GONE);
        }
        binding.tvBtText.setText(data.desc);
    }

    @Override
    public void onClick(View view) {
        ViewBuyGuideFloatingWindowBinding bind = binding;
        if (view == bind.imgClose) {
            // Unregistering before hiding stops later order events from reaching a card that is
            // already closed; stopping the countdown keeps its callback from firing afterwards.
            EventBusHelper.unregister(this);
            setVisibility(View.GONE);
            binding.countdownView.stopCountdown();
            Reporter.report("BuyGuideFloatingWindow", "", 0L, 0L, "close", "click", null);
        } else if (view == bind.tvBtBg) {
            Reporter.report("BuyGuideFloatingWindow", "", 0L, 0L, "button", "click", null);
            DramaTabBuyInfoModel buyInfo = this.buyInfo;
            // A null model, or any action other than "buy", skips the agreement dialog. With a
            // null model, gotoBuyPage then returns without doing anything.
            if (buyInfo == null || !TextUtils.equals(buyInfo.action, "buy")) {
                gotoBuyPage();
            } else {
                // The dialog shows the model's click_desc and url, and gotoBuyPage is passed to it
                // as the callback, so navigation is left to the dialog.
                DialogUtils.showAgreementDialog(
                        getContext(),
                        "自动续费及会员服务",
                        buyInfo.click_desc,
                        "同意并支付",
                        buyInfo.url,
                        new Runnable() {
                            @Override
                            public void run() {
                                gotoBuyPage();
                            }
                        }
                );
            }
        }
    }

    public final void gotoBuyPage() {
        DramaTabBuyInfoModel buyInfo = this.buyInfo;
        // With no action there is no page to go to, so nothing is posted.
        if (buyInfo == null || TextUtils.isEmpty(buyInfo.action)) {
            return;
        }
        // The third PayModel argument is empty here, unlike the dialog, which passes its page tag.
        PayModel pay = new PayModel(buyInfo.pay_method, buyInfo.default_package_id, "");
        String param0 = new Gson().toJson(pay);
        EventBus.getDefault().post(new GotoPageMessage(buyInfo.action, param0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent event) {
        // Failed orders leave the prompt on screen; only a successful one removes it and stops
        // further events.
        if (event.success) {
            EventBusHelper.unregister(this);
            setVisibility(View.GONE);
        }
    }
}
