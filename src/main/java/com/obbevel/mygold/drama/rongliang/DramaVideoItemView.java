/*
 * Shows one drama episode as a cover image and play button over a video surface, with a title
 * block naming the episode and, for episode one, a filing number and description. On its first
 * call, bind builds one ExoPlayer and also adds it to the caller's pool. Each bind then marks the
 * view so the next startPlayback seeks to zero and loads a fresh media source. Taps on the cover
 * or button go through DoubleClickListener to togglePlayback, which pauses, reports a locked item,
 * or starts playback. Player callbacks and detaching report start, view, pause, completion and
 * stop events to Reporter and to the optional VideoPlayListener.
 */
package com.obbevel.mygold.drama.rongliang;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.ResizableImageView;
import com.obbevel.mygold.utils.Reporter;

import events.LoginChangeEvent;

import listener.VideoPlayListener;

import span.FontStyle;
import span.SpanBuilder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.google.android.exoplayer2.source.MediaSource;

public class DramaVideoItemView extends ConstraintLayout implements View.OnClickListener {
    public StyledPlayerView playerView;
    public TextView titleView;
    public TextView descView;
    public ImageView playButton;
    public ResizableImageView thumbImage;
    public ExoPlayer player;
    public VideoPlayListener videoPlayListener;
    /**
     * Index passed in by bind and handed back by getPosition.
     */
    public int position = 0;
    /**
     * Set by bind and stopPlayer, so the next startPlayback builds and sets a new media source
     * from videoUri; startPlayback clears it once it has done so.
     */
    public boolean needSourceReload;
    /**
     * Set by bind and onPlaybackEnded and cleared by the next startPlayback after one seek to 0,
     * so a finished or newly bound episode restarts from the beginning while a paused one resumes
     * where it stopped.
     */
    public boolean seekToStart;
    public Uri videoUri;

    /**
     * Starts as an empty item, so detaching or reporting before the first bind still has a
     * non-null item to read.
     */
    public DramaItem videoInfo = new DramaItem();

    /**
     * Allows one "view" report per binding: reportView sets it, and bind and onDetachedFromWindow
     * reset it.
     */
    public boolean viewReported = false;

    // Tells a single tap from a double tap: a second tap within 50 ms counts as a double tap.
    public static class DoubleClickListener implements OnClickListener {
        /**
         * Held weakly; once the view has been collected, onClick does nothing.
         */
        public WeakReference<DramaVideoItemView> v;
        /**
         * True from a first tap until either the delayed check runs or a second tap arrives.
         */
        public boolean prevIsClick = false;

        public DoubleClickListener(DramaVideoItemView v) {
            this.v = new WeakReference<>(v);
        }

        /**
         * Runs after the delay posted by the first tap; if no second tap has cleared the flag
         * meanwhile, the tap counts as single and toggles playback.
         */
        public final void checkLastClick(DramaVideoItemView v, View v1) {
            if (prevIsClick) {
                prevIsClick = false;
                v.togglePlayback(v1);
            }
        }

        @Override
        public void onClick(View v1) {
            DramaVideoItemView v = this.v.get();
            if (v != null) {
                // Trace: the first tap sets the flag and posts the check; a second tap before it
                // runs clears the flag and calls onDoubleClick, so the posted check then finds
                // false and does nothing.
                if (!prevIsClick) {
                    prevIsClick = true;
                    v.postDelayed(() -> {
                        checkLastClick(v, v1);
                    }, 50);
                } else {
                    prevIsClick = false;
                    v.onDoubleClick(v1);
                }
            }
        }
    }


    public DramaVideoItemView(Context context) {
        this(context, null);
    }

    public DramaVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DramaVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        // With this view as root, the layout's children are attached to this ConstraintLayout and
        // inflate returns this view, so v is this view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_video_drama, this);

        this.playerView = v.findViewById(R.id.video);
        this.playerView.setShowPreviousButton(false);
        this.playerView.setShowNextButton(false);
        this.playerView.setShowFastForwardButton(false);
        this.playerView.setShowRewindButton(false);

        this.titleView = v.findViewById(com.obbevel.fanyiyi.R.id.title);
        this.descView = v.findViewById(R.id.desc2);
        this.playButton = v.findViewById(R.id.img_play);
        this.thumbImage = v.findViewById(R.id.img_thumb);

        // Cover and play button each get their own listener, so their pending-tap flags are
        // separate.
        this.playButton.setOnClickListener(new DoubleClickListener(this));
        this.thumbImage.setOnClickListener(new DoubleClickListener(this));

        playerView.setControllerVisibilityListener(new StyledPlayerView.ControllerVisibilityListener() {
            @Override
            public void onVisibilityChanged(int i) {
                // Title and description give way to the playback controls while they are shown; the
                // title, and the description where bind shows it, come back when the controls hide.
                if (i == VISIBLE) {
                    titleView.setVisibility(GONE);
                    descView.setVisibility(GONE);
                } else {
                    titleView.setVisibility(VISIBLE);
                    // Same condition bind uses, so the description only reappears for episode one
                    // with a non-empty introduction.
                    if (videoInfo.pos == 1 && !TextUtils.isEmpty(videoInfo.introduce)) {
                        descView.setVisibility(VISIBLE);
                    }
                }
            }
        });
        // 1 is StyledPlayerView's SHOW_BUFFERING_WHEN_PLAYING: the spinner appears only while
        // buffering with play requested.
        playerView.setShowBuffering(1);
    }

    private void reportEvent(String event, String s, Map<String, String> info) {
        // Every event from this view goes out under the "FullScreenVideoView" tag with an empty
        // string and zeros for the fixed arguments.
        Reporter.report("FullScreenVideoView", "", 0, 0, event, s, info);
    }

    public int getPosition() {
        return this.position;
    }

    public DramaItem getVideoInfo() {
        return this.videoInfo;
    }

    /**
     * Playback does not start here; the caller must call startPlayback afterwards, which uses the
     * flags and URI set below.
     */
    public void bind(List<ExoPlayer> pool, DramaItem info, int position, boolean playAfterBind) {
        if (this.player == null) {
            ExoPlayer player = new ExoPlayer.Builder(getContext()).build();
            // The pool gains one player per view, on the first bind only; later binds reuse this
            // player and only stop it.
            pool.add(player);
            this.player = player;
            this.playerView.setPlayer(player);
            this.player.addListener(new Player.Listener() {

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Player.Listener.super.onPlaybackStateChanged(playbackState);
                    if (playbackState == Player.STATE_ENDED) {
                        onPlaybackEnded();
                    }
                }

                @Override
                public void onRenderedFirstFrame() {
                    Player.Listener.super.onRenderedFirstFrame();
                    // Posted, so reportView runs on the view's message queue after this callback
                    // returns.
                    DramaVideoItemView.this.post(() -> reportView(player));
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                    // A tapped start also calls onVideoStart directly in startPlayback, so the
                    // listener can see the start twice.
                    if (isPlaying) {
                        if (videoPlayListener != null)
                            videoPlayListener.onVideoStart(videoInfo);
                    } else {
                        if (videoPlayListener != null)
                            videoPlayListener.onVideoPause(videoInfo);
                    }
                }
            });
        }

        // Cleared so the first rendered frame of the new item reports "view" again.
        viewReported = false;
        if (info == null) {
            info = new DramaItem();
        }

        // Cover and play button stay shown until startPlayback hides them.
        thumbImage.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);

        this.position = position;
        this.videoInfo = info;

        int pos = info.pos;
        // Title, then a new line with "第N集" (episode N); episode one with a filing number also
        // gets " | 备案号: <number>" appended.
        SpanBuilder.Builder str = SpanBuilder.create().append(info.title).append("\n第" + pos + "集");
        if (info.pos == 1) {
            if (!TextUtils.isEmpty(info.icpNo)) {
                str = str.append(" | 备案号: " + info.icpNo)
                        .size(14)
                        .style(FontStyle.NORMAL);
            }
        }

        titleView.setText(str.build());

        if (pos == 1 && !TextUtils.isEmpty(info.introduce)) {
            descView.setVisibility(VISIBLE);
            descView.setText(info.introduce);
        } else {
            descView.setVisibility(GONE);
        }
        // A cover is loaded only when the URL is non-empty.
        if (!Strings.isNullOrEmpty(info.coverImgUrl)) {
            Glide.with(thumbImage).load(info.coverImgUrl)
                    .into(thumbImage);
        }

        videoUri = Uri.parse(this.videoInfo.originalVideoUrl);

        Player player = this.player;
        if (player != null) {
            // Stops the previous episode at once; the new source is set later by startPlayback
            // because needSourceReload is set below.
            player.stop();
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
            MediaSource videoSource = factory.createMediaSource(MediaItem.fromUri(videoUri));
        }
        seekToStart = true;
        needSourceReload = true;
    }

    public final void togglePlayback(View v) {
        // A playing video is paused. Otherwise a locked item only notifies onLockedItemClick, and
        // an unlocked one starts as a click.
        if (player != null && player.isPlaying()) {
            pausePlayer(true);
            reportEvent("pause", "click", ImmutableMap.of("src", Strings.nullToEmpty(videoInfo.originalVideoUrl)));
        } else {
            if (videoInfo.itemViewLock) {
                if (videoPlayListener != null)
                    videoPlayListener.onLockedItemClick(videoInfo);
            } else {
                startPlayback(true);
            }
        }
    }

    public final void onDoubleClick(View v) {
    }

    public final void reportView(Player player) {
        // Only the first rendered frame after a bind reports "view"; every call still blanks
        // videoProgress and notifies onVideoRendered.
        if (!viewReported) {
            viewReported = true;
            reportEvent("view", "video", ImmutableMap.of("id", Strings.nullToEmpty(videoInfo.id),
                    "title", Strings.nullToEmpty(videoInfo.title),
                    "pos", Strings.nullToEmpty("" + videoInfo.pos),
                    "duration", videoInfo.duration));
        }

        if (videoPlayListener != null) {
            videoInfo.videoProgress = "";
            videoPlayListener.onVideoRendered(videoInfo);
        }
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    public void pausePlayer(boolean pauseEvent) {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onClick(View v) {
        // Posts a logged-out LoginChangeEvent when there is no base login; otherwise a click does
        // nothing.
        if (!AppServer.hasBaseLogged()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginChangeEvent(false));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        //上报停止p
        if (playerView != null && playerView.getPlayer() != null)
            videoInfo.videoProgress = "" + playerView.getPlayer().getCurrentPosition();
        // videoProgress, just set to the position in milliseconds, goes into the stopplay report.
        // Stopping afterwards sets needSourceReload, so a reattached view loads its source again.
        reportEvent("stopplay", "video", videoInfo.toMap());
        viewReported = false;
        stopPlayer(true);
        super.onDetachedFromWindow();
    }

    // isClick - whether click by human,
    // or just auto play this one as current one.
    public void startPlayback(boolean isClick) {
        if (this.videoInfo == null) return;
        thumbImage.setVisibility(GONE);
        playButton.setVisibility(GONE);
        // A click reports start/click and notifies onVideoStart itself; an automatic start only
        // reports start/auto with the URL and id.
        if (isClick) {
            reportEvent("start", "click", ImmutableMap.of("src", Strings.nullToEmpty(this.videoInfo.originalVideoUrl)));
            if (videoPlayListener != null) {
                videoPlayListener.onVideoStart(videoInfo);
            }
        } else {
            reportEvent("start", "auto", ImmutableMap.of(
                    "originalVideoUrl", Strings.nullToEmpty(videoInfo.originalVideoUrl),
                    "id", Strings.nullToEmpty(videoInfo.id)
            ));
        }
        ExoPlayer player = this.player;
        if (player != null) {
            // Example: after an episode ends, seekToStart is true but needSourceReload is false,
            // so seeking to 0 and then prepare and play replay the same source.
            if (seekToStart) {
                seekToStart = false;
                player.seekTo(0);
            }
            if (needSourceReload) {
                needSourceReload = false;
                DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
                MediaSource videoSource;
                // Only the encoded path is checked, so ".../a.mp4?t=1" still plays as a
                // progressive file; any other path is treated as HLS.
                if (videoUri != null && videoUri.getEncodedPath().endsWith(".mp4")) {
                    videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
                } else {
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                    videoSource = factory.createMediaSource(MediaItem.fromUri(videoUri));
                }
                // Passing true resets the position, so a newly loaded source starts from its
                // default position.
                this.player.setMediaSource(videoSource, true);
            }
            // After stop the player is idle and must be prepared again; when it is only paused,
            // prepare does nothing and play resumes.
            player.prepare();
            player.play();
        }
    }

    public void stopPlayer(boolean stopEvent) {
        if (player != null) {
            player.stop();
            // stop leaves the player idle, so the next startPlayback must set a source again.
            needSourceReload = true;
        }
    }

    public final void onPlaybackEnded() {
        // The next startPlayback restarts this episode from 0. Progress, in milliseconds, is
        // recorded only when a listener is there to receive it.
        seekToStart = true;
        if (videoPlayListener != null) {
            if (playerView != null && playerView.getPlayer() != null) {
                videoInfo.videoProgress = "" + playerView.getPlayer().getCurrentPosition();
            }
            videoPlayListener.onVideoComplete(videoInfo);
        }
    }
}
