/*
 * Adapter that fills item_home_limit rows with a LimitedItem's image, title and description.
 */
package com.obbevel.mygold.buy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public class HomeLimitedAdapter extends BaseQuickAdapter<DramaTabBuyInfoModel.LimitedItem, BaseViewHolder> {
    public HomeLimitedAdapter() {
        super(R.layout.item_home_limit);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, DramaTabBuyInfoModel.LimitedItem limitedDesc) {
        LoadImageView imgItem = baseViewHolder.getView(R.id.img_item);
        // An empty URL leaves the image view untouched, so a reused row keeps whatever image it
        // showed before.
        if (!TextUtils.isEmpty(limitedDesc.imageUrl)) {
            if (limitedDesc.imageUrl.contains("icon_big_red")) {
                imgItem.setImage(limitedDesc.imageUrl);
            } else if (limitedDesc.imageUrl.contains("icon_refund")) {
                imgItem.setImage(limitedDesc.imageUrl);
            } else if (limitedDesc.imageUrl.contains("icon_vip_buy_withdraw")) {
                imgItem.setImage(R.mipmap.icon_vip_buy_withdraw);
            } else {
                imgItem.setImage(limitedDesc.imageUrl);
            }
        }
        baseViewHolder.setText(R.id.tv_item_title, limitedDesc.title);
        baseViewHolder.setText(R.id.tv_item_desc, limitedDesc.desc);
    }
}
