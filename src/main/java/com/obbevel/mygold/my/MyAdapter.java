/*
 * Binds the profile menu rows. Each Faq gives its row an HTML title, an optional img_red marker,
 * corner rounding and top spacing from its itemViewType, and a colour scheme chosen by its icon.
 * Within a group, the first row keeps the 12 dp gap and rounds with the first two radius
 * arguments, middle rows get no gap or rounding, and the last row rounds with the last two.
 * MyProfileVipFragment sets those types before it notifies the adapter.
 */
package com.obbevel.mygold.my;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.AdShowTracker;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ViewUtils;
import com.obbevel.mygold.view.baseView.ShapeConstraintLayout;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import java.util.List;

import shape.ShapeHelper;

public class MyAdapter extends BaseQuickAdapter<UsersServiceBackend.Faq, BaseViewHolder> {
    /**
     * Radius passed to ShapeHelper for the rounded corners of standalone, first and last rows; the
     * top gap is a separate fixed 12 dp.
     */
    public int cornerRadius = 12;

    public MyAdapter(@Nullable List<UsersServiceBackend.Faq> data) {
        super(R.layout.item_my_activity, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, UsersServiceBackend.Faq item) {
        LoadImageView imgItem = helper.getView(R.id.img_item);
        TextView tvItemName = helper.getView(R.id.tv_item_name);
        tvItemName.setText(Html.fromHtml(item.question));
        ImageView imgRed = helper.getView(R.id.img_red);
        // Any non-empty isShowRed string shows img_red; its content is never read.
        if (!TextUtils.isEmpty(item.isShowRed)) {
            imgRed.setVisibility(View.VISIBLE);
        } else {
            imgRed.setVisibility(View.GONE);
        }
        //改变背景
        ShapeConstraintLayout clContent = helper.getView(R.id.cl_content);
        ShapeHelper clHelper = clContent.getHelper();
        LoadImageView imgMore = helper.getView(R.id.img_more);
        int itemViewType = item.itemViewType;
        // Margin and radii are set for each type 0 to 3 because row views are reused; any other
        // value leaves both as the reused view last had them.
        switch (itemViewType) {
            case 0://独立
                clHelper.setCornerRadius(cornerRadius);
                ViewUtils.setTopMargin(clContent, DisplayUtils.dpToPxApp(12));
                break;
            case 1://首个
                ViewUtils.setTopMargin(clContent, DisplayUtils.dpToPxApp(12));
                clHelper.setCornerRadii(cornerRadius, cornerRadius, 0, 0);
                break;
            case 2://中间
                ViewUtils.setTopMargin(clContent, DisplayUtils.dpToPxApp(0));
                clHelper.setCornerRadii(0, 0, 0, 0);
                break;
            case 3://最后一个
                ViewUtils.setTopMargin(clContent, DisplayUtils.dpToPxApp(0));
                clHelper.setCornerRadii(0, 0, cornerRadius, cornerRadius);
                break;
            default:
                break;
        }

        Drawable imgItemDrawable;
        Drawable imgMoreDrawable;
        // The "share" row gets two background colours and warm text and icon tints. Every other
        // icon value, null included, gets the single light background with dark text.
        if (TextUtils.equals("share", item.icon)) {
            clHelper.setColors(R.color.color_EED1A9, R.color.color_DCBC99);
            tvItemName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_562A00));
            imgItemDrawable = AdShowTracker.tintDrawable(getContext(), item.iconId, R.color.color_562A00);
            imgMoreDrawable = AdShowTracker.tintDrawable(getContext(), R.mipmap.icon_my_go, R.color.color_A6825C);
        } else {
            clHelper.setColors(R.color.color_F9F9F9);
            tvItemName.setTextColor(ContextCompat.getColor(getContext(), com.obbevel.fanyiyi.R.color.black));
            imgItemDrawable = AdShowTracker.tintDrawable(getContext(), item.iconId, R.color.color_232323);
            imgMoreDrawable = AdShowTracker.tintDrawable(getContext(), R.mipmap.icon_my_go, R.color.color_A1A2A4);
        }

        // Called after both the corner and the colour settings, so the shape is applied with their
        // final values.
        clHelper.apply();

        imgItem.setImageDrawable(imgItemDrawable);
        imgMore.setImageDrawable(imgMoreDrawable);
    }
}
