/*
 * Binds the activity_feed_back layout: a ConstraintLayout root plus seven required children, among
 * them the feedback EditText, a ShapeFrameLayout content area, a RewardMainCoverView and a
 * ShapeTextView confirm button. Both inflate overloads delegate to bind, which can also be called
 * on an existing tree. bind resolves the ids in field order and throws NullPointerException naming
 * the first absent one. Any instance it returns therefore has every field set.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.RewardMainCoverView;
import com.obbevel.mygold.view.baseView.ShapeFrameLayout;
import com.obbevel.mygold.view.baseView.ShapeTextView;

public final class ActivityFeedBackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText etFeedBack;

  @NonNull
  public final ShapeFrameLayout flContent;

  @NonNull
  public final RewardMainCoverView rewardMainCover;

  @NonNull
  public final ShapeTextView tvSure;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewStatus;

  /**
   * The constructor only stores the references it is given and performs no lookups or checks of
   * its own.
   */
  public ActivityFeedBackBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull EditText etFeedBack, @NonNull ShapeFrameLayout flContent,
      @NonNull RewardMainCoverView rewardMainCover, @NonNull ShapeTextView tvSure,
      @NonNull TextView tvTitle, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.back = back;
    this.etFeedBack = etFeedBack;
    this.flContent = flContent;
    this.rewardMainCover = rewardMainCover;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout params; the view is then
    // added explicitly, which needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each failed lookup jumps out of this labelled block with id still holding the failing
    // resource.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.et_feed_back;
      EditText etFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (etFeedBack == null) {
        break missingId;
      }

      id = R.id.fl_content;
      ShapeFrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.reward_main_cover;
      RewardMainCoverView rewardMainCover = ViewBindings.findChildViewById(rootView, id);
      if (rewardMainCover == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      ShapeTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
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

      // The cast is unchecked, so a root of any other type throws ClassCastException.
      return new ActivityFeedBackBinding((ConstraintLayout) rootView, back, etFeedBack, flContent,
          rewardMainCover, tvSure, tvTitle, viewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking tv_sure gets here after back through reward_main_cover were
    // all found, and the message names tv_sure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
