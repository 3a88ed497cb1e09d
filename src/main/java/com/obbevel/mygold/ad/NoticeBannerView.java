package com.obbevel.mygold.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner strip of the main screen, laid out in activity_main_v2. */
public class NoticeBannerView extends FrameLayout {

    public NoticeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
