/*
 * Wraps StyledPlayerView for a card that plays one DramaItem, hiding the skip and step buttons and
 * showing buffering only while playing. This class never assigns player; it only pauses it, reads
 * its position and changes its volume. On detach it reports a stopplay event with progress in
 * seconds, marks playback inactive and ended, then pauses.
 */
package com.obbevel.mygold.drama.rongliang;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.LogUtils;

import java.util.Map;

public class NativeCardVideoView extends StyledPlayerView {

    public DramaItem item = new DramaItem();
    public ExoPlayer player;
    public boolean playbackActive = false;
    public boolean ended;
    /**
     * -1 means no volume has been saved, so unmuting does nothing until a mute has saved one.
     */
    public float savedVolume = -1f;

    public NativeCardVideoView(Context context) {
        this(context, null);
    }

    public NativeCardVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCardVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControls();
    }

    public final void initControls() {
        setShowBuffering(1);
        setShowPreviousButton(false);
        setShowNextButton(false);
        setShowFastForwardButton(false);
        setShowRewindButton(false);
    }

    public final void reportEvent(String main, String sub, Map<String, String> kv) {
        Reporter.report("NativeCardVideoView", "", 0, 0, main, sub, kv);
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.player != null)
            item.videoProgress = player.getCurrentPosition() / 1000 + "";
        reportEvent("stopplay", "video", item.toMap());
        playbackActive = false;
        pausePlayer();
        ended = true;
        LogUtils.info("xxq", "onDetachedFromWindow: " + item.title);
        super.onDetachedFromWindow();
    }

    public void setDeviceMuted(boolean mute) {
        if (this.player != null) {
            if (mute) {
                savedVolume = this.player.getVolume();
                LogUtils.info("xxq", "setDeviceMuted: oldVolume = " + savedVolume);
                this.player.setVolume(0f);
            } else {
                // Muting at 0.8 saves 0.8 and unmuting restores it. Muting at volume 0, or muting
                // twice, saves 0, and unmuting then sets 0.5 instead of staying silent.
                if (savedVolume != -1) {
                    if (savedVolume == 0) {
                        savedVolume = 0.5f;
                    }
                    this.player.setVolume(savedVolume);
                }
            }
        }
    }
}
