package com.obbevel.mygold.ad;

import com.google.common.base.Strings;
import com.obbevel.mygold.ResultCallback;

import java.util.HashMap;

/**
 * Adds the result under "image" to the show memo and reports onAdShow2. A null result becomes
 * empty; a null map sends nothing.
 */
public class ImageLoadCallback implements ResultCallback<String> {

    public final FullScreenAdListener listener;
    public final HashMap map;

    public ImageLoadCallback(FullScreenAdListener listener, HashMap map) {
        this.listener = listener;
        this.map = map;
    }

    @Override
    public void onResult(String result) {
        if (map != null) {
            map.put("image", Strings.nullToEmpty(result));
            InterstitialAdManager.reportEvent(listener.manager, "onAdShow2", "load", map);
        }
    }
}
