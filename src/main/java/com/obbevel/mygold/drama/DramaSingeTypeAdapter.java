/*
 * Binds DramaItem rows into a list that uses one layout. Each row gets a cover card sized to
 * coverWidth by coverHeight, a cover image loaded by Glide, a like icon chosen by the history
 * flag, and three lines of text. A failed cover load is logged and sent through Reporter with the
 * item id, title and image URL. A successful load needs no extra handling.
 */
package com.obbevel.mygold.drama;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ViewUtils;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

public class DramaSingeTypeAdapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> {

    /**
     * Size used for both the cover card and the Glide request. Both start at 0, so the owner sets
     * them before rows bind.
     */
    public int coverWidth;
    public int coverHeight;

    public DramaSingeTypeAdapter() {
        super(R.layout.item_drama_single_type);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, DramaItem item) {

        CardView cover = baseViewHolder.getView(R.id.cd_cover);
        ViewUtils.setSize(cover, coverWidth, coverHeight);

        LoadImageView imgCover = baseViewHolder.getView(R.id.img_cover);
        // The main request is sized to the card. The thumbnail is a second, unsized request for
        // the same URL, shown until the sized one finishes.
        Glide.with(getContext())
                .load(item.coverImgUrl).override(coverWidth, coverHeight)
                .thumbnail(Glide.with(getContext())
                        .load(item.coverImgUrl))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide go on and place the image into the target
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtils.info("xxq", "onLoadFailed: 图片加载失败 " + item.coverImgUrl + " title = " + item.title + " 失败原因 = " + e.getMessage());
                        Map<String, String> map = new HashMap<>();
                        map.put("id", item.id);
                        map.put("title", item.title);
                        map.put("image", item.coverImgUrl);
                        report("imageLoadFailed", "DramaFragmentV4", map);
                        // Returning false keeps Glide's normal failure handling for the target.
                        return false;
                    }
                }).into(imgCover);

        LoadImageView img_like = baseViewHolder.getView(R.id.img_like);
        // history true picks icon_like; false picks icon_unlike.
        img_like.setImage(item.history ? R.mipmap.icon_like : R.mipmap.icon_unlike);

        baseViewHolder.setText(R.id.tv_desc_1, item.col3Desc);
        baseViewHolder.setText(R.id.tv_title, item.title);
        baseViewHolder.setText(R.id.tv_desc_2, item.introduce);

    }

    /**
     * Reports under this class's name, with an empty string, 0 and the current ElapsedTimer value
     * as the fixed leading arguments.
     */
    private void report(String name, String refer, Map<String, String> data) {
        Reporter.report(getClass().getName(), "", 0, ElapsedTimer.getElapsed(), name, refer, data);
    }
}
