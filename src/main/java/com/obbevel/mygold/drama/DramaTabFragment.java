package com.obbevel.mygold.drama;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbevel.mygold.RewardMainCoverView;
import com.obbevel.mygold.drama.rongliang.DramaDetailVideoMainView;
import com.obbevel.mygold.message.DramaUnlockMessage;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.VideoPlayListener;

/**
 * A drama tab (ttdrama, rlDrama, dramaV2, dramaV4, dramaV5): the episode player of the tab item's
 * drama (param0 id, param1 src) under the home info cover, which runs the unlock of a locked
 * episode.
 */
public class DramaTabFragment extends BaseFragment {
    private DramaDetailVideoMainView dramaView;
    private final DramaItem drama = new DramaItem();
    /** The locked episode whose unlock is under way. */
    private DramaItem unlocking;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        dramaView = new DramaDetailVideoMainView(getActivity());
        root.addView(dramaView);
        root.addView(new RewardMainCoverView(getActivity()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dramaView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onLockedItemClick(DramaItem episode) {
                unlocking = episode;
                ReadTimerBackend.UnlockDramaReq r = new ReadTimerBackend.UnlockDramaReq();
                r.dramaSrc = episode.src;
                r.dramaId = episode.id;
                // the server counts episodes from 0, the player from 1
                r.dramaPos = (episode.pos - 1) + "";
                r.refer = getType();
                r.image = episode.coverImgUrl;
                EventBus.getDefault().post(r);
            }
        });
        if (drama.id != null) {
            dramaView.setDrama(drama);
        }
        return root;
    }

    /** The tab item's params; a tab selected while the main screen is still being created gets its view later. */
    @Override
    public void onAnalyticsEvent(Object param0, Object param1, Object param2) {
        drama.id = param0 == null ? null : param0.toString();
        drama.src = param1 == null ? null : param1.toString();
        if (dramaView != null) {
            dramaView.setDrama(drama);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDramaUnlock(DramaUnlockMessage message) {
        if (unlocking != null && TextUtils.equals(message.dramaPos, (unlocking.pos - 1) + "")) {
            unlocking.itemViewLock = false;
            unlocking = null;
            dramaView.resumeCurrentItem();
        }
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        dramaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBecomeInvisible() {
        super.onBecomeInvisible();
        dramaView.setVisibility(View.INVISIBLE);
    }
}
