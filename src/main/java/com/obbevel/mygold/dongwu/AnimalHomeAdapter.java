/*
 * Binds each AnimalModel to an item_animal_home row: Glide loads the image resource id into img
 * and desc fills tv_desc.
 */
package com.obbevel.mygold.dongwu;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;

public class AnimalHomeAdapter extends BaseQuickAdapter<AnimalModel, BaseViewHolder> {

    /**
     * The row layout is fixed here, so the adapter only needs to supply the per-item binding.
     */
    public AnimalHomeAdapter() {
        super(R.layout.item_animal_home);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AnimalModel model) {
        AppCompatImageView imageView = holder.getView(R.id.img);
        Glide.with(getContext()).load(model.imgResId).into(imageView);
        holder.setText(R.id.tv_desc, model.desc);
    }

}
