package app.ads;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.lang.ref.WeakReference;

public class AdSession {
    /**
     * Held weakly, so the ad can be collected, after which the getters return 0 or null.
     */
    public WeakReference<Object> adRef;
    public long timestamp;
    public String tag;

    /**
     * Truncates the ecpm to an int, so "12.9" gives 12. A missing ad, missing info, empty text,
     * "0" or unparseable text all give 0.
     */
    public int getEcpmValue() {
        if (adRef != null && adRef.get() != null) {
            MediationAdEcpmInfo info = getEcpmInfo();
            String ecpm;
            if (info != null) {
                ecpm = info.getEcpm();
            } else {
                ecpm = "0";
            }
            if (!TextUtils.isEmpty(ecpm) && !TextUtils.equals("0", ecpm)) {
                float ecpm_value;
                try {
                    ecpm_value = Float.parseFloat(ecpm);
                } catch (NumberFormatException e) {
                    return 0;
                }
                return (int) ecpm_value;
            }
        }
        return 0;
    }

    public MediationAdEcpmInfo getEcpmInfo() {
        // Only the three ad types below provide a mediation manager; any other object yields null.
        // The shown ecpm is preferred, with the best ecpm as fallback.
        if (adRef != null && adRef.get() != null) {
            Object object = adRef.get();
            MediationBaseManager manager = null;
            if (object instanceof TTRewardVideoAd) {
                TTRewardVideoAd rewardVideoAd = (TTRewardVideoAd) object;
                manager = rewardVideoAd.getMediationManager();
            } else if (object instanceof CSJSplashAd) {
                CSJSplashAd csjSplashAd = (CSJSplashAd) object;
                manager = csjSplashAd.getMediationManager();
            } else if (object instanceof TTFullScreenVideoAd) {
                TTFullScreenVideoAd fullScreenVideoAd = (TTFullScreenVideoAd) object;
                manager = fullScreenVideoAd.getMediationManager();
            }
            MediationAdEcpmInfo ecpmInfo = null;
            if (manager != null) {
                ecpmInfo = manager.getShowEcpm();
                if (ecpmInfo == null) {
                    ecpmInfo = manager.getBestEcpm();
                }
            }
            return ecpmInfo;
        }
        return null;
    }

    public void markTime() {
        // Seconds, not milliseconds.
        timestamp = System.currentTimeMillis() / 1000;
    }

    public AdSession setAd(Object object) {
        adRef = new WeakReference<>(object);
        return this;
    }
}
