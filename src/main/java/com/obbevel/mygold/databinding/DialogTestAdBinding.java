package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;

/**
 * Binding for dialog_test_ad: the one required test button.
 */
public final class DialogTestAdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView testButton;

  public DialogTestAdBinding(@NonNull LinearLayout rootView, @NonNull TextView testButton) {
    this.rootView = rootView;
    this.testButton = testButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestAdBinding bind(@NonNull View rootView) {
    int id = R.id.test_button;
    TextView testButton = ViewBindings.findChildViewById(rootView, id);
    if (testButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new DialogTestAdBinding((LinearLayout) rootView, testButton);
  }
}
