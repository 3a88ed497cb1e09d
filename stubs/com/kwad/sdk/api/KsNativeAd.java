// Stand-in for the Kuaishou SDK self-rendered ad (com.kwad.sdk.api.KsNativeAd): price and loss report.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsNativeAd {
    private final long posId;
    private AdExposureFailedReason exposureFailedReason;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    /**
     * A stable price derived from the pos id.
     */
    public int getECPM() {
        return (int) (100 + posId % 4900);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        exposureFailedReason = reason;
    }
}
