package com.obbevel.mygold.utils;

import android.view.View;

public interface ViewClickListener extends View.OnClickListener {
    default void viewClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }
}
