/*
 * Holds typed references to a ConstraintLayout root and ten descendants, among them a shaped
 * content container, several loading image views and a shaped confirm text view. bind looks up
 * each child by id in a fixed order, and the first id it cannot find is named in a
 * NullPointerException. Once all ten are found, it casts the root and passes everything to the
 * constructor. getRoot returns that same root.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.baseView.ShapeConstraintLayout;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

/**
 * Final fields assigned once keep each instance bound to exactly one view tree.
 */
public final class DialogQuickWithdrawSuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clContent;

  @NonNull
  public final LoadImageView imgDialogClose;

  /**
   * imgLight through imgLight4 are four separate children with four distinct ids; each one is
   * looked up and checked on its own.
   */
  @NonNull
  public final LoadImageView imgLight;

  @NonNull
  public final LoadImageView imgLight2;

  @NonNull
  public final LoadImageView imgLight3;

  @NonNull
  public final LoadImageView imgLight4;

  @NonNull
  public final LoadImageView imgVideoIcon;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final ShapeTextView tvSure;

  /**
   * Stores references unchecked; bind is the path that guarantees none of them is null.
   */
  public DialogQuickWithdrawSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clContent, @NonNull LoadImageView imgDialogClose,
      @NonNull LoadImageView imgLight, @NonNull LoadImageView imgLight2,
      @NonNull LoadImageView imgLight3, @NonNull LoadImageView imgLight4,
      @NonNull LoadImageView imgVideoIcon, @NonNull TextView tvDesc,
      @NonNull TextView tvDialogTitle, @NonNull ShapeTextView tvSure) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.imgDialogClose = imgDialogClose;
    this.imgLight = imgLight;
    this.imgLight2 = imgLight2;
    this.imgLight3 = imgLight3;
    this.imgLight4 = imgLight4;
    this.imgVideoIcon = imgVideoIcon;
    this.tvDesc = tvDesc;
    this.tvDialogTitle = tvDialogTitle;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout with all ten ids below it. The lookups precede the cast,
   * so a root of the wrong type fails with ClassCastException even when no child is missing.
   */
  @NonNull
  public static DialogQuickWithdrawSuccessBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    missingId: {
      id = R.id.cl_content;
      ShapeConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.img_dialog_close;
      LoadImageView imgDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogClose == null) {
        break missingId;
      }

      id = R.id.img_light;
      LoadImageView imgLight = ViewBindings.findChildViewById(rootView, id);
      if (imgLight == null) {
        break missingId;
      }

      // If img_light2 and img_light3 were both absent, the break here leaves id at
      // R.id.img_light2, so only that id is reported.
      id = R.id.img_light2;
      LoadImageView imgLight2 = ViewBindings.findChildViewById(rootView, id);
      if (imgLight2 == null) {
        break missingId;
      }

      id = R.id.img_light3;
      LoadImageView imgLight3 = ViewBindings.findChildViewById(rootView, id);
      if (imgLight3 == null) {
        break missingId;
      }

      id = R.id.img_light4;
      LoadImageView imgLight4 = ViewBindings.findChildViewById(rootView, id);
      if (imgLight4 == null) {
        break missingId;
      }

      id = R.id.img_video_icon;
      LoadImageView imgVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoIcon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      ShapeTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all constructor arguments are non-null.
      return new DialogQuickWithdrawSuccessBinding((ConstraintLayout) rootView, clContent,
          imgDialogClose, imgLight, imgLight2, imgLight3, imgLight4, imgVideoIcon, tvDesc,
          tvDialogTitle, tvSure);
    }
    // Turns the numeric id into its package:type/entry resource name so the message names which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
