package com.obbevel.mygold.message;

/** Posted after a drama episode unlock request, with the ad to preload when the server names one. */
public class DramaUnlockMessage {
    public String dramaPos;
    public String preloadAd;
    public String preloadTADV;
    public int preloadAdType;

    public DramaUnlockMessage(String dramaPos) {
        this.dramaPos = dramaPos;
    }
}
