/*
 * Shows one item of a full-screen video feed. bindItem copies a FeedVideoItem into the inflated
 * child views, sets the like and follow state, and stores a cache proxy Uri for the video in
 * videoUri. Like and unlike change the icons and item.like at once, then send an asynchronous
 * backend request and only show a toast if it fails. Follow and unfollow change item.follow only
 * when the request succeeds. The like, unlike and message tap handlers first check login and post
 * a LoginChangeEvent instead when the user is not logged in. Navigation is done by posting
 * GotoPageMessage events.
 */
package com.obbevel.mygold.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import cache.VideoCacheManager;
import events.LoginChangeEvent;
import formatting.FormatUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullScreenVideoView extends ConstraintLayout {
    public ImageView headIcon;
    public ResizableImageView thumbImage;
    public ImageView playIcon;
    public TextView heartsText;
    public TextView titleText;
    public TextView authorText;
    public LottieAnimationView starAnimation;
    public ImageView unlikeIcon;
    public ImageView likeIcon;
    public TextView messagesText;
    public View shareView;
    public View loadingView;
    public View streamingView;
    public LottieAnimationView followAnimation;
    public View followBtn;
    public View followedBadge;

    public VideoCompletionListener completionListener;
    /**
     * The index passed to bindItem, returned by getPosition.
     */
    public int position = 0;
    /**
     * Starts as an empty FeedVideoItem, and bindItem swaps a null argument for a new one, so the
     * click handlers read its fields without null checks unless the field is assigned null
     * directly.
     */
    public FeedVideoItem item = new FeedVideoItem();
    /**
     * Set by bindItem from the cache manager's proxy URL for item.video.
     */
    public Uri videoUri;
    public int pendingTap = 0;
    public String src = "";
    /**
     * Both request flags are cleared on every bindItem.
     */
    public boolean likeRequested = false;
    public boolean followRequested = false;

    /**
     * Fades the play icon to 80% opacity over 200 ms; passing false does nothing.
     */
    public void showPlayIcon(boolean immediate) {
        if (immediate) {
            playIcon.animate().alpha(0.8f).setDuration(200).start();
        }
    }

    /**
     * The 1 ms duration makes the thumbnail jump to full opacity and the play icon to 0.8; passing
     * false does nothing.
     */
    public void showThumb(boolean immediate) {
        if (immediate) {
            thumbImage.animate().alpha(1f).setDuration(1).start();
            playIcon.animate().alpha(0.8f).setDuration(1).start();
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns an empty string when item is null, but returns null when item.video itself is null.
     */
    public String getSrc() {
        if (item == null) {
            return "";
        }
        return item.video;
    }

    /**
     * Tags each event with this class name and zero numeric fields, forwarding event, arg and
     * params to Reporter.
     */
    private void report(String event, String arg, Map<String, String> params) {
        Reporter.report("FullScreenVideoView", "", 0, 0, event, arg, params);
    }

    public final void like()
    {
        // nullToEmpty is needed because Guava's ImmutableMap.of throws on null values.
        report("onLike", "", ImmutableMap.of("key", Strings.nullToEmpty(item.key), "url", Strings.nullToEmpty(item.video), "img", Strings.nullToEmpty(item.img), "rid", Strings.nullToEmpty(item.rid)));

        // The icons switch before the request is sent; a failed request only shows a toast and
        // leaves the new state in place.
        unlikeIcon.setVisibility(INVISIBLE);
        likeIcon.setVisibility(VISIBLE);
        starAnimation.setVisibility(VISIBLE);
        starAnimation.playAnimation();
        // Only raises like from 0 to 1; any other value is kept as it is.
        if (item != null && item.like == 0) {
            item.like = 1;
        }

        // Seconds since the epoch, truncated: 12345678 ms becomes 12345.
        long ts = (System.currentTimeMillis()/1000);

        // Builds a new service proxy from HttpClientFactory's Retrofit instance on each call.
        UgcVideoServiceBackend backend = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class);
        backend.like(item.key, item.rid, ts).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ToastUtils.show(getContext(), "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A completed request with a non-2xx status is treated the same as a network
                // failure.
                if (!response.isSuccessful()) {
                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                }
            }
        });
    }

    /**
     * Unlike hides the star animation without cancelling it and sets item.like to 0 whatever its
     * earlier value.
     */
    public final void unlike() {
        report("onUnlike", "", ImmutableMap.of("key", Strings.nullToEmpty(item.key), "url", Strings.nullToEmpty(item.video), "img", Strings.nullToEmpty(item.img), "rid", Strings.nullToEmpty(item.rid)));

        unlikeIcon.setVisibility(VISIBLE);
        likeIcon.setVisibility(INVISIBLE);
        starAnimation.setVisibility(INVISIBLE);
        if (item != null) {
            item.like = 0;
        }

        long ts = (System.currentTimeMillis()/1000);

        UgcVideoServiceBackend backend = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class);
        backend.unLike(item.key, item.rid, ts).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ToastUtils.show(getContext(), "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                }

            }
        });
    }

    // A single tap is delayed by 500 ms; a second tap within that time counts as a double tap and likes the video.
    public static class DoubleClickListener implements OnClickListener
    {
        /**
         * True from a first tap until either a second tap or the delayed fireClick clears it.
         */
        public boolean pending = false;
        /**
         * A weak reference, so once the view is collected later taps return early.
         */
        public WeakReference<FullScreenVideoView> viewRef;

        public DoubleClickListener(FullScreenVideoView view) {
            this.viewRef = new WeakReference<FullScreenVideoView>(view);
        }

        /**
         * Runs from the delayed post and forwards a single tap only if no second tap has already
         * cleared pending.
         */
        public final void fireClick(FullScreenVideoView view, View doubleClickView) {
            if (this.pending) {
                this.pending = false;
                view.onClick(doubleClickView);
            }
        }

        @Override
        public void onClick(final View doubleClickView) {
            final FullScreenVideoView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Example: a tap at 0 ms sets pending and posts fireClick for 500 ms; a tap at 300 ms
            // clears pending and likes; at 500 ms fireClick sees pending false and does nothing.
            if (!this.pending) {
                this.pending = true;
                view.postDelayed(() -> fireClick(view, doubleClickView), 500);
            } else {
                this.pending = false;
                // Goes through onLikeClick, so the same login check applies on this path.
                view.handleLikeClick(doubleClickView);
            }
        }
    }

    private void handleLikeClick(View view) {
        onLikeClick(view);
    }

    public void reset() {
    }

    private void onClick(View view) {
    }

    public void setVideoCompletionListener(VideoCompletionListener listener) {
        this.completionListener = listener;
    }

    public void bindItem(FeedVideoItem item, int position) {
        // Clearing the per-item flags keeps a reused view from carrying the previous item's
        // request state.
        likeRequested = false;
        followRequested = false;
        if (item == null) {
            item = new FeedVideoItem();
        }
        // streamingView is null-checked because findViewById returns null when the layout lacks
        // that id.
        if (streamingView != null) {
            if (item.live) {
                streamingView.setVisibility(VISIBLE);
            } else {
                streamingView.setVisibility(INVISIBLE);
            }
        }
        this.position = position;
        pendingTap = 0;
        this.item = item;
        heartsText.setText(Strings.nullToEmpty(this.item.stars));
        titleText.setText(Strings.nullToEmpty(this.item.title));
        // A missing author shows just "@".
        authorText.setText("@" + Strings.nullToEmpty(this.item.author));
        // The 1 ms duration hides the play icon almost at once for the new item.
        playIcon.animate().alpha(0).setDuration(1).start();
        // Clearing Glide when there is no image keeps a reused view from showing the previous
        // item's thumbnail.
        if (!Strings.isNullOrEmpty(item.img)) {
            Glide.with(getContext()).load(item.img).into(thumbImage);
        } else {
            Glide.with(getContext()).clear(thumbImage);
        }

        // Stops any star animation still running from the previous item.
        starAnimation.cancelAnimation();
        starAnimation.setVisibility(INVISIBLE);
        if (followAnimation != null) {
            followAnimation.setVisibility(INVISIBLE);
        }

        // On the user's own video both follow controls are hidden; a null uid is compared as the
        // empty string.
        if (Strings.nullToEmpty(item.uid).equals(AppServer.getUid())) {
            followBtn.setVisibility(INVISIBLE);
            if (followedBadge != null) {
                followedBadge.setVisibility(INVISIBLE);
            }
        } else {
            // follow equal to 0 shows the follow button; any other value shows the followed badge.
            if (item.follow == 0) {
                followBtn.setVisibility(VISIBLE);
                if (followedBadge != null) {
                    followedBadge.setVisibility(INVISIBLE);
                }
            } else {
                followBtn.setVisibility(INVISIBLE);
                if (followedBadge != null) {
                    followedBadge.setVisibility(VISIBLE);
                }
            }
        }

        if (!Strings.isNullOrEmpty(item.avatar)) {
            Glide.with(getContext()).load(item.avatar).into(headIcon);
        } else {
            headIcon.setImageResource(R.drawable.profile_portrait_default);
        }
        // Cleared first so a previous item's count never remains, whichever branch runs below.
        messagesText.setText("");
        if (!Strings.isNullOrEmpty(item.comment)) {
            // Non-numeric text such as "1k" leaves the text empty. Zero
            // or negative counts leave the text empty.
            try {
                int messages = Integer.valueOf(item.comment);
                if (messages > 0) {
                    messagesText.setText(FormatUtils.formatCount(messages));
                }
            } catch (NumberFormatException e) {
                messagesText.setText("");
            }
        }

        // like equal to 0 shows unlikeIcon; any other value shows likeIcon.
        if (item.like == 0) {
            likeIcon.setVisibility(INVISIBLE);
            unlikeIcon.setVisibility(VISIBLE);
        } else {
            likeIcon.setVisibility(VISIBLE);
            unlikeIcon.setVisibility(INVISIBLE);
        }

        // The item's video address is passed through the cache manager, and the returned URL is
        // parsed into videoUri.
        videoUri = Uri.parse(VideoCacheManager.getInstance(getContext()).getProxyUrl(this.item.video));

    }

    @Override
    public void onDetachedFromWindow() {
        // Restores full thumbnail opacity and releases the cache entry for this item's video
        // before the base class detaches.
        thumbImage.setAlpha(1f);
        if (!Strings.isNullOrEmpty(item.video)) {
            VideoCacheManager.getInstance(getContext()).release(item.video);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Each constructor calls initViews after super, so the layout is inflated however the view is
     * created.
     */
    public FullScreenVideoView(Context context) {
        super(context);
        initViews();
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        //create view and inflate xml layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_video, this, true);

        pendingTap = 0;
        headIcon = findViewById(R.id.head_icon);
        loadingView = findViewById(R.id.loading);
        playIcon = findViewById(R.id.img_play);
        thumbImage = findViewById(R.id.img_thumb);
        heartsText = findViewById(R.id.hearts);
        titleText = findViewById(com.obbevel.fanyiyi.R.id.title);
        authorText = findViewById(R.id.author);
        starAnimation = findViewById(R.id.starLottie);
        unlikeIcon = findViewById(R.id.starImage1);
        likeIcon = findViewById(R.id.starImage2);
        messagesText = findViewById(R.id.messages);
        shareView = findViewById(R.id.share);
        streamingView = findViewById(R.id.streaming);
        followAnimation = findViewById(R.id.followAni);
        followBtn = findViewById(R.id.followBtn);

        // Live items open WebviewActivityPlus on liveUrl; otherwise a profile page message is
        // posted, with its arguments chosen by isDuoduoVersion.
        headIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (item.live) {
                    report("click", "live", null);
                    Intent intent = new Intent(getContext(), WebviewActivityPlus.class);
                    intent.putExtra("url", item.liveUrl);
                    getContext().startActivity(intent);
                } else {
                    if (AppServer.isDuoduoVersion()) {
                        EventBus.getDefault().post(new GotoPageMessage("user_home", item.uid));
                    } else {
                        EventBus.getDefault().post(new GotoPageMessage("profile", item.uid, item.rid, item.key));
                    }
                }
            }
        });

        // Same routing as the head icon but without the live branch.
        authorText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (AppServer.isDuoduoVersion()) {
                    EventBus.getDefault().post(new GotoPageMessage("user_home", item.uid));
                } else {
                    EventBus.getDefault().post(new GotoPageMessage("profile", item.uid, item.rid, item.key));
                }
            }
        });

        // Without login it only posts LoginChangeEvent; with login it swaps to the followed state
        // and plays the animation before follow() sends the request.
        followBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginChangeEvent());
                } else {
                    followBtn.setVisibility(INVISIBLE);
                    if (followAnimation != null) {
                        followAnimation.setVisibility(VISIBLE);
                        // The follow animation starts at frame 8 instead of its first frame.
                        followAnimation.setMinFrame(8);
                        followAnimation.playAnimation();
                    }
                    if (followedBadge != null) {
                        followedBadge.setVisibility(VISIBLE);
                    }
                    follow();
                }
            }
        });
        // The badge gets a listener only when present; its tap sends unfollow and restores the
        // follow button without a login check.
        if (followedBadge != null) {
            followedBadge.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    unfollow();
                    followBtn.setVisibility(VISIBLE);
                    followedBadge.setVisibility(INVISIBLE);
                }
            });
        }

        // Two separate listener instances, each with its own pending flag, so a tap on the icon
        // and a tap on the background never pair into a double tap.
        playIcon.setOnClickListener(new DoubleClickListener(this));
        this.setOnClickListener(new DoubleClickListener(this));
        // Tapping unlikeIcon likes the video, while taps on likeIcon or the star animation unlike
        // it.
        unlikeIcon.setOnClickListener(v -> onLikeClick(v));
        starAnimation.setOnClickListener(v -> onStarAnimationClick(v));
        likeIcon.setOnClickListener(v -> onLikedIconClick(v));
        findViewById(R.id.message_box).setOnClickListener(v -> onMessageClick(v));
        shareView.setVisibility(GONE);
    }

    /**
     * Skipped when uid is null or equals the current user's uid; item.follow becomes 0 only after
     * a successful response.
     */
    public final void unfollow() {
        String uid = item.uid;
        if (uid != null) {
            if (!uid.equals(AppServer.getUid())) {
                long ts = (System.currentTimeMillis() / 1000);
                UgcVideoServiceBackend backend = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class);
                backend.unFollow(item.uid, item.key, item.rid, ts).enqueue(new Callback<Void>() {
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.show(getContext(), "网络异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!response.isSuccessful()) {
                            ToastUtils.show(getContext(), "网络异常，请稍候再试");
                        } else {
                            item.follow = 0;
                        }
                    }
                });
            }
        }
    }

    public final void follow() {
        String uid = item.uid;
        if (uid != null) {
            if (!uid.equals(AppServer.getUid())) {
                long ts = (System.currentTimeMillis() / 1000);
                UgcVideoServiceBackend backend = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class);
                // Same conditions as unfollow; item.follow becomes 1 only on success, so a failure
                // leaves it unchanged even though the button was already hidden.
                backend.follow(item.uid, item.key, item.rid, ts).enqueue(new Callback<Void>() {
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ToastUtils.show(getContext(), "网络异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!response.isSuccessful()) {
                            ToastUtils.show(getContext(), "网络异常，请稍候再试");
                        } else {
                            item.follow = 1;
                        }
                    }
                });
            }
        }
    }

    abstract public static class VideoCompletionListener {
    }

    /**
     * Not logged in posts LoginChangeEvent; otherwise it likes. Double taps reach this method too.
     */
    public final void onLikeClick(View view) {
        if (!AppServer.hasBaseLogged()) {
            EventBus.getDefault().post(new LoginChangeEvent());
        } else {
            like();
        }
    }

    /**
     * The star animation and likeIcon taps share this gate and both unlike.
     */
    public final void onStarAnimationClick(View view) {
        if (!AppServer.hasBaseLogged()) {
            EventBus.getDefault().post(new LoginChangeEvent());
        } else {
            unlike();
        }
    }

    public final void onLikedIconClick(View view) {
        if (!AppServer.hasBaseLogged()) {
            EventBus.getDefault().post(new LoginChangeEvent());
        } else {
            unlike();
        }
    }

    /**
     * Opens the message page for this item's key and rid, after the same login gate.
     */
    public final void onMessageClick(View view) {
        if (!AppServer.hasBaseLogged()) {
            EventBus.getDefault().post(new LoginChangeEvent());
        } else {
            EventBus.getDefault().post(new GotoPageMessage("message", item.key, item.rid));
        }
    }
}
