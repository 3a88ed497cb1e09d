package com.obbevel.mygold.ad;

/** An ad's state change (adType, adStatus) and the page it was shown for. */
public class AdEvent {
    public int adType;
    public int adStatus;
    public String page;

    public AdEvent(int adType, int adStatus) {
        this.adType = adType;
        this.adStatus = adStatus;
    }
}
