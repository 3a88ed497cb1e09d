/*
 * Builds the help screen: a FAQ list fetched on every resume, policy links, a version label, and
 * logout, account deletion and device-login entries shown according to login state and
 * distribution channel. onResume loads the FAQs, prepends a local feedback entry and posts
 * adjustRecyclerHeight. On one channel, adjustRecyclerHeight shrinks the list so a row is cut in
 * half, then starts a one-time scroll hint through scheduleAutoScroll and
 * startAutoScrollAnimation. scrollState and scrollListener are shared by the scroll listener and a
 * touch listener, so a user touch cancels the hint. onFaqClick routes each tapped row by its
 * action string.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.dialog.TestAdDialog;
import com.obbevel.mygold.login.LoginOutEvent;
import com.obbevel.mygold.map.FeedBackActivity;
import com.obbevel.mygold.nonage.NonagePassWordActivity;
import com.obbevel.mygold.nonage.NonageProtectActivity;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FaqsServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ItemDecoration.SpacesItemDecoration;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.PolicyUrls;
import com.obbevel.mygold.utils.SafeClickListener;
import com.tencent.mmkv.MMKV;

import events.LoginChangeEvent;
import events.LoginEvent;

import java.util.List;

import logging.ErrorLogger;

import com.lxj.xpopup.XPopup;

import retrofit2.Call;
import retrofit2.Response;

import com.kongzue.dialog.v3.MessageDialog;

import org.greenrobot.eventbus.EventBus;

public class HelpActivity extends BaseActivity {

    /**
     * Assigned in onCreate; updateLoginDeviceVisibility dereferences it, so onLoginResult and
     * onResume rely on onCreate having run first.
     */
    public TextView loginDeviceText;


    /**
     * Re-evaluates the device-login entry after the base class handles the login, because that
     * entry is hidden once a base login exists.
     */
    @Override
    public void onLoginResult(LoginEvent loginEvent) {
        super.onLoginResult(loginEvent);

        updateLoginDeviceVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        loginDeviceText = findViewById(R.id.loginDevice);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adapter = new FaqAdapter();
        RecyclerView recyclerView = findViewById(R.id.faqs);
        recyclerView.setAdapter(adapter);
        // Replaces the default scroller with one whose speed is 600/densityDpi ms per pixel; at
        // 480 dpi that is 1.25 ms per pixel, so a 1000 px scroll takes about 1.25 s.
        layoutManager = new WrapContentLinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                // The default scroll started here is replaced at once, because startSmoothScroll
                // stops a running scroller before starting a different one.
                super.smoothScrollToPosition(recyclerView, state, position);
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 600f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        final SpacesItemDecoration decoration = new SpacesItemDecoration(this, LinearLayoutManager.VERTICAL, 0, 1);
        // Kept as a field because adjustRecyclerHeight uses this pixel value as the gap between
        // rows when it estimates the list's rendered height.
        itemSpacing = DisplayUtils.dpToPxApp(1);
        decoration.setDivider(R.color.color_F0F0F0, itemSpacing, 12f, 12f);
        recyclerView.addItemDecoration(decoration);
        // Stored only after setup, so the FAQ callback and the height and scroll helpers work on
        // the configured view.
        this.recyclerView = recyclerView;

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onFaqClick(adapter, view, position);
        });


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click", "close", null);
                finish();
            }
        });

        final TextView version = findViewById(R.id.version);
        version.setText("版本号: v1.0.4.250314");

        findViewById(R.id.user_policy).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                report("click", "userpolicy", null);
                Intent i = new Intent(HelpActivity.this, PrivacyWebActivity.class);
                i.putExtra("url", PolicyUrls.getUserPolicyUrl());
                startActivity(i);
            }
        });

        findViewById(R.id.privacy_policy).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                report("click", "privacypolicy", null);
                Intent i = new Intent(HelpActivity.this, PrivacyWebActivity.class);
                i.putExtra("url", PolicyUrls.getPrivacyPolicyUrl());
                startActivity(i);
            }
        });

        // Logout and delete are hidden only here, when the screen is created; a later login or
        // logout while it stays open does not change them, unlike the device-login entry.
        if (!AppServer.hasBaseLogged()) {
            findViewById(R.id.exit).setVisibility(View.GONE);
            findViewById(R.id.delete).setVisibility(View.GONE);
        }

        findViewById(R.id.exit).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                MessageDialog.show(HelpActivity.this, "是否退出登录", "请确认是否退出登录，退出不会删除任何数据，下次登录依然可以使用本帐号", "确认", "取消")
                        .setOnOkButtonClickListener((baseDialog, view) -> {
                            // Clears the same stored session fields that DeleteUserCallback clears
                            // after a deletion, then posts LoginOutEvent and closes the screen.
                            AppServer.setToken("");
                            AppServer.getUid();
                            AppServer.setUid("");
                            AppServer.setPush(false);

                            EventBus.getDefault().post(new LoginOutEvent());

                            finish();

                            return false;
                        })
                        .setOnCancelButtonClickListener((baseDialog, view) -> {
                            return false;
                        })
                        .setOnShowListener(baseDialog -> {
                            ActivityTracker.getInstance().onPopupStateChanged(true, "exitDialog");
                        })
                        .setOnDismissListener(() -> {
                            ActivityTracker.getInstance().onPopupStateChanged(false, "exitDialog");
                        });
            }
        });

        loginDeviceText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                loginWithDevice();
            }
        });
        final View delete = findViewById(R.id.delete);
        // The listener keeps this activity so it can show its dialog here and finish the screen
        // after a successful deletion.
        delete.setOnClickListener(new DeleteAccountClickListener(this));
    }

    /**
     * Created in onCreate; the FAQ callback checks it for null before setting data.
     */
    public FaqAdapter adapter;
    /**
     * Needed by adjustRecyclerHeight to find the first row's view and the last visible position.
     */
    public LinearLayoutManager layoutManager;
    public int itemSpacing;

    @Override
    public void onResume() {
        super.onResume();

        // Repeated on each resume, so returning from a login screen updates the device-login
        // entry.
        updateLoginDeviceVisibility();

        // FAQs are fetched again on every resume, and each successful response replaces the whole
        // adapter list.
        HttpClientFactory
                .getRetrofit()
                .create(FaqsServiceBackend.class)
                .getFaqs()
                .enqueue(new ActivityCallback<List<FaqsServiceBackend.Faq>>(HelpActivity.this) {
                    @Override
                    public void handleResponse(Call<List<FaqsServiceBackend.Faq>> call, Response<List<FaqsServiceBackend.Faq>> response) {
                        if (!response.isSuccessful()) {
                            ErrorLogger.e("FaqsServiceBackend getFaqs failed1,%s", response.message());
                            return;
                        }
                        final List<FaqsServiceBackend.Faq> faqs = response.body();
                        FaqsServiceBackend.Faq faq = new FaqsServiceBackend.Faq();
                        faq.action = "feedback";
                        faq.question = "帮助与反馈";
                        // The feedback entry goes in at index 0 of the returned list, so it is
                        // always the first row; onFaqClick maps its action to FeedBackActivity.
                        faqs.add(0, faq);

                        if (adapter != null) {
                            adapter.setList(faqs);

                            // Posting defers measuring to a later main-thread message, which lets
                            // the list lay out the new rows before their heights are read.
                            recyclerView.post(() -> {
                                adjustRecyclerHeight();
                            });
                        }
                    }

                    @Override
                    public void handleFailure(Call<List<FaqsServiceBackend.Faq>> call, Throwable t) {
                        ErrorLogger.e("FaqsServiceBackend getFaqs failed2,%s", t.getMessage());
                    }
                });

        DramaLikeManager.fetchVideoHomeAction(this, "HelpActivity", "onResume");
    }

    public int scrollState = 0; // 0.空闲 1.主动滚动 2.滚动完成
    /**
     * Keeps the single registered scroll listener so the touch listener, the listener itself, or a
     * later call can remove it.
     */
    public RecyclerView.OnScrollListener scrollListener;

    /**
     * The position from adjustRecyclerHeight is passed on as itemCount, and the scroll target is
     * worked out from it.
     */
    public final void scheduleAutoScroll(int position) {
        startAutoScrollAnimation(position);
    }

    /**
     * Runs only on one channel and only while the stored MMKV flag is unset: it scrolls a few rows
     * down and then back to the top.
     */
    public final void startAutoScrollAnimation(int itemCount) {
        if (!TextUtils.equals("baidu", DeviceUtil.getChannel(this))) {
            return;
        }
        String key = "has_show_help_animate";
        final MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        if (mmkv.decodeBool(key)) {
            return;
        }
        // The flag is written before any scrolling, so an interrupted hint is not shown again on a
        // later launch.
        mmkv.encode(key, true);

        // With 10 items and itemCount 4 the remainder is 6, which is more than 3, so the target is
        // 4 + 3 = 7; when the remainder is 3 or less, the target is itemCount plus the remainder.
        int lastPos = adapter.getData().size() - itemCount;
        if (lastPos > 3) {
            lastPos = itemCount + 3;
        } else {
            lastPos = itemCount + lastPos;
        }
        final int targetPos = lastPos;

        // Any touch that reaches the list cancels the hint: state goes back to idle and the scroll
        // listener is removed, so no return-to-top scroll follows.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // onTouchEvent is only called for intercepted gestures, and this returns false.
                onTouchEvent(recyclerView, motionEvent);
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                if (scrollListener != null) {
                    LogUtils.info("xxq", "onTouchEvent: 移除自动滚动事件");
                    scrollState = 0;
                    HelpActivity.this.recyclerView.removeOnScrollListener(scrollListener);
                }
            }


            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // Drops a listener left from an earlier call, so two listeners never react to the same
        // scroll.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        // Two-phase state machine: when the downward scroll settles in state 1 it switches to 2
        // and scrolls back to position 0; when that scroll settles in state 2 it removes itself.
        // In state 0 idle events are ignored.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollState == 1) {
                        scrollState = 2;
                        recyclerView.smoothScrollToPosition(0);
                    } else if (scrollState == 2) {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        // Set before the scroll starts, so the first SCROLL_STATE_IDLE counts as the end of the
        // downward phase.
        scrollState = 1;
        recyclerView.smoothScrollToPosition(targetPos);
    }

    /**
     * Set as soon as the channel check passes, before any measuring, so the layout is adjusted at
     * most once even though FAQs reload on every resume; if the first row has no height yet, there
     * is no retry.
     */
    public boolean heightAdjusted;

    public final void adjustRecyclerHeight() {
        if (heightAdjusted) {
            return;
        }
        if (!TextUtils.equals("baidu", DeviceUtil.getChannel(this))) {
            return;
        }
        heightAdjusted = true; // 标记已计算

        // The first row's height stands in for every row, so rows of different heights make the
        // estimate approximate.
        View firstChild = layoutManager.findViewByPosition(0);
        int itemHeight = firstChild != null ? firstChild.getHeight() : 0;
        if (itemHeight > 0) {
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            int viewportHeight = recyclerView.getHeight();

            // If the last item is already visible the whole list fits, so neither the margins nor
            // the scroll hint change.
            if (lastVisibleIndex == (adapter.getData().size() - 1)) {
                LogUtils.info("xxq", "setRecyclerViewHeight: 显示完整，不需要修改");
                return;
            }

            // 竖直方向总间隔
            int verticalDecor = itemSpacing * lastVisibleIndex;
            // Rows 0..lastVisibleIndex with one gap between each pair: with 100 px rows, 3 px gaps
            // and lastVisibleIndex 5, that gives 6*100 + 15 = 615 px.
            int renderHeight = (lastVisibleIndex + 1) * itemHeight + verticalDecor;

            if (renderHeight <= viewportHeight) {
                LogUtils.info("xxq", "高度在范围内，不需要修改");
                return;
            }

            // 目标高度：最后一个可见项只露出一半
            int lastItemScrollY = itemHeight * (lastVisibleIndex - 1) + itemSpacing * (lastVisibleIndex - 1) +
                    itemHeight / 2;

            // 通过底部边距调整高度，-1 表示未设置 goneBottomMargin
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            int bottomMargin = layoutParams.bottomMargin;
            int goneBottomMargin = layoutParams.goneBottomMargin;
            // A zero or negative goneBottomMargin counts as unset and is not changed below.
            goneBottomMargin = goneBottomMargin > 0 ? goneBottomMargin : -1;

            // The gap between the viewport and lastItemScrollY is added to the bottom margin. With
            // the numbers above, lastItemScrollY is 400 + 12 + 50 = 462, so a 600 px viewport
            // gains 138 px of margin and row 4 ends up half visible.
            if (viewportHeight > lastItemScrollY) {
                int var = viewportHeight - lastItemScrollY;
                bottomMargin = bottomMargin + var;
                goneBottomMargin = goneBottomMargin != -1 ? goneBottomMargin + var : goneBottomMargin;
            } else if (viewportHeight < lastItemScrollY) {
                int var = lastItemScrollY - viewportHeight;
                bottomMargin = bottomMargin - var;
                goneBottomMargin = goneBottomMargin != -1 ? goneBottomMargin - var : goneBottomMargin;
            }

            // A zero or negative result is not written back, so in that case the old bottom margin
            // stays.
            if (bottomMargin > 0) {
                layoutParams.bottomMargin = bottomMargin;
            }
            if (goneBottomMargin != -1) {
                layoutParams.goneBottomMargin = goneBottomMargin;
            }
            recyclerView.setLayoutParams(layoutParams);

            if (TextUtils.equals("baidu", DeviceUtil.getChannel(this))) {
                // Posting lets the new layout params take effect before the hint starts;
                // lastVisibleIndex - 1 is the half-cut row, so the hint scrolls up to three rows
                // past it.
                recyclerView.post(() -> scheduleAutoScroll(lastVisibleIndex - 1));
            }
        }
    }

    public RecyclerView recyclerView;

    public final void updateLoginDeviceVisibility() {
        // Device login is offered only on one channel and only while no base login exists.
        if ("baidu".equals(DeviceUtil.getChannel(this)) && !AppServer.hasBaseLogged()) {
            loginDeviceText.setVisibility(View.VISIBLE);
        } else {
            loginDeviceText.setVisibility(View.GONE);
        }
    }

    /**
     * Each row shows its question; only the closeSilence action swaps the more view for a switch
     * bound to the shared keepsilent MMKV flag.
     */
    public static final class FaqAdapter extends BaseQuickAdapter<FaqsServiceBackend.Faq, BaseViewHolder> {
        public FaqAdapter() {
            super(R.layout.faq_item);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, FaqsServiceBackend.Faq faq) {
            baseViewHolder.setText(R.id.question, faq.question);
            if (TextUtils.equals(faq.action, "closeSilence")) {
                baseViewHolder.setGone(R.id.more, true);
                baseViewHolder.setGone(R.id.checked, false);
                SwitchCompat switchCompat = baseViewHolder.getView(R.id.checked);
                // The listener is attached before setChecked, so whenever restoring the stored
                // state flips the switch, saveKeepSilent writes back the value just read.
                switchCompat.setOnCheckedChangeListener((compoundButton, b) -> saveKeepSilent(compoundButton, b));
                switchCompat.setChecked(MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("keepsilent", false));

            } else {
                baseViewHolder.setGone(R.id.more, false);
                baseViewHolder.setGone(R.id.checked, true);
            }
        }

        public static void saveKeepSilent(CompoundButton compoundButton, boolean b) {
            // Written to the same multi-process default MMKV instance that convert reads, so the
            // next bind shows the saved state.
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("keepsilent", b).commit();
        }
    }


    /**
     * Dispatches on faq.action. A null or empty action shows the answer in a dialog, each named
     * action opens its screen or dialog, and any other action does nothing.
     */
    public final void onFaqClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        DramaLikeManager.fetchVideoHomeAction(this, "HelpActivity", "itemClick");
        // Positions index the adapter data, which includes the feedback entry prepended in
        // onResume.
        final FaqsServiceBackend.Faq faq = (FaqsServiceBackend.Faq) adapter.getData().get(position);

        if (Strings.isNullOrEmpty(faq.action)) {
            MessageDialog.show(this, "提示", faq.answer);
        } else if ("web".equals(faq.action)) {
            Intent intent = new Intent(this, WebviewActivityPlus.class);
            intent.putExtra("url", faq.param0);
            intent.putExtra("title", faq.param1);
            startActivity(intent);
        } else if ("privacy_config".equals(faq.action)) {
            startActivity(new Intent(this, PrivacyConfigActivity.class));
        } else if ("editUserInformation".equals(faq.action)) {
            // Without a base login it posts LoginChangeEvent(false) instead of opening the profile
            // editor.
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginChangeEvent(false));
            } else {
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
            }
        } else if ("push".equals(faq.action)) {
            // Opens the system app-details settings page for this app's own package.
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } else if ("openNonage".equals(faq.action)) {
            Intent intent = new Intent(this, NonageProtectActivity.class);
            startActivity(intent);
        } else if ("closeNonage".equals(faq.action)) {
            NonagePassWordActivity.goToNonagePassWordActivity(this, 3);
        } else if (TextUtils.equals(faq.action, "testAd")) {
            new XPopup.Builder(this).asCustom(new TestAdDialog(this)).show();
        } else if (TextUtils.equals(faq.action, "feedback")) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            startActivity(intent);
        }
    }
}
