/*
 * Polls its own laid-out height and hands the first positive value to heightListener. checkHeight
 * either delivers the height or, through getBannerHeight, schedules another check 100 ms later, so
 * one call starts a loop that ends on success or at the retry limit.
 */
package com.obbevel.mygold.drama.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbevel.mygold.ResultCallback;

import java.util.HashMap;

public class BannerContentView extends FrameLayout {
    /**
     * With the default of 30, polling stops once retryCount reaches 31, about 3.1 s of checks;
     * nothing in this class resets retryCount, so a second polling run continues from the old
     * count.
     */
    public int maxRetries = 30;
    public int retryCount;
    public boolean checked = false;

    public BannerContentView(@NonNull Context context) {
        this(context, null);
    }

    public BannerContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultCallback<Integer> heightListener;

    public BannerContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int timeout = 60;

    private void getBannerHeight() {
        if (retryCount > maxRetries) {
            return;
        }
        retryCount += 1;
        BannerContentView view = this;
        postDelayed(() -> {
            view.checkHeight();
        }, 100);
    }

    public final void checkHeight() {
        // A positive height with no listener set is dropped, and polling stops anyway.
        if (getHeight() > 0) {
            if (heightListener != null) {
                heightListener.onResult(getHeight());
            }
        } else {
            getBannerHeight();
        }
    }

    public String tag = "Banner";
    public HashMap<String, String> params = new HashMap<>();
}
