/*
 * Binds the fifteen child views of the activity_shiping_detail layout, plus its ConstraintLayout
 * root, into one object of final fields. The views mix plain widgets with a ConstraintLayout
 * Group, a CameraX PreviewView that shows camera frames, an ExoPlayer StyledPlayerView for
 * playback, and the app's own LoadImageView and ShapeTextView types. inflate always goes through
 * bind, so both entry points apply the same checks. bind looks up each child by id in the order
 * the fields are declared. It returns a binding only when every lookup succeeds, and otherwise
 * throws with the first missing id's resource name.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class ActivityShipingDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is not a container. It applies visibility and elevation changes to
   * the views it references, so toggling it affects those views together.
   */
  @NonNull
  public final Group groupTonghua;

  @NonNull
  public final LoadImageView imgBg;

  @NonNull
  public final LoadImageView imgGuaduan;

  @NonNull
  public final LoadImageView imgHead;

  /**
   * Typed as ShapeTextView, while the ImageView with the same prefix is held in imgJianghua2. Code
   * that treats it as an image view will not compile.
   */
  @NonNull
  public final ShapeTextView imgJianghua;

  @NonNull
  public final ImageView imgJianghua2;

  @NonNull
  public final LoadImageView imgJietong;

  /**
   * Also a ShapeTextView. The ImageView counterpart is imgShexiangtou2, looked up under a
   * separately spelled id.
   */
  @NonNull
  public final ShapeTextView imgShexiangtou;

  @NonNull
  public final ImageView imgShexiangtou2;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWait;

  @NonNull
  public final View viewStatus;

  /**
   * Stores the sixteen references as given, with no null or type checks. bind is the path that
   * guarantees every one was found.
   */
  public ActivityShipingDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupTonghua, @NonNull LoadImageView imgBg, @NonNull LoadImageView imgGuaduan,
      @NonNull LoadImageView imgHead, @NonNull ShapeTextView imgJianghua,
      @NonNull ImageView imgJianghua2, @NonNull LoadImageView imgJietong,
      @NonNull ShapeTextView imgShexiangtou, @NonNull ImageView imgShexiangtou2,
      @NonNull StyledPlayerView playerView, @NonNull PreviewView preview, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull TextView tvWait, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.groupTonghua = groupTonghua;
    this.imgBg = imgBg;
    this.imgGuaduan = imgGuaduan;
    this.imgHead = imgHead;
    this.imgJianghua = imgJianghua;
    this.imgJianghua2 = imgJianghua2;
    this.imgJietong = imgJietong;
    this.imgShexiangtou = imgShexiangtou;
    this.imgShexiangtou2 = imgShexiangtou2;
    this.playerView = playerView;
    this.preview = preview;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvWait = tvWait;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShipingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root receives no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShipingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding afterwards lets a parent supply layout params while the method
    // still returns the layout root. attachToParent true requires a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_shiping_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShipingDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before every lookup, so a break reports exactly the view that failed. For
    // example, if the first eleven lookups succeed and tv_name is absent, id equals R.id.tv_name
    // at the break, and the last three lookups never run.
    missingId: {
      id = R.id.group_tonghua;
      Group groupTonghua = ViewBindings.findChildViewById(rootView, id);
      if (groupTonghua == null) {
        break missingId;
      }

      id = R.id.img_bg;
      LoadImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_guaduan;
      LoadImageView imgGuaduan = ViewBindings.findChildViewById(rootView, id);
      if (imgGuaduan == null) {
        break missingId;
      }

      id = R.id.img_head;
      LoadImageView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) {
        break missingId;
      }

      id = R.id.img_jianghua;
      ShapeTextView imgJianghua = ViewBindings.findChildViewById(rootView, id);
      if (imgJianghua == null) {
        break missingId;
      }

      id = R.id.img_jianghua2;
      ImageView imgJianghua2 = ViewBindings.findChildViewById(rootView, id);
      if (imgJianghua2 == null) {
        break missingId;
      }

      id = R.id.img_jietong;
      LoadImageView imgJietong = ViewBindings.findChildViewById(rootView, id);
      if (imgJietong == null) {
        break missingId;
      }

      id = R.id.img_shexiangtou;
      ShapeTextView imgShexiangtou = ViewBindings.findChildViewById(rootView, id);
      if (imgShexiangtou == null) {
        break missingId;
      }

      // The resource id is img_shexiangtou_2, with an underscore before the digit, unlike
      // img_jianghua2. The layout and this lookup must keep that exact spelling in step.
      id = R.id.img_shexiangtou_2;
      ImageView imgShexiangtou2 = ViewBindings.findChildViewById(rootView, id);
      if (imgShexiangtou2 == null) {
        break missingId;
      }

      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_wait;
      TextView tvWait = ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Casting the root assumes
      // the layout's top element is a ConstraintLayout.
      return new ActivityShipingDetailBinding((ConstraintLayout) rootView, groupTonghua, imgBg,
          imgGuaduan, imgHead, imgJianghua, imgJianghua2, imgJietong, imgShexiangtou,
          imgShexiangtou2, playerView, preview, tvName, tvTime, tvWait, viewStatus);
    }
    // getResourceName returns the full resource name, including package and type, so the exception
    // pinpoints which view id was absent from the inflated layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
