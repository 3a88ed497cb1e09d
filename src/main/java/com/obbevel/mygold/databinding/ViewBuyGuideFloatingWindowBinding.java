/*
 * Binds eleven child views of R.layout.view_buy_guide_floating_window, including a CountdownView,
 * two LoadImageView fields and several ShapeTextView and TextView fields, to final fields. inflate
 * attaches the layout to a required parent and binds that parent. bind checks the eleven ids in a
 * fixed order and throws on the first absent one, naming it. The constructor only stores what bind
 * found, and getRoot returns the view that bind searched under.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.CountdownView;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class ViewBuyGuideFloatingWindowBinding implements ViewBinding {
    /**
     * The root the lookups ran under; after inflate it is the caller's parent rather than a view
     * made from the layout.
     */
    @NonNull
    public final View rootView;

    /**
     * Typed as CountdownView, so a view with id countdown_view of another class makes bind throw
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final CountdownView countdownView;

    @NonNull
    public final LoadImageView imgClose;

    @NonNull
    public final LoadImageView imgVip;

    @NonNull
    public final ShapeTextView tvBottomBg;

    @NonNull
    public final ShapeTextView tvBtBg;

    @NonNull
    public final TextView tvBtText;

    @NonNull
    public final TextView tvTitle1;

    @NonNull
    public final TextView tvTitle2;

    @NonNull
    public final TextView tvTitleBottom;

    @NonNull
    public final TextView tvTitleBottomDesc;

    @NonNull
    public final ShapeTextView tvTopBg;

    /**
     * Stores the views as given. The arguments are positional, and tvTitle1, tvTitle2,
     * tvTitleBottom and tvTitleBottomDesc share the type TextView, so swapped arguments compile
     * but bind the wrong views.
     */
    public ViewBuyGuideFloatingWindowBinding(@NonNull View rootView,
                                              @NonNull CountdownView countdownView,
                                              @NonNull LoadImageView imgClose,
                                              @NonNull LoadImageView imgVip,
                                              @NonNull ShapeTextView tvBottomBg,
                                              @NonNull ShapeTextView tvBtBg,
                                              @NonNull TextView tvBtText, @NonNull TextView tvTitle1,
                                              @NonNull TextView tvTitle2,
                                              @NonNull TextView tvTitleBottom,
                                              @NonNull TextView tvTitleBottomDesc,
                                              @NonNull ShapeTextView tvTopBg) {
        this.rootView = rootView;
        this.countdownView = countdownView;
        this.imgClose = imgClose;
        this.imgVip = imgVip;
        this.tvBottomBg = tvBottomBg;
        this.tvBtBg = tvBtBg;
        this.tvBtText = tvBtText;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
        this.tvTitleBottom = tvTitleBottom;
        this.tvTitleBottomDesc = tvTitleBottomDesc;
        this.tvTopBg = tvTopBg;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBuyGuideFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
                                                            @NonNull ViewGroup parent) {
        // Run-time guard, since @NonNull is not enforced; a null parent fails before inflation
        // with the message parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Adds the inflated views under parent, which is then bound. A second call on the same
        // parent adds duplicates, and bind keeps finding the earlier ones.
        inflater.inflate(R.layout.view_buy_guide_floating_window, parent);
        return bind(parent);
    }

    /**
     * Looks up the eleven ids beneath rootView's children, in field order; the first null breaks
     * out of the block with id still set to that lookup.
     */
    @NonNull
    public static ViewBuyGuideFloatingWindowBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.countdown_view;
            CountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
            if (countdownView == null) {
                break missingId;
            }

            id = R.id.img_close;
            LoadImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.img_vip;
            LoadImageView imgVip = ViewBindings.findChildViewById(rootView, id);
            if (imgVip == null) {
                break missingId;
            }

            id = R.id.tv_bottom_bg;
            ShapeTextView tvBottomBg = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomBg == null) {
                break missingId;
            }

            id = R.id.tv_bt_bg;
            ShapeTextView tvBtBg = ViewBindings.findChildViewById(rootView, id);
            if (tvBtBg == null) {
                break missingId;
            }

            id = R.id.tv_bt_text;
            TextView tvBtText = ViewBindings.findChildViewById(rootView, id);
            if (tvBtText == null) {
                break missingId;
            }

            id = R.id.tv_title_1;
            TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle1 == null) {
                break missingId;
            }

            id = R.id.tv_title_2;
            TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle2 == null) {
                break missingId;
            }

            id = R.id.tv_title_bottom;
            TextView tvTitleBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleBottom == null) {
                break missingId;
            }

            id = R.id.tv_title_bottom_desc;
            TextView tvTitleBottomDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleBottomDesc == null) {
                break missingId;
            }

            id = R.id.tv_top_bg;
            ShapeTextView tvTopBg = ViewBindings.findChildViewById(rootView, id);
            if (tvTopBg == null) {
                break missingId;
            }

            // Only reached when every one of the eleven lookups succeeded, so no field of the new
            // binding is null.
            return new ViewBuyGuideFloatingWindowBinding(rootView, countdownView, imgClose, imgVip,
                    tvBottomBg, tvBtBg, tvBtText, tvTitle1, tvTitle2, tvTitleBottom,
                    tvTitleBottomDesc, tvTopBg);
        }
        // Converts the failed id into its package:id/entry name. For example, if tv_title_2 is
        // missing, the seven ids before it were found and the message ends in :id/tv_title_2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
