/*
 * Hosts a NativeVideoMainView and relays lifecycle, hidden-state and ad pause/resume events to it,
 * so playback is started, paused, resumed or stopped. createReportData saves the feed's source,
 * uid, video list and position. onAnalyticsEvent reads the same keys to restore a feed or, when
 * given no map, loads a fresh one unless one is already loaded. Event-bus messages show a timed
 * easter egg that claims a reward, schedule a one-time swipe-up hint on video play, and post a
 * play event again after a successful login. uiHandler holds the delayed egg-hide and hint
 * callbacks, and onDestroyView clears them.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Refreshable;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.WindowUtils;
import com.tencent.mmkv.MMKV;

import events.EggShowEvent;
import events.LoginChangeEvent;
import events.LoginEvent;
import events.PauseByAdEvent;
import events.ResumeFromAdEvent;
import events.VideoPlayEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class VideoFragment extends BaseFragment implements Refreshable {
    public View goldsView;
    public View statusBarView;
    public NativeVideoMainView mainView;
    public TextView noteView;
    public LottieAnimationView eggView;
    public UiHandler uiHandler;
    public View touchUpView;
    /**
     * Set when the swipe-up hint is scheduled; it is cancelled and nulled if the video changes
     * first.
     */
    public Runnable touchUpGuideRunnable;
    /**
     * Id from the last VideoPlayEvent, used to tell when playback has moved to another video.
     */
    public String currentVideoId;
    /**
     * Kept so a value set before the view exists is applied in onCreateView.
     */
    public boolean headerVisible = false;

    public VideoFragment() {

    }

    /**
     * INVISIBLE rather than GONE keeps the status bar's space in the layout.
     */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
        if (statusBarView != null) {
            statusBarView.setVisibility(headerVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_video, container, false);

        statusBarView = view.findViewById(R.id.head_statusbar);
        statusBarView.setVisibility(headerVisible ? View.VISIBLE : View.INVISIBLE);

        mainView = (NativeVideoMainView) view.findViewById(R.id.videoMainView);

        noteView = view.findViewById(R.id.note2);
        goldsView = view.findViewById(R.id.golds);
        EcpmUtil.enabled.booleanValue();
        // Created on the main thread in onCreateView, so the posted egg and hint callbacks run on
        // it.
        uiHandler = new UiHandler();

        touchUpView = view.findViewById(R.id.touch_up);
        // Any press on the hint overlay fades it out; returning false leaves the touch unconsumed.
        touchUpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.animate().alpha(0).setDuration(200).start();
                }
                return false;
            }
        });

        // Without a base login, the tap asks for login instead of opening the withdraw page.
        goldsView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginChangeEvent());
                    return;
                }

                EventBus.getDefault().post(new GotoPageMessage("withdraw"));
            }
        });

        eggView = view.findViewById(R.id.easter_egg);
        // Hides the egg right after sending the claim; the reply's floating text is still anchored
        // on eggView.
        eggView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                requestEggReward();
                eggView.setVisibility(View.INVISIBLE);
            }
        });

        view.findViewById(R.id.img_back2).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AppServer.isDuoduoVersion();
                notifyClose();
            }
        });

        return view;
    }

    /**
     * reason is expected to be a map with an Integer "source". Values 0, 1, 3 and 4 call the user,
     * favourite, search and list setters with "uid", and 2 resets. Every source except 4 then
     * restores "list" at "pos", while 4 hands them to setPlaylist.
     */
    @Override
    public void onAnalyticsEvent(Object reason, Object subReason, @Nullable Object extra) {
        if (mainView == null) {
            return;
        }

        Map<String, Object> params = (Map<String, Object>) reason;
        if (params != null) {
            Integer source = (Integer) params.get("source");
            if (source == 0) {
                mainView.setUserSource((String) params.get("uid"));
            } else if (source == 1) {
                mainView.setFavoriteSource((String) params.get("uid"));
            } else if (source == 2) {
                mainView.resetSource();
            } else if (source == 3) {
                mainView.setSearchSource((String) params.get("uid"),(String) params.get("search"));
            } else if (source == 4) {
                mainView.setListSource((String) params.get("uid"));
                mainView.setPlaylist((List) params.get("list"), (Integer) params.get("pos"));
            }

            if (source != 4) {
                mainView.restoreVideos((List) params.get("list"), (Integer) params.get("pos"));
            }
        } else {
            // With no saved state, a feed that is already loaded is left alone; otherwise the
            // source is reset and the feed refreshed.
            if (mainView.isLoaded()) {
                return;
            }
            mainView.resetSource();
            mainView.refresh();
        }
    }

    @Override
    public BaseFragment.ReportData createReportData() {
        BaseFragment.ReportData reportData = new BaseFragment.ReportData();
        if (mainView == null) {
            return reportData;
        }

        // Uses the same keys that onAnalyticsEvent reads.
        reportData.param1 = ImmutableMap.of(
                "source", mainView.getVideoSource(),
                "uid", mainView.getSourceUid(),
                "list", mainView.getVideos(),
                "pos", mainView.getCurrentVideoPos());

        return reportData;
    }

    @Override
    public void onDestroyView() {
        if (mainView != null) {
            mainView.release();
        }

        // Clearing the handler drops a pending hideEgg, which would otherwise dereference eggView
        // after it is nulled; a null eggView also makes a late reward reply skip its animation.
        touchUpGuideRunnable = null;
        uiHandler.removeCallbacksAndMessages(null);
        eggView = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseByAd(PauseByAdEvent message) {
        if (this.mainView != null) {
            this.mainView.pause(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResumeFromAd(ResumeFromAdEvent message) {
        if (this.mainView != null) {
            this.mainView.resume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops playback with true, while onStop passes false; showing again resumes
        // playback and restores the window flags.
        if (hidden) {
            if (this.mainView != null) {
                this.mainView.stop(true);
            }
        } else {
            if (this.mainView != null && !isHidden()) {
                this.mainView.resume();
            }
            updateWindowFlags();
        }
    }

    @Override
    public void onPause() {
        if (this.mainView != null) {
            this.mainView.pause(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Playback resumes only when the fragment is not hidden, so a hidden fragment stays
        // paused.
        if (this.mainView != null && !isHidden()) {
            this.mainView.resume();
        }
        super.onResume();
        updateWindowFlags();
    }

    @Override
    public void onStart() {
        // Nothing starts here while hidden or when AppServer.isDuoduoVersion() is true.
        if (this.mainView != null && !isHidden() && !AppServer.isDuoduoVersion()) {
            this.mainView.start();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        if (this.mainView != null) {
            this.mainView.stop(false);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEggMessage(EggShowEvent message) {
        // The show is reported for every message, but the egg only starts when not already
        // visible: one animation repeat, then a hide after 10 s.
        reportEvent("show", "showEgg", null);
        if (this.eggView != null && this.eggView.getVisibility() != View.VISIBLE) {
            this.eggView.setRepeatCount(1);
            this.eggView.setVisibility(View.VISIBLE);
            this.eggView.playAnimation();
            Runnable hideEggRunnable = () -> hideEgg();
            uiHandler.postDelayed(hideEggRunnable, 10000);
        }
    }

    /**
     * Runs from uiHandler; onDestroyView removes it before eggView is nulled.
     */
    public final void hideEgg() {
        this.eggView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refresh() {
        if (mainView != null) {
            mainView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        // A successful login posts a play event for the current video again.
        if (event.isSuccess()) {
            postVideoEvent();
        }
    }

    /**
     * Skipped while hidden so a hidden fragment does not change the activity window; otherwise it
     * turns the light status bar off and clears fullscreen.
     */
    public void updateWindowFlags() {
        if (isHidden()) {
            return;
        }
        WindowUtils.setLightStatusBar(getActivity(), false);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayMessage(VideoPlayEvent event) {
        //觸摸上滑提示只顯示一次
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("touch_up_guide_showed", 0) == 0) {
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("touch_up_guide_showed", 1).commit();
            if (!AppServer.isDuoduoVersion()) {
                touchUpGuideRunnable = () -> showTouchUpHint();
                uiHandler.postDelayed(touchUpGuideRunnable, event.delayMillis);
            }
        }

        // Example: the first event, for video A, schedules the hint and records A; an event for B
        // before the delay cancels it, and because the flag is already set it is never scheduled
        // again.
        if (touchUpGuideRunnable != null && !Strings.isNullOrEmpty(currentVideoId) && !currentVideoId.equals(event.videoId)) {
            uiHandler.removeCallbacks(touchUpGuideRunnable);
            touchUpGuideRunnable = null;
        }
        // Records a new id; an equal id leaves it unchanged.
        if (Strings.isNullOrEmpty(currentVideoId) || !currentVideoId.equals(event.videoId)) {
            currentVideoId = event.videoId;
        }
    }

    public final void showTouchUpHint() {
        touchUpView.animate().alpha(1).setDuration(200).start();
    }

    /**
     * Needs an attached activity, since it reads getActivity()'s class name.
     */
    public void postVideoEvent() {
        EventBus.getDefault().post(new VideoPlayEvent(getActivity().getClass().getName(), "video", currentVideoId, currentVideoId, 21000));
    }

    /**
     * Adds no overrides; it only queues the delayed callbacks.
     */
    public static class UiHandler extends Handler {

    }

    public final void requestEggReward() {
        // Failures are ignored; a successful reply with a non-zero amount shows that amount as
        // floating text over the egg if the view still exists.
        HttpClientFactory.getRetrofit().create(ReadTimerBackend.class).reportEggReward().enqueue(new ActivityCallback<ReadTimerBackend.EggRewardResponse>(getActivity()) {
            @Override
            public void handleFailure(Call<ReadTimerBackend.EggRewardResponse> call, Throwable t) {

            }

            @Override
            public void handleResponse(Call<ReadTimerBackend.EggRewardResponse> call, Response<ReadTimerBackend.EggRewardResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().amount != 0) {
                    if (eggView != null) {
                        FloatingTextAnimator.showFloatingText(getActivity(), "" + response.body().amount, eggView, R.drawable.bonus_icon_small);
                    }
                }
            }
        });
    }
}
