/*
 * Renders each detail string as one text row, showing lines marked with the title: prefix as bold
 * size-17 headings and all other lines as normal size-12 text.
 */
package com.obbevel.mygold.dongwu;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;

import span.SpanBuilder;
import span.FontStyle;

public class XunlianDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public XunlianDetailAdapter() {
        super(R.layout.item_xunlian_detail);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        // Empty rows clear the text and set nothing else.
        if (TextUtils.isEmpty(item)) {
            holder.setText(R.id.tv_item, "");
            return;
        }
        boolean bold = item.startsWith("title:");
        if (bold) {
            // replace removes every occurrence, not only the prefix: "title:A title:B" becomes "A
            // B".
            item = item.replace("title:", "");
        }
        holder.setText(R.id.tv_item, SpanBuilder.create().append(item)
                        .style(bold ? FontStyle.BOLD : FontStyle.NORMAL)
                        .size(bold ? 17 : 12)
                        .build());
    }
}
