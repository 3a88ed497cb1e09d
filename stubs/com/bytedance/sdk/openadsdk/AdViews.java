// Stand-in part shared by the Pangle/CSJ SDK view ads (TTFeedAd, TTNativeExpressAd, CSJSplashAd): their plain "AD" TextView.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

final class AdViews {
    private AdViews() {
    }

    /**
     * An "AD" TextView that runs onShow the first time it reaches the window while canShow holds,
     * and onClick when clicked.
     */
    static TextView create(Context context, final BooleanSupplier canShow, final Runnable onShow, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && canShow.getAsBoolean()) {
                    shown = true;
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }
}
