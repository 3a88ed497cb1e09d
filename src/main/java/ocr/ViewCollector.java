package ocr;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Finds the ad views an activity shows: views of the ad SDKs' own classes in its window. The views
 * last found per activity are kept until the activity is destroyed, so a report made when an ad
 * closes (its view already removed) still reads the ad that was shown.
 */
public class ViewCollector {

    private static final String[] AD_PACKAGES = {"com.bytedance.sdk.openadsdk.", "com.qq.e.", "com.kwad.sdk.", "com.baidu.mobads.", "com.sigmob."};
    private static final WeakHashMap<Activity, List<View>> lastFound = new WeakHashMap<>();

    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                lastFound.remove(activity);
            }
        });
    }

    public static class ActivityViewFinder {

        public static List<View> findAdViews(Activity activity) {
            List<View> views = new ArrayList<>();
            if (activity.getWindow() != null) {
                collect(activity.getWindow().getDecorView(), views);
            }
            if (views.isEmpty()) {
                return lastFound.get(activity);
            }
            lastFound.put(activity, views);
            return views;
        }

        private static void collect(View view, List<View> views) {
            String name = view.getClass().getName();
            for (String prefix : AD_PACKAGES) {
                if (name.startsWith(prefix)) {
                    views.add(view);
                    return;
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), views);
                }
            }
        }
    }
}
