// Stand-in for the Baidu ad SDK full-screen video (com.baidu.mobads.sdk.api.FullScreenVideoAd): loads for a non-empty place id; show delivers show, completion in the SDK's screen, close when it finishes.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.LinkedHashMap;

public class FullScreenVideoAd extends ScreenVideoAd {
    public interface FullScreenVideoAdListener extends ScreenVideoListener {
    }

    private RequestParameters requestParameters;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        super(context, adPlaceId, listener);
    }

    public void setRequestParameters(RequestParameters parameters) {
        requestParameters = parameters;
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    /**
     * A stable price derived from the place id; "" before load.
     */
    public String getECPMLevel() {
        return ecpmLevel();
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, final BiddingListener biddingListener) {
        answerBidding(biddingListener);
    }

    public void biddingFail(LinkedHashMap<String, Object> params, final BiddingListener biddingListener) {
        answerBidding(biddingListener);
    }
}
