/*
 * Binds drama episodes to item_drama_video rows and keeps an ExoPlayer list that it passes to
 * every row's bind, along with the item, its adapter position and the login flag. releasePlayers
 * releases and empties that list when the hosting view detaches.
 */
package com.obbevel.mygold.drama.rongliang;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.exoplayer2.ExoPlayer;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.drama.DramaItem;

import java.util.LinkedList;
import java.util.List;

public class DramaVideoAdapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> {
    private Context context;
    private boolean needLogin;
    private List<ExoPlayer> players = new LinkedList<>();
    private DramaDetailVideoMainView mainView;

    public DramaVideoAdapter(Context context, DramaDetailVideoMainView mainView, List<DramaItem> data, boolean needLogin) {
        super(R.layout.item_drama_video, data);
        this.context = context;
        this.mainView = mainView;
        this.needLogin = needLogin;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DramaItem item) {
        DramaVideoItemView videoView = helper.getView(R.id.video_view);
        int position = helper.getBindingAdapterPosition();
        videoView.bind(players, item, position, needLogin);
    }

    /** Releases every player handed to the rows, once the list's page is gone. */
    public void releasePlayers() {
        // The list is cleared after releasing so later binds never receive released players.
        for (ExoPlayer player : players) {
            player.release();
        }
        players.clear();
    }

    /**
     * Rebinds all rows only when the flag actually changes, so every row's bind sees the new
     * value.
     */
    public void setNeedLogin(boolean need) {
        if (this.needLogin != need) {
            this.needLogin = need;
            notifyDataSetChanged();
        }
    }
}
