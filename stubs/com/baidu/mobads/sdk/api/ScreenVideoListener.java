// Stand-in part of the Baidu ad SDK: the listener calls that its full-screen and reward videos share.
package com.baidu.mobads.sdk.api;

public interface ScreenVideoListener {
    void onAdLoaded();

    void onAdFailed(String reason);

    void onAdShow();

    void onAdClick();

    void onAdSkip(float playScale);

    void onAdClose(float playScale);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void playCompletion();
}
