/*
 * Shows one product item in a feed. bindItem fills texts and images from a
 * GoodsServiceBackend.Item. play starts the loading animation and, once per newly bound item, may
 * ask the backend for a reward. pause stops the animation. Tapping the view toggles goodView
 * between visible and hidden with a 200 ms fade. handler is created in init, and all of its
 * pending work is removed on each toggle and on detach.
 */
package com.obbevel.mygold.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.GoodsServiceBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.SafeClickListener;

import java.util.Map;

import cache.VideoCacheManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodVideoView extends RelativeLayout {
    public ImageView thumbImage;
    public LottieAnimationView loadingAnimation;
    public ImageView avatarImage;
    public TextView titleText;
    public TextView priceText;
    public TextView oriPriceText;
    public TextView ticketText;
    public View goodView;

    /**
     * Created at the end of init; removeCallbacksAndMessages(null) in setExpanded and on detach
     * drops all of its pending work.
     */
    public Handler handler;

    /**
     * Null until the first bindItem; getVideo, play, requestReward and onDetachedFromWindow read
     * it without a check, so bindItem must run first.
     */
    public GoodsServiceBackend.Item item;
    public int position = 0;
    public boolean expanded = false;

    public boolean paused = false;
    public boolean needsReload = false;
    /**
     * Starts at 0 and is compared in play with Application.getBeForegroundTimes(); a reward is
     * requested only when they differ.
     */
    public int lastForegroundTimes = 0;

    public int getPosition() {
        return position;
    }

    public String getVideo() {
        return item.video;
    }

    public final void report(String event, String arg, Map<String, String> params) {
        Reporter.report("GoodVideoView", "", 0,0, event, arg, params);
    }

    /**
     * Sends item.id to getReward asynchronously; a failure is ignored, and the response body is
     * read only when it is non-null and its success flag is true.
     */
    public void requestReward() {
        report("requestReward", "", null);

        GoodsServiceBackend backend = HttpClientFactory.getRetrofit().create(GoodsServiceBackend.class);
        backend.getReward(item.id).enqueue(new Callback<GoodsServiceBackend.GetRewardResponse>() {
            @Override
            public void onFailure(Call<GoodsServiceBackend.GetRewardResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<GoodsServiceBackend.GetRewardResponse> call, Response<GoodsServiceBackend.GetRewardResponse> response) {
                if (response.body() != null && response.body().success) {
                    GoodsServiceBackend.GetRewardResponse resp = response.body();
                }
            }
        });
    }

    /**
     * Stores the index and item and fills the texts. needsReload ends true unless the new image
     * equals the previous one, and play() asks for a reward only when it is true.
     */
    public void bindItem(GoodsServiceBackend.Item item, int index) {
        needsReload = true;
        this.position = index;

        // Example: previous image "a.jpg" and new "a.jpg" clears needsReload; a first bind or a
        // null previous image leaves it true.
        if (this.item != null) {
            if (this.item.image != null && this.item.image.equals(item.image)) {
                needsReload = false;
            }
        }
        this.item = item;
        Glide.with(getContext()).load(item.image).into(thumbImage);
        Glide.with(getContext()).load(item.avatar).into(avatarImage);
        titleText.setText(item.name);
        priceText.setText(item.price);
        // oriPrice gets a yuan prefix, so "59" shows "￥59". When oriPrice is empty the text is
        // cleared.
        if (!Strings.isNullOrEmpty(item.oriPrice)) {
            oriPriceText.setText("￥" + item.oriPrice);
        } else {
            oriPriceText.setText("");
        }
        ticketText.setText(item.ticket);
    }

    /**
     * needsReload is cleared before the foreground check, so a bind triggers at most one reward
     * request even when the counts match and nothing is sent.
     */
    public void play() {
        if (needsReload) {
            needsReload = false;

            if (lastForegroundTimes != Application.getBeForegroundTimes()) {
                requestReward();
            }
        }

        loadingAnimation.playAnimation();
        // The 1 ms duration makes the loading animation visible almost at once.
        loadingAnimation.animate().alpha(1).setDuration(1).start();
        report("start", "auto", ImmutableMap.of("src", Strings.nullToEmpty(item.video)));
    }

    /**
     * Sets paused and cancels the loading animation.
     */
    public void pause() {
        paused = true;
        loadingAnimation.cancelAnimation();
    }

    public void showThumb() {
        thumbImage.animate().alpha(1).setDuration(1).start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Unlike FullScreenVideoView, super runs first here, then the thumbnail opacity, cache
        // entry and handler work are cleaned up.
        super.onDetachedFromWindow();
        thumbImage.setAlpha(1f);
        if (!Strings.isNullOrEmpty(item.video)) {
            VideoCacheManager.getInstance(getContext()).release(item.video);
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each constructor calls init, so the layout and listeners exist however the view is created.
     */
    public GoodVideoView(Context context) {
        super(context);
        init();
    }

    public GoodVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void findViews() {
        loadingAnimation = findViewById(R.id.loading);
        thumbImage = findViewById(R.id.img_thumb);
        avatarImage = findViewById(com.obbevel.fanyiyi.R.id.image);
        titleText = findViewById(com.obbevel.fanyiyi.R.id.title);
        priceText = findViewById(R.id.price);
        oriPriceText = findViewById(R.id.ori_price);
        goodView = findViewById(R.id.good);
        ticketText = findViewById(R.id.ticket);
    }

    public final void onGoodClick() {

    }

    /**
     * Equal values return early so a running fade is not restarted; otherwise the current fade and
     * handler work are cancelled before the new 200 ms fade starts.
     */
    public final void setExpanded(boolean newExpanded) {
        if (expanded == newExpanded) {
            return;
        }

        expanded = newExpanded;
        goodView.animate().cancel();
        handler.removeCallbacksAndMessages(null);

        if (expanded) {
            goodView.animate().alpha(1f).setDuration(200).start();
        } else {
            goodView.animate().alpha(0f).setDuration(200).start();
        }
    }

    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_good_video, this, true);
        // findViews must run before the listeners below, since goodView is read from it.
        findViews();

        this.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (expanded) {
                    setExpanded(false);
                } else {
                    setExpanded(true);
                }
            }
        });

        goodView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onGoodClick();
            }
        });

        handler = new Handler();
    }
}
