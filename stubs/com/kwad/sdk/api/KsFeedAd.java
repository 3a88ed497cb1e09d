// Stand-in for the Kuaishou SDK template feed ad (com.kwad.sdk.api.KsFeedAd): price and sound switch.
package com.kwad.sdk.api;

public class KsFeedAd {
    private final long posId;
    private boolean videoSoundEnable = true;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    /**
     * A stable price derived from the pos id.
     */
    public int getECPM() {
        return (int) (100 + posId % 4900);
    }

    public void setVideoSoundEnable(boolean enable) {
        videoSoundEnable = enable;
    }
}
