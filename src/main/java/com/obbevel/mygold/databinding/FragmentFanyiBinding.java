package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

/**
 * Binding for fragment_fanyi. statusBar, leftIcon, switchIcon, rightIcon, tvTime, recordAnim, btnRecord are all required.
 */
public final class FragmentFanyiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final LoadImageView leftIcon;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final LoadImageView rightIcon;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LottieAnimationView recordAnim;

  @NonNull
  public final TextView btnRecord;

  public FragmentFanyiBinding(@NonNull LinearLayout rootView, @NonNull View statusBar, @NonNull LoadImageView leftIcon, @NonNull ImageView switchIcon, @NonNull LoadImageView rightIcon, @NonNull TextView tvTime, @NonNull LottieAnimationView recordAnim, @NonNull TextView btnRecord) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.leftIcon = leftIcon;
    this.switchIcon = switchIcon;
    this.rightIcon = rightIcon;
    this.tvTime = tvTime;
    this.recordAnim = recordAnim;
    this.btnRecord = btnRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFanyiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFanyiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fanyi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFanyiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.left_icon;
      LoadImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.switch_icon;
      ImageView switchIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      LoadImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.record_anim;
      LottieAnimationView recordAnim = ViewBindings.findChildViewById(rootView, id);
      if (recordAnim == null) {
        break missingId;
      }

      id = R.id.btn_record;
      TextView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      return new FragmentFanyiBinding((LinearLayout) rootView, statusBar, leftIcon, switchIcon, rightIcon, tvTime, recordAnim, btnRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
