package com.obbevel.mygold.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The saving cat's speech bubble: one at a time, a new tip replaces the one showing.
 */
public class CatTipsManager {
    private static final int SECONDS = 3;
    private static final CatTipsManager INSTANCE = new CatTipsManager();
    private PopupWindow current;

    public static CatTipsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the tip on the given side of the cat (see TipsPopup).
     */
    public void show(Context context, View cat, String text, int side) {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        final PopupWindow popup = TipsPopup.show((Activity) context, cat, text, side, SECONDS);
        current = popup;
        cat.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (current == popup) {
                    current = null;
                }
            }
        });
    }
}
