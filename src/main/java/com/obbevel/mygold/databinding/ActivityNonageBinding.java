/*
 * Binds the activity_nonage layout: a ConstraintLayout root with eight required children, among
 * them a CheckBox, a second checkbox typed only as View, a protection image, a title, a checkbox
 * label and a ShapeTextView action button. Both inflate overloads route through bind. bind checks
 * the ids in declaration order and throws NullPointerException naming the first missing one, so a
 * returned binding has all fields non-null.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class ActivityNonageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox1;

  /**
   * Typed as plain View, so whatever widget carries checkbox_2 binds here and no cast to CheckBox
   * is made.
   */
  @NonNull
  public final View checkbox2;

  @NonNull
  public final LoadImageView imgBack;

  @NonNull
  public final ImageView imgProtect;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCheckbox;

  @NonNull
  public final ShapeTextView tvOpenNonage;

  @NonNull
  public final View viewStatusBar;

  public ActivityNonageBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox1,
      @NonNull View checkbox2, @NonNull LoadImageView imgBack, @NonNull ImageView imgProtect,
      @NonNull TextView title, @NonNull TextView tvCheckbox, @NonNull ShapeTextView tvOpenNonage,
      @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.imgBack = imgBack;
    this.imgProtect = imgProtect;
    this.title = title;
    this.tvCheckbox = tvCheckbox;
    this.tvOpenNonage = tvOpenNonage;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNonageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNonageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only after inflating detached, which requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_nonage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNonageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // After a break, id holds the resource of the first view not found; e.g. if only img_protect
    // is absent, checkbox_1, checkbox_2 and img_back pass first.
    missingId: {
      id = R.id.checkbox_1;
      CheckBox checkbox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.checkbox_2;
      View checkbox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.img_back;
      LoadImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_protect;
      ImageView imgProtect = ViewBindings.findChildViewById(rootView, id);
      if (imgProtect == null) {
        break missingId;
      }

      // This is the same R class as the imported one, written fully qualified.
      id = com.obbevel.fanyiyi.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_checkbox;
      TextView tvCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_open_nonage;
      ShapeTextView tvOpenNonage = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenNonage == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-ConstraintLayout root throws ClassCastException
      // instead of the missing-view error.
      return new ActivityNonageBinding((ConstraintLayout) rootView, checkbox1, checkbox2, imgBack,
          imgProtect, title, tvCheckbox, tvOpenNonage, viewStatusBar);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
