package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.baseView.ShapeTextView;

/**
 * Binding for dialog_select_sex. tvTitle, btnFirst, tvFirstDesc, tvFirstSubDesc, btnSecond, tvSecondDesc, tvSecondSubDesc, tvThird, tvJump are all required.
 */
public final class DialogSelectSexBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ShapeTextView btnFirst;

  @NonNull
  public final TextView tvFirstDesc;

  @NonNull
  public final TextView tvFirstSubDesc;

  @NonNull
  public final ShapeTextView btnSecond;

  @NonNull
  public final TextView tvSecondDesc;

  @NonNull
  public final TextView tvSecondSubDesc;

  @NonNull
  public final TextView tvThird;

  @NonNull
  public final TextView tvJump;

  public DialogSelectSexBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ShapeTextView btnFirst, @NonNull TextView tvFirstDesc, @NonNull TextView tvFirstSubDesc, @NonNull ShapeTextView btnSecond, @NonNull TextView tvSecondDesc, @NonNull TextView tvSecondSubDesc, @NonNull TextView tvThird, @NonNull TextView tvJump) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnFirst = btnFirst;
    this.tvFirstDesc = tvFirstDesc;
    this.tvFirstSubDesc = tvFirstSubDesc;
    this.btnSecond = btnSecond;
    this.tvSecondDesc = tvSecondDesc;
    this.tvSecondSubDesc = tvSecondSubDesc;
    this.tvThird = tvThird;
    this.tvJump = tvJump;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectSexBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_first;
      ShapeTextView btnFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnFirst == null) {
        break missingId;
      }

      id = R.id.tv_first_desc;
      TextView tvFirstDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstDesc == null) {
        break missingId;
      }

      id = R.id.tv_first_sub_desc;
      TextView tvFirstSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstSubDesc == null) {
        break missingId;
      }

      id = R.id.btn_second;
      ShapeTextView btnSecond = ViewBindings.findChildViewById(rootView, id);
      if (btnSecond == null) {
        break missingId;
      }

      id = R.id.tv_second_desc;
      TextView tvSecondDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondDesc == null) {
        break missingId;
      }

      id = R.id.tv_second_sub_desc;
      TextView tvSecondSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondSubDesc == null) {
        break missingId;
      }

      id = R.id.tv_third;
      TextView tvThird = ViewBindings.findChildViewById(rootView, id);
      if (tvThird == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      return new DialogSelectSexBinding((LinearLayout) rootView, tvTitle, btnFirst, tvFirstDesc, tvFirstSubDesc, btnSecond, tvSecondDesc, tvSecondSubDesc, tvThird, tvJump);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
