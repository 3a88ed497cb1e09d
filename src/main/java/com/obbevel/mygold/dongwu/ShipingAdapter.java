/*
 * Adapter that fills each item_shiping row from a ShipingModel, setting the head image from headId
 * and the name text from name.
 */
package com.obbevel.mygold.dongwu;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public class ShipingAdapter extends BaseQuickAdapter<ShipingModel, BaseViewHolder> {
    public ShipingAdapter() {
        super(R.layout.item_shiping);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ShipingModel item) {
        LoadImageView imgHead = holder.getView(R.id.img_head);
        imgHead.setImage(item.headId);
        holder.setText(R.id.tv_name, item.name);
    }
}
