/*
 * Center popup with one test button that requests a reward video ad from the ad SDK and plays it
 * as soon as it loads. onClick starts loadRewardAd. The listener logs load success and failure and
 * calls show from onAdLoaded. All other ad events are received but do nothing.
 */
package com.obbevel.mygold.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.databinding.DialogTestAdBinding;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.ViewClickListener;

public class TestAdDialog extends BaseCenterPopupView implements ViewClickListener {
    public DialogTestAdBinding binding;
    public RewardVideoAd rewardAd;

    public TestAdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = DialogTestAdBinding.bind(getPopupImplView());
        // viewClick is given the test button, and onClick recognises it by reference comparison
        // with binding.testButton.
        viewClick(binding.testButton);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        binding = null;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_test_ad;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.testButton) {
            loadRewardAd();
        }
    }

    public final void loadRewardAd() {
        // Each click builds a new RewardVideoAd and overwrites the field, so only the latest
        // request is reachable from onAdLoaded.
        rewardAd = new RewardVideoAd(getContext(), "YOUR_BAIDU_AD_PLACE_ID", new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(float progress) {

            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.debug("xxq", "onAdFailed: 百度加载失败 = " + reason);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void playCompletion() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {

            }

            @Override
            public void onAdSkip(float process) {

            }

            @Override
            public void onAdLoaded() {
                LogUtils.debug("xxq", "onAdLoaded: 百度加载成功");
                // Showing happens inside the loaded callback, so a failed load only produces the
                // log line in onAdFailed and nothing is displayed.
                if(rewardAd != null){
                    rewardAd.show();
                }
            }
        }, false);
        rewardAd.load();
    }

}
