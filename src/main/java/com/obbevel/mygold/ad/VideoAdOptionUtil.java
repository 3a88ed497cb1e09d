package com.obbevel.mygold.ad;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.qq.e.ads.cfg.VideoOption;

/** Per-network video options put on full-screen and reward slots. */
public class VideoAdOptionUtil {

    /** GDT videos in full-screen slots play with sound, auto-playing on any network. */
    public static VideoOption getSlotGDTOption() {
        return new VideoOption.Builder().setAutoPlayMuted(false).setAutoPlayPolicy(1).build();
    }

    /** Baidu asks before downloading an app. */
    public static RequestParameters getSlotBaiduOption() {
        return new RequestParameters.Builder().downloadAppConfirmPolicy(2).build();
    }
}
