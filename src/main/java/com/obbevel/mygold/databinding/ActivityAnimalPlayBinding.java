/*
 * Holds typed references to the five required children of the activity_animal_play layout and to
 * its ConstraintLayout root. An instance is built by inflating that layout or by binding an
 * existing view tree. Both inflate overloads end in bind, which looks up each id in a fixed order
 * and throws with the name of the first one it cannot find.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class ActivityAnimalPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoadImageView imgAnimal;

  @NonNull
  public final LoadImageView imgBack;

  @NonNull
  public final SwitchCompat switchAnimal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewStatus;

  public ActivityAnimalPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadImageView imgAnimal, @NonNull LoadImageView imgBack,
      @NonNull SwitchCompat switchAnimal, @NonNull TextView tvTitle, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.imgAnimal = imgAnimal;
    this.imgBack = imgBack;
    this.switchAnimal = switchAnimal;
    this.tvTitle = tvTitle;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnimalPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnimalPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the view is added afterwards. parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.activity_animal_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnimalPlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.img_animal;
      LoadImageView imgAnimal = ViewBindings.findChildViewById(rootView, id);
      if (imgAnimal == null) {
        break missingId;
      }

      id = R.id.img_back;
      LoadImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.switch_animal;
      SwitchCompat switchAnimal = ViewBindings.findChildViewById(rootView, id);
      if (switchAnimal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The root is cast without a check, so a tree whose root is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      return new ActivityAnimalPlayBinding((ConstraintLayout) rootView, imgAnimal, imgBack,
          switchAnimal, tvTitle, viewStatus);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
