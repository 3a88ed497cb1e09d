/*
 * Renders a reward overlay whose boxes (saving, withdraw, sign, task, VIP, cat, level) are driven
 * by a home-info response that loadHomeInfo fetches with the current scene, an optional action and
 * a one-shot launch payload. Each load sets visibility, texts and hint fingers, stores each
 * visibility in the view's tag, and may run a server-chosen auto action. Taps report an event,
 * then post a GotoPageMessage on EventBus, prompt for login or open the withdraw dialog. The drama
 * unlock path runs unlockDramaReq, tryUnlockDrama2, unlockDramaAfter and then unlockDramaRequest,
 * which posts a DramaUnlockMessage. A reward flight sets animating, which defers
 * animateHiddenViews until resumeHiddenViews replays the last deferred request; event
 * subscriptions exist only while the view is attached.
 */
package com.obbevel.mygold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Longs;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ad.AdEvent;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.chat.BlockAcsView;
import com.obbevel.mygold.chat.RedpackDialog;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.chat.WithdrawOkDialog;
import com.obbevel.mygold.databinding.RewardMainCoverViewBinding;
import com.obbevel.mygold.drama.DramaPrefs;
import com.obbevel.mygold.message.DramaUnlockMessage;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.message.LoginDialogEvent;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.ui.CatTipsManager;
import com.obbevel.mygold.ui.TipsPopup;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.LoginChecker;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewUtils;
import com.obbevel.mygold.view.RewardFlightHelper;
import com.tencent.mmkv.MMKV;

import events.LoginChangeEvent;
import events.LoginEvent;
import events.ReadTimerCompletedEvent;
import events.RefreshEvent;
import events.ResumeFromAdEvent;
import events.UpdateBalanceEvent;

import com.lxj.xpopup.XPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Refreshes and tips check isAttachedToWindow, and EventBus delivery only happens between
 * onAttachedToWindow and onDetachedFromWindow, so a detached instance stays inert.
 */
public class RewardMainCoverView extends BlockAcsView {

    /**
     * Binding inflated into this view; the VIP views and llRedBg are reached only through it,
     * while the other widgets are looked up by id in initViews.
     */
    public RewardMainCoverViewBinding binding;

    public LottieAnimationView inviteHome;
    /**
     * Set the first time a "redpacket" auto action is handled, so that dialog opens at most once
     * per view instance even if later loads return the same action.
     */
    public boolean redpacketShown;
    public View savingBox;
    public LottieAnimationView savingFinger;
    public View savingHot;
    public ImageView userHead;
    public TextView savingName;
    public TextView savingDesc;
    public View withdrawBox;
    public View withdrawBtn;
    public LottieAnimationView withdrawFinger;
    public View levelBox;
    public View signBox;
    public TextView signName;
    public TextView signDesc;
    public View signHot;
    public TextView levelText;
    public TextView balanceText;
    public View taskBox;
    public LottieAnimationView signFinger;
    public LottieAnimationView taskFinger;
    public TextView taskName;
    public TextView taskDesc;
    public View taskHot;

    /**
     * Dismissed when a load reports unlockAll, and again when an unlock needs an ad or login.
     */
    public BasePopupView popup;

    /**
     * Cancelled and cleared in the ad-or-login branch of tryUnlockDrama2.
     */
    public Toast toast;
    /**
     * Unlock-success dialog; while it is showing, an unlockAll load does not open a second one,
     * and sendDramaUnlock clears it.
     */
    public BasePopupView dialogPopup;

    /**
     * Replaced by every response body before the success check, so it can be null after a failed
     * call; the click handlers therefore check it before use.
     */
    public ReadTimerBackend.VideoHomeInfoRes homeInfo;

    /**
     * True from playRewardFlight until the flight's completion runnable; while set,
     * animateHiddenViews only records its request.
     */
    public boolean animating;
    /**
     * pendingRefresh, pendingShow and pendingViews hold the latest request deferred during a
     * flight; each new deferred request overwrites the previous one.
     */
    public boolean pendingRefresh;
    public boolean pendingShow;
    /**
     * Views faded by the current hide/show animation: the caller's views, llRedBg, and every
     * tagged-visible box added through setViewVisible.
     */
    public List<View> hiddenViews = new ArrayList<>();
    /**
     * Target of the vertical translation; kept so resumeHiddenViews can replay a deferred request
     * on the same view.
     */
    public View animatedView;
    public List<View> pendingViews = new ArrayList<>();
    public ValueAnimator alphaAnimator;
    public ObjectAnimator translateAnimator;
    public AnimatorSet animatorSet;
    public ObjectAnimator objectAnimator = null;
    /**
     * Login response from the last LoginEvent; its title, desc, button and action fill the
     * unlock-success dialog.
     */
    public UsersServiceBackend.LoginResponse loginResponse;
    public LottieAnimationView savingCat;
    public LottieAnimationView savingCatRightHand;
    public TextView centerDesc;

    /**
     * Latest request passed to tryUnlockDrama2; its image and dramaPos are used when an unlockAll
     * response opens the success dialog.
     */
    public ReadTimerBackend.UnlockDramaReq pendingUnlock;
    public boolean autoRefresh = true;
    /**
     * Request stashed while a login prompt is up; onLogin or onLoginDialogEvent resumes it once
     * and clears it first so it never runs twice.
     */
    public ReadTimerBackend.UnlockDramaReq pendingLoginUnlock = null;
    /**
     * Sent as the scene parameter (defaulted to "video_home" on the first load if empty), added to
     * every reported event and matched against AdEvent.page.
     */
    public String scene = "";
    /**
     * One-shot payload: sent as "launch" on the next load and then reset to empty.
     */
    public String deepLinkJson = "";
    /**
     * Receives true each time a reward flight completes.
     */
    public ResultCallback<Boolean> resultCallback;
    /**
     * Receives each successful home-info body before the view is updated.
     */
    public ResultCallback<ReadTimerBackend.VideoHomeInfoRes> homeInfoCallback;
    /**
     * Explicit host set through setActivity; the weak reference does not keep the activity alive,
     * and it starts empty.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Set by onShowSplashActivity; the next loadHomeInfo call consumes it and returns without a
     * request.
     */
    public boolean skipNextRefresh = false;

    /**
     * Every constructor ends in initViews, so all widget fields and click listeners are ready once
     * construction finishes.
     */
    public RewardMainCoverView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RewardMainCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RewardMainCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    /**
     * Prefers the activity from setActivity and falls back to the context when it is an Activity;
     * otherwise returns null, which the withdraw tap checks for.
     */
    private Activity getActivity() {
        Activity activity = activityRef.get();
        if (activity == null && getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        return activity;
    }

    // Collects views whose tag records them as visible so they take part in the hide/show animation
    private void setViewVisible(View v) {
        // Only views whose tag is Integer VISIBLE are added; for example a level box tagged GONE
        // because level was 0 is left out of the fade.
        if (v.getTag() instanceof Integer && (int) v.getTag() == View.VISIBLE) {
            hiddenViews.add(v);
        }
    }

    /**
     * Inflates the layout into this view, caches widgets, and installs click handlers that read
     * homeInfo at tap time, so each tap uses the latest response.
     */
    public final void initViews() {
        binding = RewardMainCoverViewBinding.inflate(LayoutInflater.from(getContext()), this);
        inviteHome = findViewById(R.id.img_invite_home);
        inviteHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The GONE tag keeps this view out of the set that animateHiddenViews fades.
        inviteHome.setVisibility(View.GONE);
        inviteHome.setTag(View.GONE);
        savingBox = findViewById(R.id.saving_box);
        savingFinger = findViewById(R.id.saving_finger);
        savingHot = findViewById(R.id.saving_hot);
        savingName = findViewById(R.id.saving_name);
        savingDesc = findViewById(R.id.saving_desc);
        withdrawBox = findViewById(R.id.withdraw_box);
        userHead = findViewById(R.id.img_user_head);
        withdrawBtn = findViewById(R.id.withdraw_btn);
        withdrawFinger = findViewById(R.id.withdraw_finger);
        signFinger = findViewById(R.id.sign_finger);
        taskFinger = findViewById(R.id.task_finger);
        taskBox = findViewById(R.id.task_box);
        signBox = findViewById(R.id.sign_box);
        signHot = findViewById(R.id.sign_hot);

        taskHot = findViewById(R.id.task_hot);

        signName = findViewById(R.id.sign_name);
        signDesc = findViewById(R.id.sign_desc);

        levelText = findViewById(R.id.lv_text);
        // Balance and task texts are looked up inside their own boxes rather than in the whole
        // layout.
        balanceText = withdrawBox.findViewById(R.id.balance);
        levelBox = findViewById(R.id.lv_box);
        taskName = taskBox.findViewById(R.id.task_name);
        taskDesc = taskBox.findViewById(R.id.task_desc);
        savingCat = findViewById(R.id.img_cat_body);
        savingCatRightHand = findViewById(R.id.img_cat_right_hand);
        centerDesc = findViewById(R.id.cat_desc);


        // The avatar ignores homeInfo and always asks for the "my" page.
        userHead.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // ImmutableMap.of rejects null values, which is why every reported value goes
                // through nullToEmpty or falls back to an empty string.
                reportEvent("click", "avatarView", ImmutableMap.of("scene", Strings.nullToEmpty(scene)));
                GotoPageMessage message = new GotoPageMessage("my");
                RewardMainCoverView.this.flagGotoPage(message);
                EventBus.getDefault().post(message);
            }
        });

        savingBox.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                reportEvent("click", "savingBox", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(scene),
                        "action", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.savingAction),
                        "Param0", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.savingParam0),
                        "Param1", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.savingParam1)
                ));
                // Tapping hides and stops the hint finger at once, without waiting for the next
                // load.
                if (savingFinger != null && savingFinger.getVisibility() == View.VISIBLE) {
                    savingFinger.setVisibility(View.GONE);
                    savingFinger.cancelAnimation();
                }
                if (homeInfo != null) {
                    GotoPageMessage message = new GotoPageMessage(homeInfo.savingAction, homeInfo.savingParam0, homeInfo.savingParam1);
                    RewardMainCoverView.this.flagGotoPage(message);
                    EventBus.getDefault().post(message);
                    // Stores "<savingAction>ActionClicked" in multi-process MMKV; loadHomeInfo
                    // checks the same key before showing the saving finger, so for an action "x"
                    // the key is "xActionClicked".
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean(Strings.nullToEmpty(homeInfo.savingAction) + "ActionClicked", true).commit();
                }
            }
        });

        savingCat.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                reportEvent("click", "imgCat", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(scene),
                        "action", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.catAction),
                        "Param0", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.catParam0),
                        "Param1", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.catParam1)
                ));
                if (homeInfo != null) {
                    GotoPageMessage message = new GotoPageMessage(homeInfo.catAction, homeInfo.catParam0, homeInfo.catParam1);
                    RewardMainCoverView.this.flagGotoPage(message);
                    EventBus.getDefault().post(message);
                }
            }
        });

        withdrawBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no host activity the tap is dropped before anything is reported.
                if (getActivity() == null) {
                    return;
                }
                reportEvent("click", "withdrawBox", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(scene),
                        "action", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.wdAction),
                        "Param0", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.wdParam0),
                        "Param1", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.wdParam1)
                ));
                // A server-supplied wdAction takes priority; without it, a user who is not logged
                // in gets a login prompt, and a logged-in user gets the withdraw dialog, which
                // reloads home info through its runnable.
                if (homeInfo != null && !Strings.isNullOrEmpty(homeInfo.wdAction)) {
                    GotoPageMessage message = new GotoPageMessage(homeInfo.wdAction, homeInfo.wdParam0, homeInfo.wdParam1);
                    RewardMainCoverView.this.flagGotoPage(message);
                    EventBus.getDefault().post(message);
                } else {
                    if (!AppServer.hasBaseLogged()) {
                        LoginChangeEvent e = new LoginChangeEvent();
                        RewardMainCoverView.this.flagLoginPrompt(e);
                        EventBus.getDefault().post(e);
                        return;
                    }
                    WithdrawOkDialog.showWithdrawOkView(getActivity(), "level", new Runnable() {
                        @Override
                        public void run() {
                            refreshHomeInfo();
                        }
                    });
                }
                // Clearing the tag as well keeps the hidden finger out of later fade animations.
                if (withdrawFinger != null && withdrawFinger.getVisibility() == View.VISIBLE) {
                    withdrawFinger.setVisibility(View.GONE);
                    withdrawFinger.setTag(View.GONE);
                    withdrawFinger.cancelAnimation();
                }
                // Records the withdraw tap under "taskBtnClicked", the key loadHomeInfo reads for
                // finger1, so the withdraw finger stays off from then on.
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("taskBtnClicked", true).commit();
            }
        });

        signBox.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                reportEvent("click", "signBtn", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(scene),
                        "action", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.signAction),
                        "Param0", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.signParam0),
                        "Param1", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.signParam1)
                ));
                // The sign box needs a loaded response; with an empty signAction it opens the
                // withdraw dialog in "signin" mode and reloads when that closes.
                if (homeInfo == null) {
                    return;
                }
                if (Strings.isNullOrEmpty(homeInfo.signAction)) {
                    WithdrawOkDialog.showWithdrawOkView(getActivity(), "signin", () -> refreshHomeInfo());
                } else {
                    GotoPageMessage message = new GotoPageMessage(homeInfo.signAction, homeInfo.signParam0, homeInfo.signParam1);
                    flagGotoPage(message);
                    EventBus.getDefault().post(message);
                }
                if (signFinger != null && signFinger.getVisibility() == View.VISIBLE) {
                    signFinger.setVisibility(View.GONE);
                    signFinger.cancelAnimation();
                }
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("signBtnClicked", true).commit();
            }
        });

        taskBox.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                reportEvent("click", "taskBtn", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(scene),
                        "action", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.taskAction),
                        "Param0", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.taskParam0),
                        "Param1", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.taskParam1)
                ));
                // The task box checks login before anything else, so the finger and navigation are
                // only touched for logged-in users.
                if (!AppServer.hasBaseLogged()) {
                    LoginChangeEvent e = new LoginChangeEvent();
                    RewardMainCoverView.this.flagLoginPrompt(e);
                    EventBus.getDefault().post(e);
                    return;
                }
                if (taskFinger != null && taskFinger.getVisibility() == View.VISIBLE) {
                    taskFinger.setVisibility(View.GONE);
                    taskFinger.cancelAnimation();
                }
                if (homeInfo != null) {
                    GotoPageMessage message;
                    // An empty action or the literal "tasks" both produce a plain "tasks" page
                    // message without parameters.
                    if (!Strings.isNullOrEmpty(homeInfo.taskAction) && !"tasks".equals(homeInfo.taskAction)) {
                        message = new GotoPageMessage(homeInfo.taskAction, homeInfo.taskParam0, homeInfo.taskParam1);
                    } else {
                        message = new GotoPageMessage("tasks");
                    }
                    RewardMainCoverView.this.flagGotoPage(message);
                    EventBus.getDefault().post(message);
                    // With an empty taskAction the key is just "ActionClicked", the same key
                    // loadHomeInfo checks for finger3.
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean(Strings.nullToEmpty(homeInfo.taskAction) + "ActionClicked", true).commit();
                }
            }
        });

        binding.imgVip.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                reportEvent("click", "vip", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(scene),
                        "action", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.vipAction),
                        "Param0", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.vipParam0),
                        "Param1", homeInfo == null ? "" : Strings.nullToEmpty(homeInfo.vipParam1)
                ));
                if (homeInfo != null) {
                    GotoPageMessage message = new GotoPageMessage(homeInfo.vipAction, homeInfo.vipParam0, homeInfo.vipParam1);
                    RewardMainCoverView.this.flagGotoPage(message);
                    EventBus.getDefault().post(message);
                }
            }
        });
    }

    /**
     * Called on each frame of the alpha animator; it copies the current float value to every view
     * in hiddenViews.
     */
    public final void applyHiddenAlpha(ValueAnimator animation) {
        if (animation.getAnimatedValue() instanceof Float) {
            if (hiddenViews != null && hiddenViews.size() > 0) {
                float alpha = (Float) animation.getAnimatedValue();
                for (View view : hiddenViews) {
                    view.setAlpha(alpha);
                }
            }
        }
    }

    /**
     * Flags the event when the host is not a BaseActivity so subscribers can tell where it came
     * from; a null event is ignored.
     */
    public final void flagLoginPrompt(LoginChangeEvent e) {
        if (!(getActivity() instanceof BaseActivity)) {
            if (e != null) {
                e.notInBaseActivity = true;
            }
        }
    }

    /**
     * Same marking as flagLoginPrompt, applied to a navigation message.
     */
    public final void flagGotoPage(GotoPageMessage message) {
        if (!(getActivity() instanceof BaseActivity))
            if (message != null) {
                message.notInBaseActivity = true;
            }
    }

    /**
     * Plain reload without an action parameter.
     */
    public final void refreshHomeInfo() {
        loadHomeInfo("");
    }

    /**
     * Builds the request from scene, optional action and one-shot launch payload; for example an
     * empty scene with action "adClose" sends {scene: video_home, action: adClose}.
     */
    public final void loadHomeInfo(String action) {
        // A pending skip swallows exactly one call, including the refreshes triggered by events.
        if (skipNextRefresh) {
            skipNextRefresh = false;
            return;
        }
        // Detached views skip the request entirely, so a setScene before attach waits for
        // onAttachedToWindow.
        if (!isAttachedToWindow()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(scene)) {
            scene = "video_home";
        }
        params.put("scene", scene);
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(deepLinkJson)) {
            params.put("launch", deepLinkJson);
            deepLinkJson = "";
        }

        HttpClientFactory.getRetrofit().create(ReadTimerBackend.class).getVideoHomeInfo(params).enqueue(new ActivityCallback<ReadTimerBackend.VideoHomeInfoRes>(getActivity()) {
            @Override
            public void handleResponse(Call<ReadTimerBackend.VideoHomeInfoRes> call, Response<ReadTimerBackend.VideoHomeInfoRes> response) {
                ReadTimerBackend.VideoHomeInfoRes h = response.body();
                // Stored even when unsuccessful, which resets homeInfo to whatever the body is,
                // possibly null.
                homeInfo = h;
                if (response.isSuccessful() && h != null) {
                    if (homeInfoCallback != null) {
                        homeInfoCallback.onResult(h);
                    }
                    // When everything is unlocked, the unlock popup closes and, if a request is
                    // pending and no success dialog is showing, one success dialog opens whose
                    // action posts the unlock message.
                    if (homeInfo.unlockAll && popup != null && popup.isShow()) {
                        popup.dismiss();
                        popup = null;
                        if (pendingUnlock != null && (dialogPopup == null || !dialogPopup.isShow())) {
                            List<String> imgs = new ArrayList<>();
                            imgs.add(pendingUnlock.image);
                            OrderStateEvent modal = null;
                            if (loginResponse != null) {
                                modal = new OrderStateEvent();
                                modal.dialogTitle = loginResponse.title;
                                modal.dialogDesc = loginResponse.desc;
                                modal.dialogButton = loginResponse.button;
                                modal.dialogButtonAction = loginResponse.action;
                            }
                            dialogPopup = DialogUtils.showUnlockSuccessDialog(getContext(), modal, imgs, () -> {
                                sendDramaUnlock();
                            });
                        }
                    }
                    // The full response is also posted on EventBus for other subscribers.
                    EventBus.getDefault().post(homeInfo);
                    // Persists useV3 as "useWithdrawV3" in multi-process MMKV for reading
                    // elsewhere.
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("useWithdrawV3", h.useV3).commit();
                    if (Strings.isNullOrEmpty(h.avatar)) {
                        userHead.setImageDrawable(getContext().getDrawable(R.mipmap.icon_video_user_head));
                    } else {
                        Glide.with(userHead).load(h.avatar).into(userHead);
                    }
                    // Each visibility is mirrored into the view's tag because animateHiddenViews
                    // uses the tag, not the live visibility, to choose what to fade.
                    withdrawBox.setVisibility(h.showWithdraw ? View.VISIBLE : View.GONE);
                    withdrawBox.setTag(withdrawBox.getVisibility());
                    taskBox.setVisibility(h.showTasks ? View.VISIBLE : View.GONE);
                    taskBox.setTag(taskBox.getVisibility());
                    signBox.setVisibility(h.showSign ? View.VISIBLE : View.GONE);
                    signBox.setTag(signBox.getVisibility());

                    signHot.setVisibility(h.showSign && h.signHot ? View.VISIBLE : View.GONE);
                    taskHot.setVisibility(h.showTasks && h.taskHot ? View.VISIBLE : View.GONE);
                    // catHot switches to the completion animation with the hand hidden; otherwise
                    // the body and loading hand animations both play.
                    if (h.showCat) {
                        savingCat.setVisibility(View.VISIBLE);
                        if (h.catHot) {
                            savingCatRightHand.setVisibility(View.GONE);
                            savingCat.setAnimation(R.raw.animate_timer_cat_get_complete);
                        } else {
                            savingCat.setAnimation(R.raw.animate_timer_cat_body);
                            savingCatRightHand.setAnimation(R.raw.animate_timer_cat_hand_loading);
                            savingCatRightHand.setVisibility(View.VISIBLE);
                            savingCatRightHand.playAnimation();
                        }
                        savingCat.playAnimation();
                        if (!TextUtils.isEmpty(h.catTips)) {
                            // Posted so the tip is placed after the cat view is laid out, and
                            // dropped if LoginChecker.isValid rejects the activity by then.
                            savingCat.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (LoginChecker.isValid(getActivity()) && savingCat != null) {
                                        CatTipsManager.getInstance().show(getContext(), savingCat, h.catTips, 1);
                                    }
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(h.catDesc)) {
                            centerDesc.setVisibility(View.VISIBLE);
                            centerDesc.setText(Html.fromHtml(h.catDesc));
                        } else {
                            centerDesc.setVisibility(View.GONE);
                        }
                    } else {
                        savingCat.setVisibility(View.GONE);
                        savingCatRightHand.setVisibility(View.GONE);
                        centerDesc.setVisibility(View.GONE);
                    }

                    // Tags for the cat views are written after either branch, so a hidden cat is
                    // also excluded from fades.
                    savingCat.setTag(savingCat.getVisibility());
                    savingCatRightHand.setTag(savingCatRightHand.getVisibility());
                    centerDesc.setTag(centerDesc.getVisibility());

                    if (h.vipShow) {
                        binding.imgVip.setVisibility(View.VISIBLE);
                        binding.tvVipDesc.setVisibility(View.VISIBLE);
                        binding.tvVipDesc.setText(Html.fromHtml(h.vipTitle));
                        if (h.vipFinger) {
                            binding.imgVipFinger.setVisibility(View.VISIBLE);
                        } else {
                            binding.imgVipFinger.setVisibility(View.GONE);
                        }
                        if (h.vipHot) {
                            binding.imgVipHot.setVisibility(View.VISIBLE);
                        } else {
                            binding.imgVipHot.setVisibility(View.GONE);
                        }
                    } else {
                        binding.imgVip.setVisibility(View.GONE);
                        binding.tvVipDesc.setVisibility(View.GONE);
                        binding.imgVipHot.setVisibility(View.GONE);
                        binding.imgVipFinger.setVisibility(View.GONE);
                    }

                    // Each VIP view's tag records its visibility, so only the VIP views showing
                    // after this load take part in the fade.
                    binding.imgVip.setTag(binding.imgVip.getVisibility());
                    binding.tvVipDesc.setTag(binding.tvVipDesc.getVisibility());
                    binding.imgVipHot.setTag(binding.imgVipHot.getVisibility());
                    binding.imgVipFinger.setTag(binding.imgVipFinger.getVisibility());

                    signName.setText(Strings.nullToEmpty(h.signTitle));
                    signDesc.setText(Html.fromHtml(Strings.nullToEmpty(h.signDesc)));
                    // Only one tip is scheduled: the sign tip when present, otherwise the withdraw
                    // tip, each after 1000 ms.
                    if (h.showSign && !Strings.isNullOrEmpty(h.sgTip)) {
                        signBox.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSignTip(h);
                            }
                        }, 1000);
                    } else {
                        if (h.showWithdraw && !Strings.isNullOrEmpty(h.wdTip)) {
                            withdrawBox.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showWithdrawTip(h);
                                }
                            }, 1000);
                        }
                    }
                    // Fingers appear only when the box is shown, the server flag is set, and the
                    // matching MMKV click key is still false; only the withdraw finger also gets a
                    // tag.
                    if (h.showWithdraw && h.finger1 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("taskBtnClicked", false)) {
                        withdrawFinger.setVisibility(View.VISIBLE);
                        withdrawFinger.setTag(View.VISIBLE);
                        withdrawFinger.playAnimation();
                    }
                    if (h.showSign && h.finger2 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("signBtnClicked", false)) {
                        signFinger.setVisibility(View.VISIBLE);
                        signFinger.playAnimation();
                    }
                    if (h.showTasks && h.finger3 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean(Strings.nullToEmpty(h.taskAction) + "ActionClicked", false)) {
                        taskFinger.setVisibility(View.VISIBLE);
                        taskFinger.playAnimation();
                    }

                    // The saving box and its hot badge depend on a non-empty savingAction.
                    savingBox.setVisibility(Strings.isNullOrEmpty(homeInfo.savingAction) ? GONE : VISIBLE);
                    savingBox.setTag(savingBox.getVisibility());
                    savingHot.setVisibility(!Strings.isNullOrEmpty(homeInfo.savingAction) && homeInfo.savingHot ? VISIBLE : GONE);
                    savingName.setText(Html.fromHtml(Strings.nullToEmpty(homeInfo.savingTitle)));
                    savingDesc.setText(Html.fromHtml(Strings.nullToEmpty(homeInfo.savingDesc)));

                    if (!Strings.isNullOrEmpty(homeInfo.savingAction) && homeInfo.finger4 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean(homeInfo.savingAction + "ActionClicked", false)) {
                        savingFinger.setVisibility(VISIBLE);
                        savingFinger.playAnimation();
                    }
                    levelText.setText(h.level + "");
                    // Level 0 hides the level box and tags it GONE.
                    if (h.level == 0) {
                        levelBox.setVisibility(View.GONE);
                        levelBox.setTag(View.GONE);
                    } else {
                        levelBox.setVisibility(View.VISIBLE);
                        levelBox.setTag(View.VISIBLE);
                    }
                    // The balance string gets a fixed unit suffix appended.
                    balanceText.setText(Strings.nullToEmpty(h.balance) + "元");
                    taskName.setText(Strings.nullToEmpty(h.taskName));
                    taskDesc.setText(Strings.nullToEmpty(h.taskDesc));
                    // The auto-action fields are reported on every successful load, even when
                    // empty.
                    reportEvent("autoAction", "timerInfo", ImmutableMap.of(
                            "autoAction", Strings.nullToEmpty(h.autoAction),
                            "autoParam0", Strings.nullToEmpty(h.autoParam0),
                            "autoParam1", Strings.nullToEmpty(h.autoParam1),
                            "autoParam2", Strings.nullToEmpty(h.autoParam2),
                            "scene", Strings.nullToEmpty(scene)
                    ));
                    // Any non-empty autoAction is acted on each time a load returns it, except
                    // "redpacket", which is limited by redpacketShown.
                    if (!Strings.isNullOrEmpty(h.autoAction)) {
                        if ("redpacket".equals(h.autoAction)) {
                            if (!redpacketShown) {
                                redpacketShown = true;
                                RedpackDialog.fetchAndShowRedpacket(getActivity(), h.autoParam0, new RedpackDialog.RedpackDialogListener() {
                                    @Override
                                    public void onResult(int code, String message) {
                                    }

                                    @Override
                                    public void onAdShow() {
                                    }

                                    @Override
                                    public void onClose() {
                                        // When the red packet closes, the view posts
                                        // ResumeFromAdEvent, flushes pending ad records and
                                        // reloads.
                                        EventBus.getDefault().post(new ResumeFromAdEvent());
                                        RewardAdReporter.reportPendingRecords(getActivity());
                                        refreshHomeInfo();
                                    }
                                }, null);
                            }
                        } else {
                            // Other auto actions become a five-argument page message carrying the
                            // current scene.
                            GotoPageMessage message = new GotoPageMessage(h.autoAction, h.autoParam0, h.autoParam1, h.autoParam2, scene);
                            RewardMainCoverView.this.flagGotoPage(message);
                            EventBus.getDefault().post(message);
                        }
                    }
                } else {
                    // A non-2xx status or empty body shows a toast; transport failures go to
                    // handleFailure, which changes nothing.
                    ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                }
            }

            @Override
            public void handleFailure(Call<ReadTimerBackend.VideoHomeInfoRes> call, Throwable t) {
            }

            // Runs 1000 ms after scheduling, so it checks attachment again before anchoring the
            // tip on signBox.
            public final void showSignTip(ReadTimerBackend.VideoHomeInfoRes h) {
                if (!isAttachedToWindow()) {
                    return;
                }
                TipsPopup.show(getActivity(), signBox, h.sgTip, 1, 2);
            }

            // Same delayed attachment check, with the tip anchored on withdrawBtn.
            public final void showWithdrawTip(ReadTimerBackend.VideoHomeInfoRes h) {
                if (!isAttachedToWindow()) {
                    return;
                }
                TipsPopup.show(getActivity(), withdrawBtn, h.wdTip, 3, 2);
            }

            // Reads pendingUnlock when the dialog button is pressed, and clears dialogPopup so a
            // later unlockAll can open a new dialog.
            private void sendDramaUnlock() {
                DramaUnlockMessage message = new DramaUnlockMessage(pendingUnlock.dramaPos);
                EventBus.getDefault().post(message);
                dialogPopup = null;
            }
        });
    }

    /**
     * Flies the reward from the balance text's centre to the level text's centre; for example
     * balanceText at (100, 40) with size 60×20 gives a start point of (130, 50).
     */
    public void playRewardFlight(String rewardIconUrl, String rewardText, String rewardPrice) {
        int[] fromLoc = new int[2];
        int[] toLoc = new int[2];
        int[] toLoc2 = new int[2];
        balanceText.getLocationInWindow(toLoc2);
        fromLoc[0] = toLoc2[0] + balanceText.getWidth() / 2;
        fromLoc[1] = toLoc2[1] + balanceText.getHeight() / 2;
        levelText.getLocationInWindow(toLoc2);
        toLoc[0] = toLoc2[0] + levelText.getWidth() / 2;
        toLoc[1] = toLoc2[1] + levelText.getHeight() / 2;
        // animating stays true until the flight's completion runnable, which reloads, clears the
        // flag, replays any deferred fade, and reports true to resultCallback.
        animating = true;
        RewardFlightHelper.getInstance().fly(getActivity(), rewardText, "", fromLoc, rewardPrice, "", toLoc, new Runnable() {
            @Override
            public void run() {
                refreshHomeInfo();
                animating = false;
                resumeHiddenViews();
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
            }
        });
    }

    public void refreshWithAction(String action) {
        loadHomeInfo(action);
    }

    /**
     * Never returns null: when no response is stored yet, an empty default is created and kept, so
     * later null checks in handlers will pass.
     */
    public ReadTimerBackend.VideoHomeInfoRes getHomeInfo() {
        if (homeInfo == null) {
            homeInfo = new ReadTimerBackend.VideoHomeInfoRes();
        }
        return homeInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoPage(GotoPageMessage m) {
        // Only the "putInSaving" action starts a flight, with param0 as the reward text and param1
        // as the price.
        if ("putInSaving".equals(m.getAction())) {
            playRewardFlight(m.getAction(), m.getParam0(), m.getParam1());
        }
    }

    public void reportEvent(String type, String key, Map<String, String> extra) {
        // Every report uses the fixed source "RewardMainCoverView", 0L, and the elapsed time from
        // ElapsedTimer.
        Reporter.report("RewardMainCoverView", "", 0L, ElapsedTimer.getElapsed(), type, key, extra);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBalance(UpdateBalanceEvent c) {
        // Ignored while detached; a tip is anchored on withdrawBtn whenever one is present.
        if (!isAttachedToWindow()) {
            return;
        }
        if (!Strings.isNullOrEmpty(c.tip)) {
            TipsPopup.show(getActivity(), withdrawBtn, c.tip, 3, 2);
        }
        if (!Strings.isNullOrEmpty(c.hint)) {
        }
        // On the "ad" channel the view shows the tip but stops before changing level, balance and
        // saving texts.
        if ("ad".equals(DeviceUtil.getChannel(getContext()))) {
            return;
        }

        levelText.setText(c.level + "");
        balanceText.setText(Strings.nullToEmpty(c.balance) + "元");
        savingDesc.setText(Strings.nullToEmpty(c.savingDesc));
    }

    /**
     * Fades hiddenViews and moves view vertically, only for playStyle 1; show=true fades out over
     * 800 ms, lifts view by 36 dp and ends with the views GONE, while show=false fades in over 100
     * ms and returns view to 0.
     */
    public void animateHiddenViews(boolean show, List<View> views, View view) {
        // view must be non-null on this path because its translationY is read to start the
        // translation.
        if (binding != null && homeInfo != null && homeInfo.playStyle == 1) {
            int s = binding.llRedBg.getVisibility();
            // The state check only applies when nothing is running: show with llRedBg already
            // GONE, or hide with it already VISIBLE, is a no-op, while a running animation is
            // always superseded.
            if (animatorSet == null || !animatorSet.isRunning()) {
                if (show) {
                    if (s == View.GONE) {
                        return;
                    }
                } else {
                    if (s == View.VISIBLE)
                        return;
                }
            }
            animatedView = view;
            // During a reward flight only the latest request is kept, replacing earlier views, and
            // resumeHiddenViews replays it once the flight ends.
            if (animating) {
                pendingRefresh = true;
                pendingShow = show;
                pendingViews.clear();
                pendingViews.addAll(views);
                return;
            }
            // The fade set is rebuilt each time from the caller's views, llRedBg and the boxes
            // whose tag says VISIBLE.
            hiddenViews.clear();
            if (views != null && views.size() > 0) {
                hiddenViews.addAll(views);
            }

            pendingRefresh = false;
            pendingShow = false;
            pendingViews.clear();
            hiddenViews.add(binding.llRedBg);


            setViewVisible(levelBox);
            setViewVisible(withdrawFinger);
            setViewVisible(inviteHome);
            setViewVisible(savingBox);
            setViewVisible(signBox);
            setViewVisible(taskBox);
            setViewVisible(savingCat);
            setViewVisible(savingCatRightHand);
            setViewVisible(centerDesc);

            setViewVisible(binding.imgVip);
            setViewVisible(binding.tvVipDesc);
            setViewVisible(binding.imgVipHot);
            setViewVisible(binding.imgVipFinger);

            // The dp distance is converted to pixels once; show lifts view to minus this value.
            int distance = DisplayUtils.dpToPxApp(36.0F);
            // Cancelling the previous set keeps two animations from driving the same views at
            // once.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            // The previous alpha animator is cancelled and its listeners dropped before a new one
            // replaces it in the new AnimatorSet.
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
                alphaAnimator.removeAllUpdateListeners();
                alphaAnimator.removeAllListeners();
            }
            if (show) {
                alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
                translateAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y.getName(), view.getTranslationY(), -distance);
                animatorSet.setDuration(800);
            } else {
                alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
                translateAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y.getName(), view.getTranslationY(), 0);
                animatorSet.setDuration(100);
            }
            // Alpha and translation run together and share the set's duration.
            animatorSet.playTogether(alphaAnimator, translateAnimator);
            alphaAnimator.addUpdateListener(animation -> applyHiddenAlpha(animation));

            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On finish the final alpha is applied exactly; after a fade-out the views
                    // become GONE and withdrawBox stops taking taps, and a fade-in makes it
                    // clickable again.
                    if (hiddenViews != null && hiddenViews.size() > 0) {
                        float alpha;
                        if (!show) {
                            withdrawBox.setClickable(true);
                            alpha = 1f;
                        } else {
                            withdrawBox.setClickable(false);
                            alpha = 0f;
                        }
                        for (View view : hiddenViews) {
                            view.setAlpha(alpha);
                            if (show) {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Views are made VISIBLE at the start so a fade-in also works for views left
                    // GONE by an earlier fade-out.
                    if (hiddenViews != null && hiddenViews.size() > 0) {
                        for (View view : hiddenViews) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            animatorSet.start();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent g) {
        // Any RefreshEvent triggers a plain reload.
        refreshHomeInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent e) {
        // Only a successful order state reloads home info.
        if (e.success) {
            LogUtils.info("xxq", "onOrderStateEvent: 收到支付成功 = " + scene);
            refreshHomeInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginDialogEvent(LoginDialogEvent e) {
        // When the login dialog is dismissed, home info reloads and any stashed unlock resumes
        // after 1000 ms, cleared first so onLogin cannot run it again.
        if (e.dismiss) {
            refreshHomeInfo();
            if (pendingLoginUnlock != null) {
                ReadTimerBackend.UnlockDramaReq r = pendingLoginUnlock;
                pendingLoginUnlock = null;
                unlockDramaAfter(r, 1000);
            }
        }
    }

    /**
     * A login with exp or rmb plays the reward flight first; the reload and the stashed unlock
     * resume happen whether or not a response is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent e) {
        if (e != null) {
            if (e.response != null) {
                loginResponse = e.response;
                if (!Strings.isNullOrEmpty(e.response.exp) || !Strings.isNullOrEmpty(e.response.rmb)) {
                    playRewardFlight("", Strings.nullToEmpty(e.response.rmb), Strings.nullToEmpty(e.response.exp));
                }
            }
        }
        refreshHomeInfo();
        if (pendingLoginUnlock != null) {
            ReadTimerBackend.UnlockDramaReq r = pendingLoginUnlock;
            pendingLoginUnlock = null;
            unlockDramaAfter(r, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadTimerCompleted(ReadTimerCompletedEvent r) {
        // Completion of the read timer reloads home info only when the view is attached.
        if (!isAttachedToWindow()) return;
        refreshHomeInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unlockDramaReq(ReadTimerBackend.UnlockDramaReq r) {
        // Handled only when this view's activity is the top one and its window is visible, so
        // instances in background activities ignore the request.
        if (getActivity() == ActivityTracker.getInstance().getTopActivity() && getWindowVisibility() == VISIBLE) {
            LogUtils.info("xxq", "unlockDramaReq: 收到事件");
            tryUnlockDrama2(r);
        }
    }

    /**
     * Outcomes: login required with loginStyle 0 stashes the request and prompts login, and
     * onLogin or onLoginDialogEvent resumes it. showAd, or login with another style, shows an ad
     * by adType (a reward ad's reward unlocks) and closes the popup and toast. Otherwise the drama
     * unlocks at once, and so it does on any network or HTTP error.
     */
    public final void tryUnlockDrama2(ReadTimerBackend.UnlockDramaReq r) {
        LogUtils.info("xxq", "tryUnlockDrama: ");
        // Stored before the request so an unlockAll home-info response can show the success dialog
        // for this drama.
        pendingUnlock = r;
        HttpClientFactory.getRetrofit().create(ReadTimerBackend.class).tryUnlockDrama(r.dramaSrc, r.dramaId, r.dramaPos, scene, r.refer).enqueue(new ActivityCallback<ReadTimerBackend.TryUnlockDramaRes>(getActivity()) {
            @Override
            public void handleResponse(Call<ReadTimerBackend.TryUnlockDramaRes> call, Response<ReadTimerBackend.TryUnlockDramaRes> response) {
                ReadTimerBackend.TryUnlockDramaRes y = response.body();
                if (response.isSuccessful() && y != null) {
                    // loginStyle comes from AppServer's config; style 0 stashes the request in
                    // pendingLoginUnlock and posts a login prompt with the server's title and
                    // button.
                    if (y.requireLogin && AppServer.getConfig(RewardMainCoverView.this.getContext()).loginStyle == 0) {
                        pendingLoginUnlock = r;
                        LoginChangeEvent e = new LoginChangeEvent(y.title, y.button, false);
                        flagLoginPrompt(e);
                        EventBus.getDefault().post(e);
                    } else if (y.showAd || y.requireLogin) {
                        reportEvent("load", "showUnlockDialog", ImmutableMap.of("drama", new Gson().toJson(r)));
                        if (y.showAd) {
                            // adType 0 unlocks only through the reward callback; adType 1 shows an
                            // interstitial without unlocking here.
                            if (y.adType == 0) {
                                RewardAdManager.showMixBidding(getActivity(), y.adCode, "", new RewardAd.RewardAdListener() {
                                    @Override
                                    public void onReward(String token) {
                                        unlockDramaAfter(r, 0);
                                    }
                                });
                            } else if (y.adType == 1) {
                                InterstitialAdManager.showDefault(getActivity(), "", y.adCode);
                            }
                        }
                        if (popup != null && popup.isShow()) {
                            popup.dismiss();
                        }
                        if (toast != null) {
                            toast.cancel();
                            toast = null;
                        }
                        new Object() {};
                        new XPopup.Builder(getActivity()).dismissOnBackPressed(Boolean.TRUE).dismissOnTouchOutside(Boolean.FALSE);
                    } else {
                        // Direct unlock: reload unless on the "ad" channel, flush pending ad
                        // records, save the like count, then unlock without delay.
                        if (!"ad".equals(DeviceUtil.getChannel(RewardMainCoverView.this.getContext()))) {
                            refreshHomeInfo();
                        }
                        RewardAdReporter.reportPendingRecords(getActivity());
                        DramaPrefs.saveLikeCount(r.dramaId, r.dramaPos, y.likes);
                        unlockDramaAfter(r, 0);
                    }
                } else {
                    // HTTP errors are reported with status code and message, then the unlock
                    // proceeds anyway.
                    reportEvent("tryUnlockDramaFailed", "NetError", ImmutableMap.of("code", "" + response.code(), "error", response.message()));
                    unlockDramaAfter(r, 0);
                }
            }

            @Override
            public void handleFailure(Call<ReadTimerBackend.TryUnlockDramaRes> call, Throwable t) {
                // Transport failures are reported with the throwable's message and also fall
                // through to the unlock.
                reportEvent("tryUnlockDramaFailed", "NetError", ImmutableMap.of("error", Strings.nullToEmpty(t.getMessage())));
                unlockDramaAfter(r, 0);
            }
        });
    }

    /**
     * Resets the stored lock for this position, then sends the unlock as a first attempt (count
     * 0).
     */
    public final void unlockDramaAfter(ReadTimerBackend.UnlockDramaReq r, int delay) {
        DramaPrefs.resetDramaLock(r.dramaId, r.dramaPos);
        unlockDramaRequest(r, delay, 0);
    }

    /**
     * count 0 marks a first attempt; only then is the lock reset again and, on success, the
     * following position's lock too.
     */
    public final void unlockDramaRequest(ReadTimerBackend.UnlockDramaReq r, int delay, int count) {
        LogUtils.info("xxq", "unlockDrama: ");
        if (count == 0) {
            DramaPrefs.resetDramaLock(r.dramaId, r.dramaPos);
        }

        HttpClientFactory.getRetrofit().create(ReadTimerBackend.class).unlockDrama(r).enqueue(new ActivityCallback<ReadTimerBackend.UnlockDramaRes>(getActivity()) {
            @Override
            public void handleResponse(Call<ReadTimerBackend.UnlockDramaRes> call, Response<ReadTimerBackend.UnlockDramaRes> response) {
                DramaUnlockMessage message = new DramaUnlockMessage(r.dramaPos);
                if (response.isSuccessful() && response.body() != null) {
                    // When the server reports more than one episode unlocked, the next position's
                    // lock is also reset; for example dramaPos "5" with unlockCount 2 also resets
                    // "6".
                    if (count == 0 && response.body().unlockCount > 1) {
                        DramaPrefs.resetDramaLock(r.dramaId, (Longs.tryParse(r.dramaPos) + 1L) + "");
                    }
                    // Without exp or rmb, a non-empty server message is toasted and home info
                    // reloads; otherwise the reward flight plays and its completion does the
                    // reload.
                    if (Strings.isNullOrEmpty(response.body().exp) && Strings.isNullOrEmpty(response.body().rmb)) {
                        if (!Strings.isNullOrEmpty(response.body().message)) {
                            ToastUtils.show(getActivity(), response.body().message);
                            refreshHomeInfo();
                        }
                    } else {
                        playRewardFlight("", Strings.nullToEmpty(response.body().rmb), Strings.nullToEmpty(response.body().exp));
                    }
                    // Preload hints are copied only from a successful body; otherwise a bare
                    // message carrying dramaPos is posted.
                    message.preloadAd = response.body().preloadAd;
                    message.preloadTADV = response.body().preloadTADV;
                    message.preloadAdType = response.body().preloadAdType;
                }
                RewardAdReporter.reportPendingRecords(getActivity());
                // The unlock message is posted after delay even when the response failed, so the
                // player always receives one.
                postDelayed(() -> {
                    EventBus.getDefault().post(message);
                }, delay);
            }

            @Override
            public void handleFailure(Call<ReadTimerBackend.UnlockDramaRes> call, Throwable t) {
                // A transport failure still posts a bare unlock message after the same delay.
                postDelayed(() -> {
                    sendFailedUnlock(r);
                }, delay);
            }

            private void sendFailedUnlock(ReadTimerBackend.UnlockDramaReq r) {
                DramaUnlockMessage message = new DramaUnlockMessage(r.dramaPos);
                EventBus.getDefault().post(message);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        // Registering on attach pairs with unregistering on detach, so subscriptions only live
        // while the view is in a window.
        super.onAttachedToWindow();
        EventBusHelper.register(this);
        // Loads on attach only if a scene was set earlier, which covers a setScene call made while
        // detached.
        if (!TextUtils.isEmpty(scene)) {
            refreshHomeInfo();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Does nothing while a flight is running; otherwise replays the last deferred
     * animateHiddenViews request, if any.
     */
    public final void resumeHiddenViews() {
        if (animating) {
            return;
        }
        if (pendingRefresh) {
            animateHiddenViews(pendingShow, pendingViews, animatedView);
        }
    }

    /**
     * Replaces the weak reference that getActivity reads first.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Setting a scene reloads immediately; when detached, the load waits until attach.
     */
    public void setScene(String scene) {
        this.scene = scene;
        refreshHomeInfo();
    }

    /**
     * Only stored here; the next loadHomeInfo sends it and clears it.
     */
    public void setDeepLinkJson(String deepLinkJson) {
        this.deepLinkJson = deepLinkJson;
    }

    /**
     * The value is in dp and converted to pixels; the box's layout params must be
     * MarginLayoutParams or the cast throws.
     */
    public void setFloatButtonsBottom(int dpValue) {
        View featureBox = findViewById(R.id.float_buttons_box);
        ViewGroup.MarginLayoutParams feature = (ViewGroup.MarginLayoutParams) featureBox.getLayoutParams();
        feature.bottomMargin = DisplayUtils.dpToPx(getContext(), dpValue);
        featureBox.setLayoutParams(feature);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSplashActivity(PlaceholderBase event) {
        // Only arms the skip flag, so the next refresh request does not hit the network.
        skipNextRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        if (event == null)
            return;
        // Reacts only to events with adType 1 and adStatus 0 whose page equals the current
        // non-empty scene, reloading with action "adClose".
        if (event.adType == 1 && event.adStatus == 0) {
            if (!TextUtils.isEmpty(scene) && TextUtils.equals(event.page, scene)) {
                LogUtils.info("xxq", "收到插屏关闭事件: scene = " + scene);
                refreshWithAction("adClose");
            }
        }
    }

    /**
     * The int overload treats its argument as dp and converts it to pixels before setting the top
     * margin.
     */
    public void setMarginTop(int dpValue) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) withdrawBox.getLayoutParams();
        params.topMargin = DisplayUtils.dpToPx(getContext(), dpValue);
        withdrawBox.setLayoutParams(params);
    }

    /**
     * The float overload casts to int and hands the value to ViewUtils.setTopMargin without dp
     * conversion, and skips the call when withdrawBox is null.
     */
    public void setMarginTop(float value) {
        if (withdrawBox != null) {
            ViewUtils.setTopMargin(withdrawBox, (int) value);
        }
    }

    public interface Listener {
    }
}
