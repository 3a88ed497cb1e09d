/*
 * Draws one tab of a bottom navigation bar, inflating a layout chosen by
 * AppServer.isDuoduoVersion() and keeping its label, icon and red-dot views. Callers configure it
 * with setLabel and setIcons or setIconsAndShow, then call selectTab with the bar's selected
 * position. Text colour, the tinted compound icon and the selected or normal image are applied
 * only inside selectTab, and only when the position changes.
 */
package com.obbevel.mygold.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.DisplayUtils;

public class BottomView extends RelativeLayout {
    /**
     * Starts at -1 so that the first selectTab call with a real position passes the same-position
     * check and applies the style.
     */
    public int selectedIndex = -1;
    public int iconRes;
    public int firstTabColor;
    public int secondTabColor;
    public int thirdTabColor;
    public boolean enabledFlag = false;
    public boolean visibleFlag = false;
    public boolean hasIconConfig = false;
    public int selectedIconRes;
    public int normalIconRes;

    public boolean hasTextConfig = false;
    public int currentTabColor;
    public TextView titleView;
    public ImageView iconView;
    public String tabName;
    public View redDot;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BottomView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        // 加载布局文件
        LayoutInflater.from(getContext()).inflate(AppServer.isDuoduoVersion() ? R.layout.layout_main_bottom_view_v2 : R.layout.layout_main_bottom_view, this, true);
        bindViews();
        // These fields hold colour resource ids, not colour values; getColor resolves them when
        // they are applied.
        firstTabColor = AppServer.isDuoduoVersion() ? R.color.text_color_black : R.color.main_color;
        secondTabColor = AppServer.isDuoduoVersion() ? R.color.gray_9b : R.color.color_CBCBCB;
        thirdTabColor = R.color.white_80;
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tv_tab_name);
        iconView = findViewById(R.id.img_tab);
        redDot = findViewById(R.id.red_red_dot);
    }

    /**
     * Mutating the wrapped drawable gives this tab its own copy, so tinting it leaves other users
     * of the same resource unchanged. The icon is sized to a 22dp square and placed above the text
     * with 3dp padding.
     */
    public final void applyTabStyle(TextView textView, int iconRes, int color) {
        Drawable icon = getResources().getDrawable(iconRes);
        icon = DrawableCompat.wrap(icon).mutate();
        DrawableCompat.setTint(icon, getResources().getColor(color));

        int size = DisplayUtils.dpToPx(getContext(), 22);

        icon.setBounds(0, 0, size, size);
        textView.setCompoundDrawables(null, icon, null, null);
        textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 3));
    }

    /**
     * Returns early when the position is unchanged, so selecting the current position again skips
     * all restyling. Positions other than 0, 1 and 2 keep the previous currentTabColor. In the
     * Duoduo layout the text always gets firstTabColor and no tinted icon is drawn.
     */
    public void selectTab(int position, boolean applyAction) {
        if (selectedIndex == position) {
            return;
        }

        selectedIndex = position;

        if (hasTextConfig) {
            if (position == 0) {
                currentTabColor = firstTabColor;
            } else if (position == 1) {
                currentTabColor = secondTabColor;
            } else if (position == 2) {
                currentTabColor = thirdTabColor;
            }

            if (titleView != null) {
                if (AppServer.isDuoduoVersion()) {
                    titleView.setTextColor(getResources().getColor(firstTabColor));
                } else {
                    titleView.setTextColor(getResources().getColor(currentTabColor));
                }
                if (!AppServer.isDuoduoVersion()) {
                    applyTabStyle(titleView, iconRes, currentTabColor);
                }
            }
        }

        // Both image resources must be non-zero; the selected image is shown only for position 2,
        // and every other position shows the normal one.
        if (hasIconConfig && selectedIconRes != 0 && normalIconRes != 0) {
            if (selectedIndex == 2) {
                iconView.setImageResource(selectedIconRes);
            } else {
                iconView.setImageResource(normalIconRes);
            }
        }
    }

    public void setIcons(int normalRes, int selectedRes) {
        hasIconConfig = true;

        this.normalIconRes = normalRes;
        this.selectedIconRes = selectedRes;
    }

    /**
     * Sets hasTextConfig, which selectTab needs before it colours the text; iconRes is used only
     * as the tinted compound drawable.
     */
    public void setLabel(String text, int iconRes) {
        hasTextConfig = true;

        tabName = text;
        titleView.setText(text);

        this.iconRes = iconRes;
    }

    /**
     * Unlike setIcons, shows the normal image at once instead of waiting for selectTab.
     */
    public void setIconsAndShow(int normalRes, int selectedRes) {
        setIcons(normalRes, selectedRes);

        iconView.setImageResource(normalRes);
    }

    public String getTabName() {
        return tabName;
    }

    public void setRedRedDot(int visibility) {
        redDot.setVisibility(visibility);
    }

    public void setText(String text) {
        titleView.setText(text);
    }
}
