// Stand-in for Kongzue DialogV3's TipDialog (com.kongzue.dialog): a small dark box with a message, the base
// of WaitDialog.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogHelper;

public class TipDialog extends BaseDialog {
    protected final CharSequence message;

    protected TipDialog(AppCompatActivity context, CharSequence message) {
        super(context);
        this.message = message;
    }

    /** The box; subclasses add their views above the message. */
    protected LinearLayout createBox(DialogHelper host) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                host.getContext().getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(host.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        return box;
    }

    @Override
    protected View createView(DialogHelper host) {
        LinearLayout box = createBox(host);
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(host.getContext());
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            box.addView(text);
        }
        return box;
    }
}
