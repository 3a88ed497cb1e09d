/*
 * Binds five views of R.layout.view_countdown, three ShapeTextView fields and two TextView fields,
 * to final fields. inflate attaches the layout into a required parent and binds that parent. bind
 * checks the ids in order and throws on the first missing one, naming it.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.baseView.ShapeTextView;

public final class ViewCountdownBinding implements ViewBinding {
    /**
     * The view searched by bind and returned by getRoot; it is the caller's parent when the
     * binding is built through inflate.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ShapeTextView tvTimeHour;

    @NonNull
    public final ShapeTextView tvTimeMinute;

    @NonNull
    public final ShapeTextView tvTimeSecond;

    @NonNull
    public final TextView tvTimeTag1;

    @NonNull
    public final TextView tvTimeTag2;

    /**
     * tvTimeHour, tvTimeMinute and tvTimeSecond share a type, as do the two tag views, so their
     * positions here must match the call in bind.
     */
    public ViewCountdownBinding(@NonNull View rootView, @NonNull ShapeTextView tvTimeHour,
                                 @NonNull ShapeTextView tvTimeMinute,
                                 @NonNull ShapeTextView tvTimeSecond,
                                 @NonNull TextView tvTimeTag1, @NonNull TextView tvTimeTag2) {
        this.rootView = rootView;
        this.tvTimeHour = tvTimeHour;
        this.tvTimeMinute = tvTimeMinute;
        this.tvTimeSecond = tvTimeSecond;
        this.tvTimeTag1 = tvTimeTag1;
        this.tvTimeTag2 = tvTimeTag2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCountdownBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        // Run-time guard, as @NonNull is not enforced; throws before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the layout's views to parent, then binds parent itself.
        inflater.inflate(R.layout.view_countdown, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewCountdownBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error path can name it. For example, if
        // tv_time_second is absent, the hour and minute lookups succeed and the message ends in
        // :id/tv_time_second.
        int id;
        missingId:
        {
            id = R.id.tv_time_hour;
            ShapeTextView tvTimeHour = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeHour == null) {
                break missingId;
            }

            id = R.id.tv_time_minute;
            ShapeTextView tvTimeMinute = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeMinute == null) {
                break missingId;
            }

            id = R.id.tv_time_second;
            ShapeTextView tvTimeSecond = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeSecond == null) {
                break missingId;
            }

            id = R.id.tv_time_tag_1;
            TextView tvTimeTag1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeTag1 == null) {
                break missingId;
            }

            id = R.id.tv_time_tag_2;
            TextView tvTimeTag2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeTag2 == null) {
                break missingId;
            }

            return new ViewCountdownBinding(rootView, tvTimeHour, tvTimeMinute, tvTimeSecond,
                    tvTimeTag1, tvTimeTag2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
