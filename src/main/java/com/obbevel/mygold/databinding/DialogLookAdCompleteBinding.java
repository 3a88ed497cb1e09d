/*
 * Holds typed references to a ConstraintLayout root and thirty of its descendant views, so callers
 * read fields instead of searching the view tree themselves. The static bind method looks each
 * child up by resource id in a fixed order and stops at the first one it cannot find. It then
 * names that id in a NullPointerException. Only when every lookup succeeds does it cast the root
 * and pass all thirty-one references to the constructor. getRoot then returns the same root object
 * that bind received.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.CountdownView;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

/**
 * Every field is final and set once in the constructor, so an instance keeps pointing at the same
 * views for its whole life; binding a different view tree needs a fresh bind call.
 */
public final class DialogLookAdCompleteBinding implements ViewBinding {
  /**
   * Holds the object bind received, after the cast to ConstraintLayout; getRoot returns this exact
   * reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView btBgBottom;

  @NonNull
  public final LoadImageView btBgTop;

  @NonNull
  public final CardView cardLight;

  @NonNull
  public final CardView cardView1;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final ConstraintLayout clDialogContent;

  @NonNull
  public final CountdownView countdownView;

  /**
   * A ConstraintLayout Group applies visibility changes to every view it references, so changing
   * this one field shows or hides that whole set at once.
   */
  @NonNull
  public final Group groupCountdownTime;

  /**
   * Same Group mechanism as groupCountdownTime, applied to its own set of referenced views.
   */
  @NonNull
  public final Group groupPay;

  @NonNull
  public final LoadImageView imgAd;

  @NonNull
  public final LoadImageView imgCover1;

  @NonNull
  public final LoadImageView imgCover2;

  @NonNull
  public final LoadImageView imgCover3;

  @NonNull
  public final LoadImageView imgTop;

  @NonNull
  public final LoadImageView imgVip;

  @NonNull
  public final TextView tvAdLook;

  @NonNull
  public final TextView tvBg1;

  @NonNull
  public final TextView tvBg2;

  @NonNull
  public final TextView tvBg3;

  @NonNull
  public final ShapeTextView tvBt2;

  @NonNull
  public final TextView tvBtDesc;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDiscountTitle;

  @NonNull
  public final TextView tvDiscountTitle2;

  @NonNull
  public final ShapeTextView tvMoreWay;

  @NonNull
  public final ShapeTextView tvShape1;

  @NonNull
  public final ShapeTextView tvShape3;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDesc;

  public DialogLookAdCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView btBgBottom, @NonNull LoadImageView btBgTop,
      @NonNull CardView cardLight, @NonNull CardView cardView1, @NonNull CardView cardView2,
      @NonNull CardView cardView3, @NonNull ConstraintLayout clDialogContent,
      @NonNull CountdownView countdownView, @NonNull Group groupCountdownTime,
      @NonNull Group groupPay, @NonNull LoadImageView imgAd, @NonNull LoadImageView imgCover1,
      @NonNull LoadImageView imgCover2, @NonNull LoadImageView imgCover3,
      @NonNull LoadImageView imgTop, @NonNull LoadImageView imgVip, @NonNull TextView tvAdLook,
      @NonNull TextView tvBg1, @NonNull TextView tvBg2, @NonNull TextView tvBg3,
      @NonNull ShapeTextView tvBt2, @NonNull TextView tvBtDesc, @NonNull TextView tvDesc,
      @NonNull TextView tvDiscountTitle, @NonNull TextView tvDiscountTitle2,
      @NonNull ShapeTextView tvMoreWay, @NonNull ShapeTextView tvShape1,
      @NonNull ShapeTextView tvShape3, @NonNull TextView tvTitle, @NonNull TextView tvTitleDesc) {
    this.rootView = rootView;
    this.btBgBottom = btBgBottom;
    this.btBgTop = btBgTop;
    this.cardLight = cardLight;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.clDialogContent = clDialogContent;
    this.countdownView = countdownView;
    this.groupCountdownTime = groupCountdownTime;
    this.groupPay = groupPay;
    this.imgAd = imgAd;
    this.imgCover1 = imgCover1;
    this.imgCover2 = imgCover2;
    this.imgCover3 = imgCover3;
    this.imgTop = imgTop;
    this.imgVip = imgVip;
    this.tvAdLook = tvAdLook;
    this.tvBg1 = tvBg1;
    this.tvBg2 = tvBg2;
    this.tvBg3 = tvBg3;
    this.tvBt2 = tvBt2;
    this.tvBtDesc = tvBtDesc;
    this.tvDesc = tvDesc;
    this.tvDiscountTitle = tvDiscountTitle;
    this.tvDiscountTitle2 = tvDiscountTitle2;
    this.tvMoreWay = tvMoreWay;
    this.tvShape1 = tvShape1;
    this.tvShape3 = tvShape3;
    this.tvTitle = tvTitle;
    this.tvTitleDesc = tvTitleDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returning ConstraintLayout rather than plain View narrows the ViewBinding return type, so
    // callers get the root's layout type without a cast.
    return rootView;
  }

  /**
   * Needs rootView to be a ConstraintLayout with all thirty ids below it. The child lookups run
   * before the cast, so a root of another type whose children are all present fails with
   * ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static DialogLookAdCompleteBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the remaining lookups and
    // the constructor and drops straight to the error path.
    missingId: {
      id = R.id.bt_bg_bottom;
      // findChildViewById searches rootView's descendants for the id and returns the match typed
      // to this variable. A view of another class under this id would throw ClassCastException at
      // this assignment instead of yielding null.
      ShapeTextView btBgBottom = ViewBindings.findChildViewById(rootView, id);
      if (btBgBottom == null) {
        break missingId;
      }

      id = R.id.bt_bg_top;
      LoadImageView btBgTop = ViewBindings.findChildViewById(rootView, id);
      if (btBgTop == null) {
        break missingId;
      }

      id = R.id.card_light;
      CardView cardLight = ViewBindings.findChildViewById(rootView, id);
      if (cardLight == null) {
        break missingId;
      }

      id = R.id.card_view_1;
      CardView cardView1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.card_view_2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.card_view_3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.cl_dialog_content;
      ConstraintLayout clDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (clDialogContent == null) {
        break missingId;
      }

      id = R.id.countdown_view;
      CountdownView countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.group_countdown_time;
      // A Group sits in the view tree like any other child, so it is found and checked the same
      // way as the visible views.
      Group groupCountdownTime = ViewBindings.findChildViewById(rootView, id);
      if (groupCountdownTime == null) {
        break missingId;
      }

      id = R.id.group_pay;
      Group groupPay = ViewBindings.findChildViewById(rootView, id);
      if (groupPay == null) {
        break missingId;
      }

      id = R.id.img_ad;
      LoadImageView imgAd = ViewBindings.findChildViewById(rootView, id);
      if (imgAd == null) {
        break missingId;
      }

      id = R.id.img_cover_1;
      LoadImageView imgCover1 = ViewBindings.findChildViewById(rootView, id);
      if (imgCover1 == null) {
        break missingId;
      }

      id = R.id.img_cover_2;
      LoadImageView imgCover2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCover2 == null) {
        break missingId;
      }

      id = R.id.img_cover_3;
      LoadImageView imgCover3 = ViewBindings.findChildViewById(rootView, id);
      if (imgCover3 == null) {
        break missingId;
      }

      id = R.id.img_top;
      LoadImageView imgTop = ViewBindings.findChildViewById(rootView, id);
      if (imgTop == null) {
        break missingId;
      }

      id = R.id.img_vip;
      LoadImageView imgVip = ViewBindings.findChildViewById(rootView, id);
      if (imgVip == null) {
        break missingId;
      }

      id = R.id.tv_ad_look;
      TextView tvAdLook = ViewBindings.findChildViewById(rootView, id);
      if (tvAdLook == null) {
        break missingId;
      }

      id = R.id.tv_bg_1;
      TextView tvBg1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBg1 == null) {
        break missingId;
      }

      id = R.id.tv_bg_2;
      TextView tvBg2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBg2 == null) {
        break missingId;
      }

      id = R.id.tv_bg_3;
      TextView tvBg3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBg3 == null) {
        break missingId;
      }

      id = R.id.tv_bt_2;
      ShapeTextView tvBt2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBt2 == null) {
        break missingId;
      }

      id = R.id.tv_bt_desc;
      TextView tvBtDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBtDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_discount_title;
      TextView tvDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tv_discount_title_2;
      TextView tvDiscountTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_more_way;
      ShapeTextView tvMoreWay = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreWay == null) {
        break missingId;
      }

      id = R.id.tv_shape_1;
      ShapeTextView tvShape1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShape1 == null) {
        break missingId;
      }

      id = R.id.tv_shape_3;
      ShapeTextView tvShape3 = ViewBindings.findChildViewById(rootView, id);
      if (tvShape3 == null) {
        break missingId;
      }

      // The first absent id wins. If tv_title and tv_title_desc are both absent, id still equals
      // R.id.tv_title when control leaves the block, so only tv_title appears in the message.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_desc;
      TextView tvTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDesc == null) {
        break missingId;
      }

      // Reached only when none of the thirty lookups broke out of the block; the cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new DialogLookAdCompleteBinding((ConstraintLayout) rootView, btBgBottom, btBgTop,
          cardLight, cardView1, cardView2, cardView3, clDialogContent, countdownView,
          groupCountdownTime, groupPay, imgAd, imgCover1, imgCover2, imgCover3, imgTop, imgVip,
          tvAdLook, tvBg1, tvBg2, tvBg3, tvBt2, tvBtDesc, tvDesc, tvDiscountTitle, tvDiscountTitle2,
          tvMoreWay, tvShape1, tvShape3, tvTitle, tvTitleDesc);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the absent view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind either returns a binding with every field non-null or returns
    // nothing at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
