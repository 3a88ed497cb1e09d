/*
 * Holds typed references to a ConstraintLayout root and ten descendant views, including a
 * checkbox, two loading image views and a breathing view. bind searches for each child by id in a
 * fixed order. The first absent one aborts with a NullPointerException naming it. When all are
 * present, the root is cast and every reference goes to the constructor. getRoot hands back that
 * root.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.BubbleLayout;
import com.obbevel.mygold.view.MyBreathView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

/**
 * Fields are final and set only in the constructor, so a binding never switches to another view
 * tree.
 */
public final class DialogNewPersonRed2MoneyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BubbleLayout blTipsContent;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LoadImageView imgClose;

  @NonNull
  public final LoadImageView imgDialogBg;

  @NonNull
  public final MyBreathView tvAnswer;

  @NonNull
  public final TextView tvCheckbox;

  @NonNull
  public final TextView tvDialogDesc;

  @NonNull
  public final TextView tvTips;

  /**
   * Declared as plain View, so whatever widget carries this id is accepted without a type check.
   */
  @NonNull
  public final View viewCheckbox;

  @NonNull
  public final View viewCheckbox2;

  /**
   * Assigns arguments without validating them; callers other than bind are responsible for passing
   * non-null views.
   */
  public DialogNewPersonRed2MoneyBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleLayout blTipsContent, @NonNull CheckBox checkbox,
      @NonNull LoadImageView imgClose, @NonNull LoadImageView imgDialogBg,
      @NonNull MyBreathView tvAnswer, @NonNull TextView tvCheckbox, @NonNull TextView tvDialogDesc,
      @NonNull TextView tvTips, @NonNull View viewCheckbox, @NonNull View viewCheckbox2) {
    this.rootView = rootView;
    this.blTipsContent = blTipsContent;
    this.checkbox = checkbox;
    this.imgClose = imgClose;
    this.imgDialogBg = imgDialogBg;
    this.tvAnswer = tvAnswer;
    this.tvCheckbox = tvCheckbox;
    this.tvDialogDesc = tvDialogDesc;
    this.tvTips = tvTips;
    this.viewCheckbox = viewCheckbox;
    this.viewCheckbox2 = viewCheckbox2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a ConstraintLayout root with all ten ids among its descendants. Because the cast runs
   * after the lookups, a non-ConstraintLayout root fails with ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public static DialogNewPersonRed2MoneyBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    missingId: {
      id = R.id.bl_tips_content;
      BubbleLayout blTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (blTipsContent == null) {
        break missingId;
      }

      // This fully qualified R names the same class as the imported R, so the id resolves the same
      // way as the other lookups.
      id = com.obbevel.fanyiyi.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img_close;
      LoadImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_dialog_bg;
      LoadImageView imgDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogBg == null) {
        break missingId;
      }

      id = R.id.tv_answer;
      MyBreathView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_checkbox;
      TextView tvCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_dialog_desc;
      TextView tvDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDesc == null) {
        break missingId;
      }

      // With several ids absent, only the earliest in this order is reported: if tv_dialog_desc
      // and tv_tips were both missing, id would still hold R.id.tv_dialog_desc.
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_checkbox;
      View viewCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckbox == null) {
        break missingId;
      }

      id = R.id.view_checkbox_2;
      View viewCheckbox2 = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckbox2 == null) {
        break missingId;
      }

      // Reached only after all ten lookups found a view, so no constructor argument is null.
      return new DialogNewPersonRed2MoneyBinding((ConstraintLayout) rootView, blTipsContent,
          checkbox, imgClose, imgDialogBg, tvAnswer, tvCheckbox, tvDialogDesc, tvTips,
          viewCheckbox, viewCheckbox2);
    }
    // Maps the numeric id to its package:type/entry name so the exception text names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
