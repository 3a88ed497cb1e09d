// Stand-in for Kongzue DialogV3's TextInfo (com.kongzue.dialog): text style of a dialog's message or button.
package com.kongzue.dialog.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextInfo {
    private int gravity = -1;
    private int fontColor = 1;
    private boolean bold = false;
    private int maxLines = -1;

    public TextInfo setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextInfo setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextInfo setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    void apply(TextView view) {
        if (gravity != -1) {
            view.setGravity(gravity);
        }
        if (fontColor != 1) {
            view.setTextColor(fontColor);
        }
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        if (maxLines > 0) {
            view.setMaxLines(maxLines);
        }
    }
}
