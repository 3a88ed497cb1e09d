// Stand-in for Kongzue DialogV3's BottomMenu (com.kongzue.dialog): a list of choices with a cancel button at
// the bottom of the screen.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class BottomMenu extends BaseDialog {
    private final List<String> menuTextList;
    private final OnMenuItemClickListener onMenuItemClickListener;
    private OnDialogButtonClickListener onCancelButtonClickListener;
    private String title;
    private TextView titleView;

    private BottomMenu(AppCompatActivity context, List<String> menuTextList, OnMenuItemClickListener listener) {
        super(context);
        this.menuTextList = new ArrayList<>(menuTextList);
        this.onMenuItemClickListener = listener;
        this.fullScreen = true;
    }

    public static BottomMenu show(AppCompatActivity context, List<String> menuTextList, OnMenuItemClickListener listener) {
        BottomMenu bottomMenu = new BottomMenu(context, menuTextList, listener);
        bottomMenu.showDialog();
        return bottomMenu;
    }

    @Override
    protected View createView(DialogHelper host) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                host.getContext().getResources().getDisplayMetrics());
        Window window = host.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        LinearLayout box = new LinearLayout(host.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        titleView = item(host, title, 0xFF999999, pad);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        box.addView(titleView);
        for (int i = 0; i < menuTextList.size(); i++) {
            final int index = i;
            TextView itemView = item(host, menuTextList.get(i), Color.BLACK, pad);
            itemView.setOnClickListener(v -> {
                doDismiss();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onClick(menuTextList.get(index), index);
                }
            });
            box.addView(itemView);
        }
        TextView cancel = item(host, "取消", 0xFF666666, pad);
        cancel.setOnClickListener(v -> {
            if (onCancelButtonClickListener != null && onCancelButtonClickListener.onClick(this, v)) {
                return;
            }
            doDismiss();
        });
        box.addView(cancel);
        LinearLayout root = new LinearLayout(host.getContext());
        root.setGravity(Gravity.BOTTOM);
        root.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(v -> {
            if (cancelable) {
                doDismiss();
            }
        });
        return root;
    }

    private static TextView item(DialogHelper host, String text, int color, int pad) {
        TextView view = new TextView(host.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public BottomMenu setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public BottomMenu setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        this.onCancelButtonClickListener = listener;
        return this;
    }

    public BottomMenu setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }
}
