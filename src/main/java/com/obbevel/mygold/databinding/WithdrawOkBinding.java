/*
 * Wraps a layout whose root is a ConstraintLayout and exposes twenty-one typed views found below
 * that root. The static bind() looks up each child by its resource ID, in field order, then passes
 * them all, with the cast root, to the constructor. getRoot() then returns that root. If any
 * lookup returns null, bind() stops at that child and throws an exception naming its ID, so bind()
 * never returns a binding with a missing view.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ui.BreatheTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class WithdrawOkBinding implements ViewBinding {
    /**
     * The layout's outer view, which getRoot() returns. bind() fills it by casting the view it was
     * given.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView desc;

    @NonNull
    public final LinearLayout descBox;

    @NonNull
    public final ImageView descIcon;

    @NonNull
    public final LinearLayout header;

    /**
     * LoadImageView is a custom type. The generic lookup in bind() takes its type from this
     * variable, so a view of another class under the same ID fails with a ClassCastException at
     * the assignment, not with a null.
     */
    @NonNull
    public final LoadImageView imgCat;

    @NonNull
    public final ImageView imgHelp;

    @NonNull
    public final LoadImageView imgTitle;

    /**
     * The only RecyclerView in the layout. No adapter is set here, so the owner must attach one
     * before it shows any rows.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final TextView note;

    /**
     * BreatheTextView is a custom TextView subclass. It is looked up and typed like the other
     * views.
     */
    @NonNull
    public final BreatheTextView ok;

    @NonNull
    public final TextView title0;

    @NonNull
    public final TextView title1;

    @NonNull
    public final TextView title2;

    @NonNull
    public final TextView title3;

    @NonNull
    public final TextView title4;

    @NonNull
    public final ImageView titleImg;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    /**
     * Stores each reference as given, with no null checks. Callers other than bind() must supply
     * every view themselves.
     */
    public WithdrawOkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
            @NonNull TextView desc, @NonNull LinearLayout descBox,
            @NonNull ImageView descIcon, @NonNull LinearLayout header, @NonNull LoadImageView imgCat,
            @NonNull ImageView imgHelp, @NonNull LoadImageView imgTitle,
            @NonNull RecyclerView list, @NonNull LinearLayout llContent, @NonNull TextView note,
            @NonNull BreatheTextView ok, @NonNull TextView title0,
            @NonNull TextView title1, @NonNull TextView title2,
            @NonNull TextView title3, @NonNull TextView title4,
            @NonNull ImageView titleImg, @NonNull TextView tvTitle, @NonNull View view1,
            @NonNull View view2) {
        this.rootView = rootView;
        this.close = close;
        this.desc = desc;
        this.descBox = descBox;
        this.descIcon = descIcon;
        this.header = header;
        this.imgCat = imgCat;
        this.imgHelp = imgHelp;
        this.imgTitle = imgTitle;
        this.list = list;
        this.llContent = llContent;
        this.note = note;
        this.ok = ok;
        this.title0 = title0;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.title4 = title4;
        this.titleImg = titleImg;
        this.tvTitle = tvTitle;
        this.view1 = view1;
        this.view2 = view2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Starts the search below rootView, not at rootView itself, so each ID must belong to a
     * descendant. The root itself is cast to ConstraintLayout.
     */
    @NonNull
    public static WithdrawOkBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. When a break leaves the block, the error message
        // can then name the child that was missing.
        int id;
        // Each null check breaks out of this labeled block and skips the constructor call. Control
        // then falls through to the throw at the end, so the method has one exit for failure.
        missingId: {
            id = R.id.close;
            // Lookups run in field order. If several IDs are missing, only the first one, starting
            // with close, is reported.
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.desc_box;
            LinearLayout descBox = ViewBindings.findChildViewById(rootView, id);
            if (descBox == null) {
                break missingId;
            }

            id = R.id.desc_icon;
            ImageView descIcon = ViewBindings.findChildViewById(rootView, id);
            if (descIcon == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.img_cat;
            LoadImageView imgCat = ViewBindings.findChildViewById(rootView, id);
            if (imgCat == null) {
                break missingId;
            }

            id = R.id.img_help;
            ImageView imgHelp = ViewBindings.findChildViewById(rootView, id);
            if (imgHelp == null) {
                break missingId;
            }

            id = R.id.img_title;
            LoadImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
            if (imgTitle == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.note;
            TextView note = ViewBindings.findChildViewById(rootView, id);
            if (note == null) {
                break missingId;
            }

            id = R.id.ok;
            // Matching by ID alone doesn't check the view's class. A plain TextView under R.id.ok
            // would fail at this assignment with a ClassCastException.
            BreatheTextView ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.title0;
            TextView title0 = ViewBindings.findChildViewById(rootView, id);
            if (title0 == null) {
                break missingId;
            }

            id = R.id.title1;
            TextView title1 = ViewBindings.findChildViewById(rootView, id);
            if (title1 == null) {
                break missingId;
            }

            id = R.id.title2;
            TextView title2 = ViewBindings.findChildViewById(rootView, id);
            if (title2 == null) {
                break missingId;
            }

            id = R.id.title3;
            TextView title3 = ViewBindings.findChildViewById(rootView, id);
            if (title3 == null) {
                break missingId;
            }

            id = R.id.title4;
            TextView title4 = ViewBindings.findChildViewById(rootView, id);
            if (title4 == null) {
                break missingId;
            }

            id = R.id.titleImg;
            ImageView titleImg = ViewBindings.findChildViewById(rootView, id);
            if (titleImg == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_1;
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view_2;
            // view_2 is the last required child. Once it is found, all twenty-one references are
            // non-null.
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            // The cast throws a ClassCastException if the layout's root is not a ConstraintLayout,
            // even when every child was found.
            return new WithdrawOkBinding((ConstraintLayout) rootView, close, desc, descBox,
                    descIcon, header, imgCat, imgHelp, imgTitle, list, llContent, note, ok, title0,
                    title1, title2, title3, title4, titleImg, tvTitle, view1, view2);
        }
        // Turns the numeric ID that failed into its resource name, in package:type/entry form, so
        // the message reads as a name, not a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws a NullPointerException, not an exception type of its own, so callers that catch
        // NullPointerException also catch a layout that doesn't match.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
