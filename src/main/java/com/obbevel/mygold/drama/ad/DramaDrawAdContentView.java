/*
 * A plain FrameLayout container that carries an integer index and a text label as public fields,
 * adding no layout or drawing behavior of its own.
 */
package com.obbevel.mygold.drama.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DramaDrawAdContentView extends FrameLayout {
    public DramaDrawAdContentView(@NonNull Context context) {
        this(context, null);
    }

    public DramaDrawAdContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DramaDrawAdContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Readable directly or through getIndex; stays 0 until assigned.
     */
    public int index;
    /**
     * Starts empty rather than null.
     */
    public String label = "";
}
