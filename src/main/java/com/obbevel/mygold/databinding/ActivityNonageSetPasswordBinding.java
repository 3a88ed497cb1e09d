/*
 * Holds typed references to the views of the activity_nonage_set_password layout, so callers avoid
 * repeated id lookups. Callers either inflate the layout with inflate, which hands the new root to
 * bind, or call bind on a root already inflated from that layout. bind looks up six child views by
 * id in a fixed order. It either returns a binding holding all of them or throws, naming the first
 * id it could not find.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maning.pswedittextlibrary.MNPasswordEditText;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class ActivityNonageSetPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MNPasswordEditText editPassword;

  @NonNull
  public final LoadImageView imgBack;

  @NonNull
  public final TextView title;

  @NonNull
  public final ShapeTextView tvBt;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final View viewStatusBar;

  /**
   * Only stores the given views and does no lookup. Callers normally reach it through bind, which
   * has already checked that each argument was found.
   */
  public ActivityNonageSetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MNPasswordEditText editPassword, @NonNull LoadImageView imgBack,
      @NonNull TextView title, @NonNull ShapeTextView tvBt, @NonNull TextView tvDesc,
      @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.editPassword = editPassword;
    this.imgBack = imgBack;
    this.title = title;
    this.tvBt = tvBt;
    this.tvDesc = tvDesc;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNonageSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNonageSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches by hand afterwards. A given parent still
    // supplies layout params, and the layout root, not the parent, is what gets bound.
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_nonage_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNonageSetPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes its id into id before searching. When a lookup returns null, the break
    // leaves id holding that view's id. For example, if edit_password is found but img_back is
    // not, the block stops at the second step and the message names img_back.
    missingId: {
      id = R.id.edit_password;
      MNPasswordEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.img_back;
      LoadImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = com.obbevel.fanyiyi.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_bt;
      ShapeTextView tvBt = ViewBindings.findChildViewById(rootView, id);
      if (tvBt == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a layout whose root is another type throws
      // ClassCastException here.
      return new ActivityNonageSetPasswordBinding((ConstraintLayout) rootView, editPassword,
          imgBack, title, tvBt, tvDesc, viewStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
