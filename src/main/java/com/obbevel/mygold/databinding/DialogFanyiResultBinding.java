/*
 * Binds an already inflated dialog view with a ShapeLinearLayout root, an image, a close text and
 * a description text. The caller inflates the layout itself and passes its root to bind. bind
 * looks the three children up by id in order and either builds the binding or throws, naming the
 * first id not found.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.baseView.ShapeLinearLayout;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class DialogFanyiResultBinding implements ViewBinding {
  @NonNull
  public final ShapeLinearLayout rootView;

  @NonNull
  public final LoadImageView img;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvDesc;

  /**
   * Holds the references without checking them. bind is the path that guarantees each is non-null.
   */
  public DialogFanyiResultBinding(@NonNull ShapeLinearLayout rootView, @NonNull LoadImageView img,
      @NonNull TextView tvClose, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.img = img;
    this.tvClose = tvClose;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFanyiResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each search, so a break leaves it on the failed lookup. For example,
    // if img is found but tv_close is not, the message names tv_close and tv_desc is skipped.
    missingId: {
      id = R.id.img;
      LoadImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root must be a ShapeLinearLayout, since the cast throws ClassCastException for any
      // other root type.
      return new DialogFanyiResultBinding((ShapeLinearLayout) rootView, img, tvClose, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
