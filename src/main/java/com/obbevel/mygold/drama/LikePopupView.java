/*
 * Shows an attached popup listing CloseOptionModel choices for one drama. The caller sets options,
 * dramaItem and resultCallback before the popup is created. onCreate binds the layout and the
 * list. A tap sends the chosen key to the backend's commentDrama call with the drama id and src,
 * closes the popup, then hands the key to resultCallback. Showing and dismissal are reported
 * through Reportable, and binding is dropped on dismiss.
 */
package com.obbevel.mygold.drama;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.buy.Reportable;
import com.obbevel.mygold.databinding.PopupViewLikeBinding;
import com.obbevel.mygold.dialog.BaseAttachPopupView;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LikePopupView extends BaseAttachPopupView implements Reportable {

    /**
     * Receives the chosen option key. It may stay null, in which case a choice is only sent to the
     * backend and the popup closed.
     */
    public ResultCallback<String> resultCallback;

    public DramaItem dramaItem;
    public PopupViewLikeBinding binding;
    public Adapter optionAdapter;

    /**
     * Read in onCreate and again by index on each tap, so the list must not change while the popup
     * is open.
     */
    public List<CloseOptionModel> options;

    public LikePopupView(android.content.Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_view_like;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = PopupViewLikeBinding.bind(getPopupImplView());

        // Without options nothing is built: dismiss() runs and optionAdapter stays null.
        if (options == null || options.size() == 0) {
            dismiss();
            return;
        }

        optionAdapter = new Adapter(options);
        binding.list.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> LikePopupView.this.onOptionClick(baseQuickAdapter, view, i));
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

        reportDismiss();
        // Cleared after reporting, and not used again until a new onCreate binds it.
        binding = null;
    }

    @Override
    public void onShow() {
        super.onShow();

        reportShow();
    }

    private void onOptionClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // i is the adapter position. It matches an index in options because the adapter was built
        // from this same list.
        CloseOptionModel closeOptionModel = options.get(i);
        reportChoice(closeOptionModel.key);

        // dismiss() runs before the callback, and also when resultCallback is null.
        dismiss();

        if (resultCallback != null) {
            resultCallback.onResult(closeOptionModel.key);
        }

    }

    /**
     * The request is queued, and both its response and its failure are ignored. getContext() is
     * cast to Activity, so the popup must be built with an Activity context. With no dramaItem,
     * nothing is sent.
     */
    public final void reportChoice(String key) {
        if (dramaItem == null) return;
        HttpClientFactory.getRetrofit().create(ReadTimerBackend.class).commentDrama(dramaItem.id, dramaItem.src, key).enqueue(new ActivityCallback<Void>((Activity) getContext()) {
            @Override
            public void handleResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void handleFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    public class Adapter extends BaseQuickAdapter<CloseOptionModel, BaseViewHolder> {

        public Adapter(@Nullable List<CloseOptionModel> data) {
            super(R.layout.item_like, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, CloseOptionModel item) {
            baseViewHolder.setText(R.id.tv_item, item.value);

            // Only the key "viewed" gets an icon; any other key passes 0 to setImage.
            int image = 0;
            if (TextUtils.equals("viewed", item.key)) {
                image = R.mipmap.icon_drama_viewed;
            } else if (TextUtils.equals("unlike", item.key)) {
                // "unlike" has no icon
            }
            LoadImageView loadImageView = baseViewHolder.getView(R.id.img_icon);
            loadImageView.setImage(image);
        }
    }
}
