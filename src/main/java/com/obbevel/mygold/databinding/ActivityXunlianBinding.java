/*
 * Binds the activity_xunlian layout: two LoadImageView images, a RecyclerView, a title and a
 * status view under a ConstraintLayout root. inflate builds the layout and delegates to bind.
 * bind, also usable on a root inflated elsewhere, resolves the five children by id in declaration
 * order. The result is either a fully populated binding or a NullPointerException naming the first
 * missing id.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class ActivityXunlianBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoadImageView imgAnimal;

  @NonNull
  public final LoadImageView imgBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewStatus;

  public ActivityXunlianBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadImageView imgAnimal, @NonNull LoadImageView imgBack,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.imgAnimal = imgAnimal;
    this.imgBack = imgBack;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXunlianBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXunlianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout root, not the parent, is what bind receives.
    // Attaching happens by hand and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_xunlian, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXunlianBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Any null lookup breaks out with id still set to that view's id. For example, if img_animal,
    // img_back and recyclerView are found but tv_title is not, the error names tv_title and
    // view_status is never searched.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The cast assumes the layout root is a ConstraintLayout, and would throw ClassCastException
      // otherwise.
      return new ActivityXunlianBinding((ConstraintLayout) rootView, imgAnimal, imgBack,
          recyclerView, tvTitle, viewStatus);
    }
    // Converts the numeric id into its full resource name, so the message identifies the absent
    // view by name rather than number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
