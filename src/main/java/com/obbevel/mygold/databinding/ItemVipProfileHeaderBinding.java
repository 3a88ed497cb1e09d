package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;

/**
 * Binds item_vip_profile_header, the page of the VIP "my" tab.
 */
public final class ItemVipProfileHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group groupBt;

  @NonNull
  public final RecyclerView rcvMy;

  @NonNull
  public final TextView tvBtBg;

  @NonNull
  public final TextView tvSelectedPrice;

  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvSubtitle2;

  @NonNull
  public final TextView tvSubtitle3;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewStatusBar;

  public ItemVipProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupBt,
      @NonNull RecyclerView rcvMy, @NonNull TextView tvBtBg, @NonNull TextView tvSelectedPrice,
      @NonNull TextView tvSubtitle1, @NonNull TextView tvSubtitle2, @NonNull TextView tvSubtitle3,
      @NonNull TextView tvTitle, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.groupBt = groupBt;
    this.rcvMy = rcvMy;
    this.tvBtBg = tvBtBg;
    this.tvSelectedPrice = tvSelectedPrice;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvSubtitle3 = tvSubtitle3;
    this.tvTitle = tvTitle;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vip_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipProfileHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_bt;
      Group groupBt = ViewBindings.findChildViewById(rootView, id);
      if (groupBt == null) {
        break missingId;
      }

      id = R.id.rcv_my;
      RecyclerView rcvMy = ViewBindings.findChildViewById(rootView, id);
      if (rcvMy == null) {
        break missingId;
      }

      id = R.id.tv_bt_bg;
      TextView tvBtBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBtBg == null) {
        break missingId;
      }

      id = R.id.tv_selected_price;
      TextView tvSelectedPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPrice == null) {
        break missingId;
      }

      id = R.id.tv_subtitle1;
      TextView tvSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle1 == null) {
        break missingId;
      }

      id = R.id.tv_subtitle2;
      TextView tvSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle2 == null) {
        break missingId;
      }

      id = R.id.tv_subtitle3;
      TextView tvSubtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      return new ItemVipProfileHeaderBinding((ConstraintLayout) rootView, groupBt, rcvMy, tvBtBg,
          tvSelectedPrice, tvSubtitle1, tvSubtitle2, tvSubtitle3, tvTitle, viewStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
