/*
 * Binds each training topic to an item_xunlian_animal row with its title, description and a 4 dp
 * rounded image taken from imageId.
 */
package com.obbevel.mygold.dongwu;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public class XunlianAdapter extends BaseQuickAdapter<XunlianModel, BaseViewHolder> {
    public String category;

    public XunlianAdapter() {
        super(R.layout.item_xunlian_animal);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, XunlianModel item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_desc, item.desc);
        LoadImageView img = holder.getView(R.id.img);
        // imageId is filled in by XunLianFragment.applyImages before the list reaches this
        // adapter.
        img.roundCorner(DisplayUtils.dpToPxApp(4)).setImage(item.imageId);
    }
}
