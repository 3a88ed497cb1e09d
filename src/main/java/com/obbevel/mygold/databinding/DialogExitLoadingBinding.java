/*
 * Binds a FrameLayout root and its loading ImageView from an already inflated view. bind performs
 * the single lookup and builds the binding or throws with the missing id's name.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;

public final class DialogExitLoadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root and passes it twice.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final ImageView imgLoading;

  public DialogExitLoadingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull ImageView imgLoading) {
    this.rootView = rootView;
    this.layout = layout;
    this.imgLoading = imgLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitLoadingBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the root is not a FrameLayout, before any child lookup
    // runs.
    FrameLayout layout = (FrameLayout) rootView;

    int id = R.id.img_loading;
    ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
    // With only one required child, no labeled block is needed, and the error is raised in place.
    if (imgLoading == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and layout receive the same FrameLayout instance.
    return new DialogExitLoadingBinding((FrameLayout) rootView, layout, imgLoading);
  }
}
