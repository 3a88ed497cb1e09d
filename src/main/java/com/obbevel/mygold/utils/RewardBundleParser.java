package com.obbevel.mygold.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Spans for floating reward texts such as "+0.5": a smaller sign and a gold number.
 */
public class RewardBundleParser {
    private static RewardBundleParser instance;

    public static synchronized RewardBundleParser getInstance(Context context) {
        if (instance == null) {
            instance = new RewardBundleParser();
        }
        return instance;
    }

    public Object getSignSpan() {
        return new RelativeSizeSpan(0.8f);
    }

    public Object getNumberSpan() {
        return new ForegroundColorSpan(Color.parseColor("#FFD23C"));
    }
}
