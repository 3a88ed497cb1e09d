/*
 * Binds each MessageModel to one item_message row and renders its message text as HTML in
 * tv_message.
 */
package com.obbevel.mygold.my;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {
    public MessageAdapter(@Nullable List<MessageModel> data) {
        // Starts with the given list; MessageActivity passes null here and fills the list later
        // through setList.
        super(R.layout.item_message, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MessageModel item) {
        // A null or empty message clears tv_message.
        if (!TextUtils.isEmpty(item.message)) {
            helper.setText(R.id.tv_message, Html.fromHtml(item.message));
        } else {
            helper.setText(R.id.tv_message, "");
        }
    }
}
