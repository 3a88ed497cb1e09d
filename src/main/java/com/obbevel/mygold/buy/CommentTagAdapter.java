/*
 * Adapter that writes each string item into the tv_tag view of its row; the protected constructor
 * passes layout id 0 to BaseQuickAdapter.
 */
package com.obbevel.mygold.buy;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;

public class CommentTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_tag, s);
    }

    protected CommentTagAdapter() {
        super(0);
    }
}
