// Stand-in part shared by the ad SDK stand-ins whose SDK shows a full-screen ad in its own activity (Pangle/CSJ
// Stub_Standard_Portrait_Activity, Kuaishou KsRewardVideoActivity, Baidu MobRewardVideoActivity): the ad's screen.
package adscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AdScreen extends Activity {
    private static final String EXTRA_AD = "adscreen.ad";
    private static final Map<Integer, Runnable[]> ads = new HashMap<>();
    private static int lastId;

    private Runnable[] ad;
    private boolean shown;

    /**
     * Starts the ad's screen from the context: onTop runs once the screen is on top, onClose once
     * it has finished (the user closed it, or the app finished it) and is gone.
     */
    public static void show(Context from, Class<? extends AdScreen> screen, Runnable onTop, Runnable onClose) {
        ads.put(++lastId, new Runnable[]{onTop, onClose});
        Intent intent = new Intent(from, screen).putExtra(EXTRA_AD, lastId);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = ads.remove(getIntent().getIntExtra(EXTRA_AD, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ad != null && !shown) {
            shown = true;
            new Handler(Looper.getMainLooper()).post(ad[0]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            new Handler(Looper.getMainLooper()).post(ad[1]);
        }
    }
}
