/*
 * Renders each page string from NovelDetailActivity's loader as one item_novel_page row, putting
 * the whole string into tv_item.
 */
package com.obbevel.mygold.child;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;

public class NovelPageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NovelPageAdapter() {
        super(R.layout.item_novel_page);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_item, s);
    }
}
