/*
 * Binds each ChildNovelModel to one item_children row: the cover comes from the model's icon with
 * 6dp rounded corners, and tv_title and tv_desc show its title and introduction.
 * ChildrenNovelFragment creates this adapter and fills it with setList.
 */
package com.obbevel.mygold.child;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public class ChildrenNovelAdapter  extends BaseQuickAdapter<ChildNovelModel, BaseViewHolder> {
    public ChildrenNovelAdapter(){
        super(R.layout.item_children);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ChildNovelModel childNovelModel) {
        LoadImageView imageView = baseViewHolder.getView(R.id.img_cover);
        imageView.roundCorner(DisplayUtils.dpToPxApp(6.0F)).setImage(childNovelModel.icon);
        baseViewHolder.setText(R.id.tv_title, childNovelModel.title);
        baseViewHolder.setText(R.id.tv_desc, childNovelModel.introduction);
    }
}
