/*
 * Holds direct references to the views of a dialog layout whose root is a ConstraintLayout, so
 * callers read fields instead of searching the view tree each time. The static bind method looks
 * up twenty child views by resource id in a fixed order. It stops at the first one that is absent
 * and throws with that id's resource name. Otherwise it passes all of them, with the root cast to
 * ConstraintLayout, to the constructor. The constructor only stores them in final fields, and
 * getRoot hands back the root that bind received.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.BubbleLayout;
import com.obbevel.mygold.view.CountdownView;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

/**
 * Instances are obtained through bind, which guarantees every field is non-null. Once built, a
 * binding never changes which views it points to, because every field is final and assigned
 * exactly once.
 */
public final class DialogHomeLimiteBuy2Binding implements ViewBinding {
    /**
     * Same object as the View passed to bind, after the cast to ConstraintLayout; getRoot returns
     * it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final BubbleLayout tipsBubbleLayout;
    @NonNull
    public final CheckBox checkbox1;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final CountdownView countdownView;
    /**
     * A Group is a ConstraintLayout helper rather than a container, so changing its visibility
     * changes the visibility of every view it references by id in the layout.
     */
    @NonNull
    public final Group countdownTimeGroup;
    @NonNull
    public final LoadImageView closeImage;
    @NonNull
    public final LoadImageView topImage;
    @NonNull
    public final LoadImageView vipImage;
    /**
     * Only the view is held here; no adapter or layout manager is set in this class, so the caller
     * must attach them before items can show.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleButton;
    @NonNull
    public final ShapeTextView secondBackgroundText;
    @NonNull
    public final ShapeTextView bottomButton;
    @NonNull
    public final TextView explainText;
    @NonNull
    public final TextView leftTimeText;
    @NonNull
    public final ShapeTextView moreWayButton;
    @NonNull
    public final TextView selectedPriceText;
    @NonNull
    public final TextView tipsText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView titleDescText;
    /**
     * Typed as plain View, so only View methods are reachable through this field without a cast.
     */
    @NonNull
    public final View checkboxTwoView;

    /**
     * Does no lookups or checks and stores each argument as given. Several parameters share a type
     * (three LoadImageView, eight TextView, three ShapeTextView), so swapping two of them still
     * compiles but binds the wrong views. Any change here must keep the parameter order matched to
     * the call at the end of bind.
     */
    public DialogHomeLimiteBuy2Binding(@NonNull ConstraintLayout rootLayout,
                                        @NonNull BubbleLayout tipsBubbleLayout, @NonNull CheckBox checkbox1,
                                        @NonNull ConstraintLayout contentLayout,
                                        @NonNull CountdownView countdownView,
                                        @NonNull Group countdownTimeGroup,
                                        @NonNull LoadImageView closeImage,
                                        @NonNull LoadImageView topImage, @NonNull LoadImageView vipImage,
                                        @NonNull RecyclerView recyclerView, @NonNull TextView titleButton,
                                        @NonNull ShapeTextView secondBackgroundText,
                                        @NonNull ShapeTextView bottomButton, @NonNull TextView explainText,
                                        @NonNull TextView leftTimeText, @NonNull ShapeTextView moreWayButton,
                                        @NonNull TextView selectedPriceText, @NonNull TextView tipsText,
                                        @NonNull TextView titleText, @NonNull TextView titleDescText,
                                        @NonNull View checkboxTwoView) {
        this.rootLayout = rootLayout;
        this.tipsBubbleLayout = tipsBubbleLayout;
        this.checkbox1 = checkbox1;
        this.contentLayout = contentLayout;
        this.countdownView = countdownView;
        this.countdownTimeGroup = countdownTimeGroup;
        this.closeImage = closeImage;
        this.topImage = topImage;
        this.vipImage = vipImage;
        this.recyclerView = recyclerView;
        this.titleButton = titleButton;
        this.secondBackgroundText = secondBackgroundText;
        this.bottomButton = bottomButton;
        this.explainText = explainText;
        this.leftTimeText = leftTimeText;
        this.moreWayButton = moreWayButton;
        this.selectedPriceText = selectedPriceText;
        this.tipsText = tipsText;
        this.titleText = titleText;
        this.titleDescText = titleDescText;
        this.checkboxTwoView = checkboxTwoView;
    }

    /**
     * Satisfies ViewBinding by returning the stored root, which is the outermost view of this
     * binding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Searches below rootView for each required id and builds a binding only when all twenty are
     * found. rootView must be a ConstraintLayout; any other type passes every lookup it can but
     * fails with ClassCastException at the final cast. A missing view ends in
     * NullPointerException, not a null return.
     */
    @NonNull
    public static DialogHomeLimiteBuy2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Each failed lookup breaks out of this block, skipping the constructor call and falling
        // through to the exception code below. The same effect is reached without a nested if for
        // every view.
        missingId: {
            // id is reassigned before every lookup, so after a break it still holds the id that
            // failed. Lookups run in this order, so if both checkbox_1 and rcv are absent only
            // checkbox_1 is reported.
            id = R.id.bl_tips_content;
            BubbleLayout tipsBubbleLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipsBubbleLayout == null) {
                break missingId;
            }

            id = R.id.checkbox_1;
            CheckBox checkbox1 = ViewBindings.findChildViewById(rootView, id);
            if (checkbox1 == null) {
                break missingId;
            }

            id = R.id.cl_content;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.countdown_view;
            CountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
            if (countdownView == null) {
                break missingId;
            }

            id = R.id.group_countdown_time;
            Group countdownTimeGroup = ViewBindings.findChildViewById(rootView, id);
            if (countdownTimeGroup == null) {
                break missingId;
            }

            id = R.id.img_close;
            LoadImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.img_top;
            LoadImageView topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break missingId;
            }

            id = R.id.img_vip;
            LoadImageView vipImage = ViewBindings.findChildViewById(rootView, id);
            if (vipImage == null) {
                break missingId;
            }

            id = R.id.rcv;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title_bt;
            TextView titleButton = ViewBindings.findChildViewById(rootView, id);
            if (titleButton == null) {
                break missingId;
            }

            id = R.id.tv_bg_2;
            ShapeTextView secondBackgroundText = ViewBindings.findChildViewById(rootView, id);
            if (secondBackgroundText == null) {
                break missingId;
            }

            id = R.id.tv_bt_bottom;
            ShapeTextView bottomButton = ViewBindings.findChildViewById(rootView, id);
            if (bottomButton == null) {
                break missingId;
            }

            id = R.id.tv_explain;
            TextView explainText = ViewBindings.findChildViewById(rootView, id);
            if (explainText == null) {
                break missingId;
            }

            id = R.id.tv_left_time;
            TextView leftTimeText = ViewBindings.findChildViewById(rootView, id);
            if (leftTimeText == null) {
                break missingId;
            }

            id = R.id.tv_more_way;
            ShapeTextView moreWayButton = ViewBindings.findChildViewById(rootView, id);
            if (moreWayButton == null) {
                break missingId;
            }

            id = R.id.tv_selected_price;
            TextView selectedPriceText = ViewBindings.findChildViewById(rootView, id);
            if (selectedPriceText == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tipsText = ViewBindings.findChildViewById(rootView, id);
            if (tipsText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_title_desc;
            TextView titleDescText = ViewBindings.findChildViewById(rootView, id);
            if (titleDescText == null) {
                break missingId;
            }

            id = R.id.view_checkbox_2;
            View checkboxTwoView = ViewBindings.findChildViewById(rootView, id);
            if (checkboxTwoView == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded. The argument order must mirror the
            // constructor's parameter list exactly.
            return new DialogHomeLimiteBuy2Binding((ConstraintLayout) rootView, tipsBubbleLayout,
                    checkbox1, contentLayout, countdownView, countdownTimeGroup, closeImage, topImage,
                    vipImage, recyclerView, titleButton, secondBackgroundText, bottomButton, explainText,
                    leftTimeText, moreWayButton, selectedPriceText, tipsText, titleText, titleDescText,
                    checkboxTwoView);
        }
        // Turns the numeric id left in id into its readable resource name for the message, so the
        // log names the view instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
