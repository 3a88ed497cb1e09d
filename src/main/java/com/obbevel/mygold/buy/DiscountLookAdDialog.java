/*
 * A centred popup with one or three cover images, texts taken from an OrderStateEvent, and a
 * purchase row filled from backend discount data. onCreate lays out the fixed parts first. If
 * discountInfo is still null, it requests the data and returns; the response stores discountInfo
 * and calls onCreate again, which then fills the explanation and the three button types. Clicks
 * are reported and passed to handleAction, which shows a reward ad, dismisses the popup, or posts
 * a GotoPageMessage. The dialog listens for order events only between onShow and onDismiss.
 */
package com.obbevel.mygold.buy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.ad.AdLaunchHelper;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.databinding.DialogLookAdCompleteBinding;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ViewClickListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import drawable.GradientBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscountLookAdDialog extends BaseCenterPopupView implements ViewClickListener, Reportable {
    public DialogLookAdCompleteBinding binding;
    public String fromPage;
    public String pageTag;
    /**
     * Each button field stays null until a button of the matching type arrives, and the click
     * handlers check for that null.
     */
    public ButtonModel limitedTimeButton;
    public ButtonModel morePayButton;
    public ButtonModel lookDramaButton;
    public DiscountDialogModel discountInfo;
    public String dialogTitle;
    public String dialogDesc;
    public String dialogButton;
    public String dialogButtonAction;
    public List<String> images;
    /**
     * Run only from the tvBt2 path when no type-2 button was received.
     */
    public Runnable completeCallback;

    public DiscountLookAdDialog(
            @NonNull Context context,
            String fromPage,
            OrderStateEvent event,
            List<String> images,
            Runnable completeCallback
    ) {
        super(context);
        this.images = images;
        this.fromPage = fromPage;
        this.completeCallback = completeCallback;
        // A null event leaves the title, description and button texts from the layout unchanged.
        if (event != null) {
            this.dialogTitle = event.dialogTitle;
            this.dialogDesc = event.dialogDesc;
            this.dialogButtonAction = event.dialogButtonAction;
            this.dialogButton = event.dialogButton;
        }
    }

    @Override
    public void onCreate() {
        binding = DialogLookAdCompleteBinding.bind(getPopupImplView());

        viewClick(binding.tvDesc, binding.tvBt2, binding.btBgBottom, binding.tvMoreWay);
        // The simple class name, "DiscountLookAdDialog", is sent as the page in PayModel and
        // compared with OrderStateEvent.from. This is how a payment is tied back to this dialog.
        pageTag = getClass().getSimpleName();

        // 补光效果
        int[] colors = new int[2];
        colors[0] = Color.WHITE;
        colors[1] = ContextCompat.getColor(getContext(), R.color.white_0);
        int[] position = {0, 0};
        // The radius is 5dp in pixels and is passed minus one pixel. For example, if 5dp comes to
        // 15 px, the corner radius is 14 px.
        int cornerRadius = DisplayUtils.dpToPxApp(5.0F);
        GradientBuilder builder = new GradientBuilder();
        builder.setColors(colors)
                .setPositions(position)
                .setStrokeWidth(DisplayUtils.dpToPxApp(1.0F))
                .setCornerRadius(cornerRadius - 1)
                .setShape(2)
                .setGradientType(4);
        binding.tvBg2.setBackground(builder.build());

        // 显示图标
        if (images != null) {
            // A single image goes into the middle slot, imgCover2, and the left slot is hidden.
            if (images.size() == 1) {
                binding.imgCover2.setImage(images.get(0));
                binding.cardView1.setVisibility(View.GONE);
                binding.tvShape1.setVisibility(View.GONE);
                binding.cardView2.setVisibility(View.VISIBLE);
                binding.imgCover3.setVisibility(View.GONE);
                binding.tvShape3.setVisibility(View.GONE);
            } else if (images.size() == 3) {
                binding.imgCover1.setImage(images.get(0));
                binding.imgCover2.setImage(images.get(1));
                binding.imgCover3.setImage(images.get(2));
                binding.cardView1.setVisibility(View.VISIBLE);
                binding.tvShape1.setVisibility(View.VISIBLE);
                binding.cardView1.setVisibility(View.VISIBLE);
                binding.cardView3.setVisibility(View.VISIBLE);
                binding.tvShape3.setVisibility(View.VISIBLE);
            }
        } else {
            // With no image list, all three cover cards are hidden.
            binding.cardView1.setVisibility(View.GONE);
            binding.cardView2.setVisibility(View.GONE);
            binding.cardView3.setVisibility(View.GONE);
        }
        // 默认情况下，整条购买信息不显示，只有从接口返回以后才会显示
        binding.groupPay.setVisibility(View.GONE);
        binding.tvMoreWay.setVisibility(View.GONE);
        binding.tvDesc.setVisibility(View.GONE);

        // Event texts replace the layout defaults only when they are non-empty.
        if (!TextUtils.isEmpty(this.dialogTitle)) {
            binding.tvTitle.setText(this.dialogTitle);
        }
        if (!TextUtils.isEmpty(this.dialogDesc)) {
            binding.tvTitleDesc.setText(this.dialogDesc);
        }
        if (!TextUtils.isEmpty(this.dialogButton)) {
            binding.tvAdLook.setText(this.dialogButton);
        }

        // First pass: the request starts and the buy views stay hidden. Once the response arrives,
        // onCreate runs again with discountInfo set and continues past this point.
        if (discountInfo == null) {
            loadDiscountInfo();
            return;
        }

        // 底部隐私信息
        if (!TextUtils.isEmpty(discountInfo.explain)) {
            binding.tvDesc.setVisibility(View.VISIBLE);
            binding.tvDesc.setText(discountInfo.explain);
        }

        // Types 0, 1 and 2 fill the limited-offer, more-pay and go-watch buttons; any other type
        // is ignored. If two buttons share a type, the later one replaces the earlier one in its
        // field.
        if (discountInfo.buttons.size() > 0) {
            for (int i = 0; i < discountInfo.buttons.size(); i++) {
                ButtonModel button = discountInfo.buttons.get(i);
                if (button.type == 0) {
                    setButton0(button);
                } else if (button.type == 1) {
                    setButton1(button);
                } else if (button.type == 2) {
                    setButton2(button);
                }
            }
        }
    }

    /**
     * The purchase row comes from the backend's buy-dialog data; once it is here the views are filled again with it.
     */
    public final void loadDiscountInfo() {
        HttpClientFactory.getRetrofit().create(BuyServiceBackend.class).requestBuyDialogData().enqueue(new Callback<DiscountDialogModel>() {
            @Override
            public void onResponse(Call<DiscountDialogModel> call, Response<DiscountDialogModel> response) {
                // A response is used only while binding is non-null, i.e. before onDismiss clears
                // it. A failure is ignored and the purchase row stays hidden.
                if (binding != null && response.isSuccessful() && response.body() != null) {
                    discountInfo = response.body();
                    // Running onCreate again rebinds the views and reapplies the images and texts
                    // before it fills the purchase row.
                    onCreate();
                }
            }

            @Override
            public void onFailure(Call<DiscountDialogModel> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDismiss() {
        // Unregister, report, then clear binding, so that a late network response does nothing.
        EventBusHelper.unregister(this);
        reportDismiss();
        binding = null;
    }

    @Override
    public void onShow() {
        reportShow();
        // Registering on show means onOrderStateEvent can fire only while the dialog is displayed.
        EventBusHelper.register(this);
    }


    // 按钮0 限时特惠
    private void setButton0(ButtonModel button) {
        // The purchase row becomes visible only through a type-0 button.
        binding.groupPay.setVisibility(View.VISIBLE);
        limitedTimeButton = button;
        // A positive time shows the countdown group. Otherwise the title's right edge is anchored
        // to bt_bg_bottom's right edge instead.
        if (button.time > 0) {
            binding.groupCountdownTime.setVisibility(View.VISIBLE);
            binding.countdownView.startCountdown(button.time);
        } else {
            binding.groupCountdownTime.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.tvDiscountTitle.getLayoutParams();
            params.rightToRight = R.id.bt_bg_bottom;
            binding.tvDiscountTitle.setLayoutParams(params);
        }
        binding.tvDiscountTitle.setText(button.title);
        binding.tvBtDesc.setText(button.desc);
    }

    // 按钮1 更多支付方式
    private void setButton1(ButtonModel button) {
        morePayButton = button;
        // An empty title keeps tvMoreWay hidden; a non-empty one is rendered as HTML.
        if (!TextUtils.isEmpty(button.title)) {
            binding.tvMoreWay.setVisibility(View.VISIBLE);
            binding.tvMoreWay.setText(Html.fromHtml(button.title));
        }
    }

    // 按钮2 去追剧
    private void setButton2(ButtonModel button) {
        lookDramaButton = button;
        if (!TextUtils.isEmpty(button.title)) {
            // This overrides any button text that came from the event.
            binding.tvAdLook.setText(Html.fromHtml(button.title));
        }
    }

    @Override
    public int getMaxWidth() {
        return DisplayUtils.getRealWidth(getContext());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_look_ad_complete;
    }

    @Override
    public void onClick(View v) {
        DialogLookAdCompleteBinding bind = binding;
        // Opens the discount's url in PrivacyWebActivity; nothing opens while discountInfo is
        // null.
        if (v == bind.tvDesc) {
            report("renew", "click");
            if (discountInfo != null) {
                Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                intent.putExtra("url", discountInfo.url);
                getContext().startActivity(intent);
            }
        } else if (v == bind.tvBt2){
            // With no type-2 button, the event's fallback action runs, then the dialog is
            // dismissed and completeCallback runs. With the button, only its action runs, and the
            // dialog stays open unless that action dismisses it.
            if (lookDramaButton == null) {
                report("lookDrama", "click");
                if (!TextUtils.isEmpty(dialogButtonAction)) {
                    handleAction(this.dialogButtonAction);
                }
                dismiss();
                if (completeCallback != null) {
                    completeCallback.run();
                }
                return ;
            }
            HashMap<String, String> extras = new HashMap<>();
            extras.put("btAction", lookDramaButton.action);
            extras.put("button", lookDramaButton.title);
            reportWithExtras("lookDrama", "click", extras);
            handleAction(lookDramaButton.action);
        } else if (v == bind.btBgBottom) {
            if (limitedTimeButton == null) {
                return ;
            }
            HashMap<String, String> extras = new HashMap<>();
            extras.put("btAction", limitedTimeButton.action);
            extras.put("button", limitedTimeButton.title);
            reportWithExtras("limitedTimeOffer", "click", extras);
            handleAction(limitedTimeButton.action);
        } else if (v == bind.tvMoreWay) {
            if (morePayButton == null) {
                return ;
            }
            HashMap<String, String> extras = new HashMap<>();
            extras.put("btAction", morePayButton.action);
            extras.put("button", morePayButton.title);
            reportWithExtras("morePay", "click", extras);
            handleAction(morePayButton.action);
            // The dialog stays open only when the action is "select" and the user has no base
            // login. For example, "select" without a login keeps it open, while "buy" always
            // dismisses it.
            if (!TextUtils.equals(morePayButton.action, "select") || AppServer.hasBaseLogged()) {
                dismiss();
            }
        }
    }

    public final void handleAction(String action) {
        // action must be non-null, because a switch on a null String throws a
        // NullPointerException.
        switch (action) {
            case "showAd":
            case "ad":
            case "rewardAd":
                showRewardAd();
                break;
            case "close":
            case "play":
                dismiss();
                break;
            default:
                // buy 将购买信息传递出去
                String str = "";
                // Only "buy" with loaded discount data sends PayModel JSON, carrying pageTag.
                // Every other action is posted with an empty param0.
                if (TextUtils.equals(action, "buy") && discountInfo != null) {
                    PayModel paySignParam = new PayModel(discountInfo.pay_method, discountInfo.default_package_id, pageTag);
                    str = new Gson().toJson(paySignParam);
                }
                EventBus.getDefault().post(new GotoPageMessage(action, str));
                break;
        }
    }

    /**
     * 显示激励广告
     */
    public final void showRewardAd() {
        // The cast requires the dialog's context to be an AppCompatActivity; any other context
        // throws a ClassCastException here.
        AdLaunchHelper.showWithToast((AppCompatActivity) getContext(), "DiscountLookAdDialog", true, null, new RewardAd.RewardAdListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onReward(String msg) {
                dismiss();
            }

            @Override
            public void onFailed(boolean isRewardVerify) {
                // Both outcomes dismiss the dialog; isRewardVerify only chooses which event name
                // is reported.
                if (isRewardVerify) {
                    DiscountLookAdDialog.this.report("AdCancelShow", null);
                } else {
                    DiscountLookAdDialog.this.report("AdCancelNotShow", null);
                }
                dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent event) {
        if (event.success) {
            // Every successful order closes the dialog, but the success dialog appears only when
            // the payment started from this dialog, i.e. when event.from equals pageTag.
            if (TextUtils.equals(pageTag, event.from)) {
                report("paySuccess", "pay");
                DialogUtils.showPaySuccessDialog(getContext(), event, images, null);
            }
            dismiss();
        }
    }
}
