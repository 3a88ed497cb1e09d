/*
 * Full-screen result dialog built from a server reward response. The title, description and button
 * text come from that response as HTML. Its action string picks what follows. "intstAd" preloads
 * an interstitial in onCreate and shows it from onDismiss. "showAd" preloads a reward video and
 * marks the button with a video icon. A confirm click posts the action as a GotoPageMessage on the
 * default EventBus, then dismisses.
 */
package com.obbevel.mygold.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.buy.Reportable;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.databinding.DialogQuickWithdrawSuccessBinding;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.utils.SafeClickListener;

import org.greenrobot.eventbus.EventBus;

public class QuickWithdrawSuccessDialog extends BaseFullScreenPopupView implements Reportable {
    public DialogQuickWithdrawSuccessBinding binding;
    public ChatsServiceBackend.GetRewardRes rewardRes;

    public QuickWithdrawSuccessDialog(@NonNull Context context, ChatsServiceBackend.GetRewardRes res) {
        super(context);
        rewardRes = res;
    }

    @Override
    public void onCreate() {
        binding = DialogQuickWithdrawSuccessBinding.bind(getPopupImplView());
        binding.imgDialogClose.setOnClickListener(v -> onCloseClick(v));
        // With no response only the close button works; text, styling and ad preloads are all
        // skipped.
        if (rewardRes == null) {
            return;
        }
        // param0 is used for the preload here, while onDismiss passes param1 and param0 when
        // showing the same interstitial.
        if ("intstAd".equals(rewardRes.action)) {
            InterstitialAdManager.preload(getContext(), rewardRes.param0);
        }
        if ("showAd".equals(rewardRes.action)) {
            // The context must be an Activity for this cast, and for the interstitial cast in
            // onDismiss, to succeed.
            RewardAdManager.preloadRewardAd((Activity) getContext(), rewardRes.param1);
            binding.imgVideoIcon.setVisibility(View.VISIBLE);
        }

        binding.tvDialogTitle.setText(Html.fromHtml(Strings.nullToEmpty(rewardRes.title)));
        // An empty or null description hides the view instead of showing a blank line.
        if (Strings.isNullOrEmpty(rewardRes.desc)) {
            binding.tvDesc.setVisibility(View.GONE);
        } else {
            binding.tvDesc.setText(Html.fromHtml(Strings.nullToEmpty(rewardRes.desc)));
        }
        binding.tvSure.setText(Html.fromHtml(Strings.nullToEmpty(rewardRes.button)));
        binding.tvSure.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The page change is requested only for a non-empty action; the dialog closes
                // either way.
                if (!Strings.isNullOrEmpty(rewardRes.action)) {
                    EventBus.getDefault().post(new GotoPageMessage(rewardRes.action, rewardRes.param0, rewardRes.param1));
                }
                dismiss();
            }

        });


        if (binding != null) {
            // Style 0 hides imgLight4 and the other styles hide imgLight3. The check compares two
            // fixed literals that differ, so it is always false and the else branch sets the
            // lights: style 0 shows imgLight and imgLight2, other styles make both invisible.
            if (rewardRes.style == 0) {
                binding.imgLight4.setVisibility(View.GONE);
                if (TextUtils.equals("com.obbevel.fanyiyi", "com.obbevel.miaokan")) {
                    binding.imgLight.setVisibility(View.INVISIBLE);
                    binding.imgLight2.setVisibility(View.GONE);
                    binding.imgLight3.setVisibility(View.VISIBLE);
                } else {
                    binding.imgLight.setVisibility(View.VISIBLE);
                    binding.imgLight2.setVisibility(View.VISIBLE);
                    binding.imgLight3.setVisibility(View.GONE);
                }
            } else {
                binding.imgLight3.setVisibility(View.GONE);
                if (TextUtils.equals("com.obbevel.fanyiyi", "com.obbevel.miaokan")) {
                    binding.imgLight.setVisibility(View.INVISIBLE);
                    binding.imgLight2.setVisibility(View.GONE);
                    binding.imgLight4.setVisibility(View.VISIBLE);
                } else {
                    binding.imgLight.setVisibility(View.INVISIBLE);
                    binding.imgLight2.setVisibility(View.INVISIBLE);
                    binding.imgLight4.setVisibility(View.GONE);
                }
            }
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_quick_withdraw_success;
    }

    @Override
    public void onDismiss() {
        // The interstitial is shown before the base dismiss runs, while the Activity context is
        // still in use, and only for the "intstAd" action that preloaded it in onCreate.
        if (rewardRes != null && "intstAd".equals(rewardRes.action)) {
            InterstitialAdManager.showDefault((Activity) getContext(), rewardRes.param1, rewardRes.param0);
        }
        super.onDismiss();
        reportDismiss();
        binding = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        reportShow();
        if (rewardRes != null) {
            if (rewardRes.style == 0) {
            } else {
            }
        }
    }
}
