package com.obbevel.mygold.jobs.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.track.TrackerCallback;

import com.bytedance.applog.AppLog;
import com.obbevel.mygold.Application;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import ocr.ScreenTextUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J75 AppLog through app.track, J77 screen text, J78 accessibility delegate. */
@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {

    @Test
    public void j75_initAppLogHandsTheIdsToObservers() {
        Application.get().initAppLog();
        final String[] did = new String[1];
        AppLog.addDataObserver(new TrackerCallback() {
            @Override
            public void onDeepLink(String d, String iid, String ssid) {
                did[0] = d;
            }

            @Override
            public void onPrivacyChange(boolean changed, JSONObject config) {
            }

            @Override
            public void onHeaderUpdate(String oldId, String newId) {
            }

            @Override
            public void onSend(boolean changed, String a, String b, String c, String d, String e, String f) {
            }

            @Override
            public void onSendResult(boolean changed, JSONObject json) {
            }
        });
        TrackTestSupport.waitFor(() -> did[0] != null, 2000);
        assertNotNull(did[0]);
        assertTrue(did[0].length() > 0);
    }

    @Test
    public void j77_screenTextOfAdViewAndHierarchy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText("标题");
        root.addView(title);
        LinearLayout inner = new LinearLayout(activity);
        TextView empty = new TextView(activity);
        inner.addView(empty);
        UnifiedBannerView banner = new UnifiedBannerView(activity, "pos", new UnifiedBannerADListener() {
            public void onADReceive() {
            }

            public void onNoAD(AdError error) {
            }

            public void onADExposure() {
            }

            public void onADClicked() {
            }

            public void onADClosed() {
            }

            public void onADLeftApplication() {
            }
        });
        inner.addView(banner);
        root.addView(inner);
        activity.setContentView(root);
        banner.loadAD();
        TrackTestSupport.waitFor(() -> banner.getChildCount() > 0, 1000);

        assertEquals("[\"标题\",\"AD\"]", ScreenTextUtil.getViewText(root));
        // The current activity is not an ad SDK's own: its ad views are found and read.
        assertEquals("[\"AD\"]", ScreenTextUtil.getScreenText());
        final String[] ocr = new String[1];
        ScreenTextUtil.getViewText(root, s -> ocr[0] = s);
        TrackTestSupport.waitFor(() -> ocr[0] != null, 1000);
        assertNotNull("OCR result never delivered", ocr[0]);
    }

    @Test
    public void j78_delegateOnEveryActivityDecorView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertTrue(ViewCompat.hasAccessibilityDelegate(decor));
        AccessibilityNodeProvider provider = decor.getAccessibilityNodeProvider();
        assertNotNull(provider);
        assertTrue(provider.findAccessibilityNodeInfosByText("红包", 0).isEmpty());
    }
}
