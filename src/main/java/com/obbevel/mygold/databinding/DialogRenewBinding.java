package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ui.BreatheTextView;

/** Views of dialog_renew.xml (the auto-renew explanation sheet). */
public final class DialogRenewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView close;
    @NonNull
    public final TextView title;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tips;
    @NonNull
    public final BreatheTextView button;

    private DialogRenewBinding(@NonNull LinearLayout rootView, @NonNull TextView close, @NonNull TextView title,
                               @NonNull RecyclerView recyclerView, @NonNull TextView tips, @NonNull BreatheTextView button) {
        this.rootView = rootView;
        this.close = close;
        this.title = title;
        this.recyclerView = recyclerView;
        this.tips = tips;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRenewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.close;
            TextView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }
            id = R.id.button;
            BreatheTextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            return new DialogRenewBinding((LinearLayout) rootView, close, title, recyclerView, tips, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
