/*
 * Shows a full-screen red-packet popup that the user opens by tap, drag or shake, then sends the
 * open request whose reply OpenRedpacketCallback applies back to the same view.
 * fetchAndShowRedpacket loads the packet behind a loading popup and hands it on to
 * showRedpacketDialog. onCreate lays out the controls according to result.state and result.style.
 * Each open gesture leads to openRedpacket3, which may first ask for login, a rewarded ad or a
 * balance confirmation before openRedpacket2 enqueues the request. The opened flag is shared by
 * these paths and onDismiss: while it is false, a dismiss fires the listener's onClose, sometimes
 * after an interstitial ad.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.buy.Reportable;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.ShakeDetector;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;

import events.LoginChangeEvent;
import events.LoginEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import app.ads.RedpacketCallback;

public class RedpackDialog {
    /**
     * onResult receives a state code and message, onClose fires when the popup closes without
     * being opened, and onAdShow fires when a rewarded ad starts.
     */
    public interface RedpackDialogListener {
        void onResult(int v, String message);
        void onClose();
        void onAdShow();
    }

    public static class RedpacketNewView extends BaseFullScreenPopupView implements Reportable {
        public boolean pending = false;
        // 是否点击了开红包
        public boolean opened = false;
        public RedpackDialogListener callback;
        public View openButton;
        public TextView openButtonText;
        public View coinRotateView;
        public View dragAreaView;
        public View shakeView;
        public String packetId;
        /**
         * The packet as fetched. realCallback writes the new state and message back into it after
         * an open reply.
         */
        public ChatsServiceBackend.GetRedpacketRes result;
        public RedpacketNewView(@NonNull Activity context, String packetId, ChatsServiceBackend.GetRedpacketRes result, RedpackDialogListener callback, RedpacketCallback redpacketCallback) {
            super(context);
            this.packetId = packetId;
            this.result = result;
            this.callback = callback;
            // The interstitial is preloaded only when dismissAction is set, which is the same
            // condition onDismiss uses to show it with param1 and param0; a null result skips
            // this.
            if (result != null) {
                if (!Strings.isNullOrEmpty(result.dismissAction)) {
                    InterstitialAdManager.preload(context, result.dismissParam0);
                }
            }
        }

        /**
         * This subscription exists only when onCreate registered it (user not logged in). A
         * successful login retries the open with requireBalance 0, which resumes the flow that
         * openRedpacket3 stopped by posting LoginChangeEvent.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(LoginEvent event) {
            if (event.isSuccess()) {
                openRedpacket3(0);
            }
        }


        @Override
        public int getImplLayoutId() {
            return R.layout.redpacket_new;
        }

        @Override
        public void onCreate() {
            // The controls cached below are also toggled by openRedpacket3, onUseHpConfirmed and
            // onReward, so they must be set here before any open can run.
            super.onCreate();
            reportShow();
            openButton = findViewById(R.id.open_red_packet);
            openButtonText = findViewById(R.id.open_red_packet2);
            dragAreaView = findViewById(R.id.dragable_area);
            shakeView = findViewById(R.id.shake_open);
            ViewGroup adContainer = findViewById(R.id.ad_container);
            if (adContainer != null) {
                // The ad area height depends on the clock: delta = (elapsed % 15) * 10 + 100,
                // which gives 100 to 240 dp. For example, elapsed 12347 gives remainder 2 and a
                // height of 120 dp.
                int delta = (int) (ElapsedTimer.getElapsed() % 15) * 10 + 100;
                adContainer.getLayoutParams().height = DisplayUtils.dpToPx(getContext(), delta);
                adContainer.requestLayout();
            }

            adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportRedpacketEvent("clickeBottomArea", "RedpackDialog", null);
                }
            });
            findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportRedpacketEvent("clickeMainArea", "RedpackDialog", null);
                }
            });
            // Both the outer area and the close button close the popup the same way.
            findViewById(R.id.outer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss() so that onDismiss treats this as a plain close, fires onClose and
                    // may show the dismiss interstitial.
                    opened = false;
                    dismiss();
                }
            });
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opened = false;
                    dismiss();
                }
            });
            coinRotateView = findViewById(R.id.coin_rotate);
            ImageView avatar = findViewById(R.id.avatar);
            // onCreate reads result without a null check, so showing the popup requires a non-null
            // result even though the constructor accepts null.
            if (!Strings.isNullOrEmpty(result.avatar)) {
                Glide.with(getContext()).load(result.avatar).into(avatar);
            }
            TextView title = findViewById(R.id.title);
            title.setText(Strings.nullToEmpty(result.title));
            TextView desc = findViewById(R.id.desc);
            TextView more = findViewById(R.id.more);

            // State 0 shows the open controls for the style. Any other state shows the server
            // message and a "more" link that goes straight to the result dialog.
            if (result.state == 0) {
                desc.setText(Strings.nullToEmpty(result.desc));
                // 不显示金币转动动画
                coinRotateView.setVisibility(View.INVISIBLE);
                if (!Strings.isNullOrEmpty(result.more)) {
                    more.setVisibility(View.VISIBLE);
                    more.setText(result.more);
                }
                // 摇一摇样式
                if (result.style == 2 || result.style == 3) { // 摇一摇样式
                    dragAreaView.setVisibility(View.GONE);
                    openButton.setVisibility(View.GONE);
                    openButtonText.setVisibility(View.GONE);
                    shakeView.setVisibility(View.VISIBLE);
                    if (Strings.isNullOrEmpty(result.button2)) {
                        openButtonText.setVisibility(View.GONE);
                    } else {
                        openButtonText.setVisibility(View.VISIBLE);
                        openButtonText.setText(result.button2);
                    }
                    // ShakeDetector is driven through static calls. Stopping it before init, on
                    // the first shake and in onDismiss limits each popup to a single open by
                    // shake.
                    ShakeDetector.stop();
                    ShakeDetector.init(getContext(), new ShakeDetector.ShakeListener() {
                        @Override
                        public void onShake() {
                            ShakeDetector.stop();
                            try {
                                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                if (vibrator != null) {
                                    vibrator.vibrate(100);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // post runs the view changes and the open request through the view's
                            // message queue on its UI thread.
                            post(() -> openAfterShake());
                        }

                        private void openAfterShake() {
                            reportRedpacketEvent("OnShake", "RedpackDialog", null);
                            shakeView.setVisibility(View.INVISIBLE);
                            openButton.setVisibility(View.VISIBLE);
                            if (Strings.isNullOrEmpty(result.button2)) {
                                openButtonText.setVisibility(View.GONE);
                            } else {
                                openButtonText.setVisibility(View.VISIBLE);
                                openButtonText.setText(result.button2);
                            }
                            openRedpacket3(0);
                        }
                    });
                    ShakeDetector.start();
                }
                if (result.style == 3) { // 摇一摇&立即开启
                    shakeView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            ShakeDetector.stop();
                            openRedpacket3(0);
                        }
                    });
                }
                if (result.style == 1) { // 拖一拖样式
                    View dragTarget = findViewById(R.id.dragTarget);
                    View dragEnd = findViewById(R.id.dragEnd);
                    View finger = findViewById(R.id.finger);
                    View rotationView = findViewById(R.id.rotation1);
                    // nextInt(160) - 80 gives -80 to 79 degrees. For example, a draw of 30 tilts
                    // the target and the finger hint by -50.
                    float r = new Random().nextInt(160) - 80;
                    rotationView.setRotation(r);
                    finger.setRotation(r);

                    shakeView.setVisibility(View.INVISIBLE);
                    openButton.setVisibility(View.INVISIBLE);
                    openButtonText.setVisibility(View.GONE);
                    dragAreaView.setVisibility(View.VISIBLE);
                    if (Strings.isNullOrEmpty(result.button2)) {
                        openButtonText.setVisibility(View.GONE);
                    } else {
                        openButtonText.setVisibility(View.VISIBLE);
                        openButtonText.setText(result.button2);
                    }
                    // The button is dragged by laying it out again at the finger offset. The
                    // dragging flag tracks whether dragTarget's window position lies inside the
                    // moved button.
                    findViewById(R.id.dragable_btn).setOnTouchListener(new View.OnTouchListener() {
                        int left;
                        int right;
                        int top;
                        int bottom;
                        int downX;
                        int downY;
                        boolean dragging;

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int action = motionEvent.getAction();
                            final int x = (int) motionEvent.getX();
                            final int y = (int) motionEvent.getY();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    finger.setVisibility(View.INVISIBLE);
                                    // The original bounds are saved so the button can snap back on
                                    // release or cancel.
                                    left = view.getLeft();
                                    right = view.getRight();
                                    top = view.getTop();
                                    bottom = view.getBottom();
                                    downX = x;
                                    downY = y;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // Offsets are in the button's own coordinates measured from
                                    // the down point. A down at x=20 followed by a move at x=35
                                    // shifts the button 15 px right, and later events are then
                                    // relative to the moved button.
                                    int offsetX = x - downX;
                                    int offsetY = y - downY;
                                    view.layout(view.getLeft() + offsetX, view.getTop() + offsetY,
                                            view.getRight() + offsetX, view.getBottom() + offsetY);
                                    int[] location = new int[2];
                                    view.getLocationInWindow(location);
                                    float viewX = location[0];
                                    float viewY = location[1];

                                    dragTarget.getLocationInWindow(location);
                                    float dragableX = location[0];
                                    float dragableY = location[1];
                                    // The hit test is strict on the left edge and inclusive on the
                                    // other three sides.
                                    if (dragableX > viewX && dragableX <= viewX + view.getWidth() && dragableY >= viewY && dragableY <= viewY + view.getHeight()) {
                                        // The fade-in and vibration happen only on the step into
                                        // the target, not on every move while inside it.
                                        if (!dragging) {
                                            dragging = true;
                                            dragEnd.animate().alpha(1).setDuration(200).start();
                                            try {
                                                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                                if (vibrator != null) {
                                                    vibrator.vibrate(50);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        if (dragging) {
                                            dragging = false;
                                            // Alpha is forced to 1 before fading out, so the fade
                                            // starts from fully visible even if the fade-in had
                                            // not finished.
                                            dragEnd.setAlpha(1);
                                            dragEnd.animate().alpha(0).setDuration(200).start();
                                        }
                                    }
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP:
                                    finger.setVisibility(View.VISIBLE);
                                    // The button always snaps back. The packet opens only if the
                                    // release happens while the target is inside the button.
                                    view.layout(left, top, right, bottom);
                                    if (dragging) {
                                        reportRedpacketEvent("OnDragEndOk", "RedpackDialog", null);
                                        dragging = false;
                                        openRedpacket3(0);
                                    } else {
                                        reportRedpacketEvent("OnDragEndFailed", "RedpackDialog", null);
                                    }
                                    break;

                            }
                            // Returning true consumes the whole gesture, so this listener keeps
                            // getting MOVE and UP events.
                            return true;
                        }
                    });
                }
                if (result.style == 0) { // 立即开启样式
                    shakeView.setVisibility(View.GONE);
                    dragAreaView.setVisibility(View.GONE);
                    openButton.setVisibility(View.VISIBLE);
                    if (Strings.isNullOrEmpty(result.button2)) {
                        openButtonText.setVisibility(View.GONE);
                    } else {
                        openButtonText.setVisibility(View.VISIBLE);
                        openButtonText.setText(result.button2);
                    }
                }
            } else {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // Set before dismiss so onDismiss neither fires onClose nor shows the
                        // dismiss interstitial.
                        opened = true;
                        dismiss();
                        RedPacketOpenedDialog.show((Activity) getContext(), result, callback, null);
                    }
                });
                dragAreaView.setVisibility(View.INVISIBLE);
                shakeView.setVisibility(View.INVISIBLE);
                openButton.setVisibility(View.INVISIBLE);
                openButtonText.setVisibility(View.GONE);
                // 不显示金币转动动画
                coinRotateView.setVisibility(View.INVISIBLE);
                desc.setText(Strings.nullToEmpty(result.message));

                // 直接回调
                if (callback != null) {
                    // For a non-zero state the caller gets the packet's state straight away, with
                    // no open request.
                    callback.onResult(result.state, result.message);
                }
            }

            // The main button opens with requireBalance 0 and the text button with 1. Both
            // listeners are attached for every state, even where the buttons are hidden.
            openButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    openRedpacket3(0);
                }
            });

            openButtonText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    openRedpacket3(1);
                }
            });
            // The popup registers for login events only when the user is logged out; onDismiss
            // unregisters in every case.
            if (!AppServer.hasBaseLogged()) {
                EventBusHelper.register(this);
            }
        }

        @Override
        public void onDismiss() {
            // The dismissal and its action parameters are reported first; the parameters fall back
            // to empty strings when result is null.
            reportDismiss();
            ShakeDetector.stop();
            EventBusHelper.unregister(this);
            // 有页面了就传递dismiss的action，否则不做任何事情，直接回调用户关闭
            String dismissAction = Strings.nullToEmpty(result != null ? result.dismissAction : "");
            String dismissParam0 = Strings.nullToEmpty(result != null ? result.dismissParam0 : "");
            String dismissParam1 = Strings.nullToEmpty(result != null ? result.dismissParam1 : "");
            Map<String, String> params = ImmutableMap.of("action", dismissAction, "param0", dismissParam0, "param1", dismissParam1);
            reportRedpacketEvent("dismissAction", "RedpackDialog", params);
            if (!opened && result != null) {
                // With a dismissAction, onClose waits until the interstitial closes and checks
                // opened again then. The return below stops it from firing a second time.
                if (!Strings.isNullOrEmpty(result.dismissAction)) {
                    InterstitialAdManager.showWithListener((Activity) getContext(), result.dismissParam1, result.dismissParam0, new InterstitialAdManager.AdShowCallback() {
                        @Override
                        public void onLoaded(boolean loaded) {

                        }

                        @Override
                        public void onShowInfo(String info) {

                        }

                        @Override
                        public void onClose(boolean byPlayedAll) {
                            if (callback != null && !opened) {
                                callback.onClose();
                            }
                        }
                    });
                    return;
                }
            }
            // This is reached when there is no dismissAction, or when opened was already true, in
            // which case nothing fires.
            if (callback != null && !opened) {
                callback.onClose();
            }
        }

        /**
         * requireBalance is 0 for gestures and login retries and 1 for the text button. The steps
         * run in this order: login check, ad requirement (only for 0), realCallback setup, marking
         * opened, balance confirmation (only for 1 with a useHpTitle), and finally the request.
         */
        public final void openRedpacket3(int requireBalance) {
            reportWithExtras("onClickOpen", "click", ImmutableMap.of("openType", "" + requireBalance));
            // When the user is logged out and the packet needs login, this posts
            // LoginChangeEvent(false) and stops; onMessageEvent retries after a successful login.
            if (!AppServer.hasBaseLogged() && !result.nologin) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new LoginChangeEvent(false));
                return;
            }
            String cancelText = "放弃";
            String okText = "领取";
            // 需要看广告才能开启
            if (requireBalance == 0 && result.requireAd) {
                // 允许为空
                if (Strings.isNullOrEmpty(result.requireAdTitle) || Strings.isNullOrEmpty(result.requireAdMessage)) {
                    showRewardAd();
                    return;
                } else {
                    // Confirming plays the ad; cancelling only reports the event and leaves opened
                    // unchanged.
                    new com.lxj.xpopup.XPopup.Builder(getContext())
                            .asConfirm(Html.fromHtml(result.requireAdTitle), Html.fromHtml(result.requireAdMessage),
                                    Strings.isNullOrEmpty(result.requireAdCancel) ? cancelText : result.requireAdCancel,
                                    Strings.isNullOrEmpty(result.requireAdOk) ? okText : result.requireAdOk,
                                    () -> onRequireAdConfirmed(),
                                    () -> onRequireAdCancelled(),
                                    false, 0).show();
                    return;
                }
            }

            // Wraps the caller's listener. State 10 clears opened and stops there without
            // notifying the caller. State 0 marks the packet opened. Every other state is written
            // into result and then passed on.
            RedpackDialogListener realCallback = new RedpackDialogListener() {
                @Override
                public void onResult(int v, String message) {
                    if (v == 10) {
                        opened = false;
                        return;
                    }
                    if (v == 0) {
                        opened = true;
                    }

                    result.state = v;
                    result.message = message;
                    if (callback != null) {
                        callback.onResult(v, message);
                    }
                }

                @Override
                public void onAdShow() {
                    if (callback != null) {
                        callback.onAdShow();
                    }
                }

                @Override
                public void onClose() {
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            };
            // Set before the confirm dialog or the request, so a dismiss in the meantime does not
            // fire onClose; the cancel lambda clears it again.
            opened = true;
            // 使用红包余额
            if (requireBalance == 1 && !Strings.isNullOrEmpty(result.useHpTitle)) {
                new com.lxj.xpopup.XPopup.Builder(getContext())
                        .asConfirm(Html.fromHtml(result.useHpTitle), Html.fromHtml(result.useHpMessage),
                                Strings.isNullOrEmpty(result.useHpCancel) ? cancelText : result.useHpCancel,
                                Strings.isNullOrEmpty(result.useHpOk) ? okText : result.useHpOk,
                                () -> onUseHpConfirmed(realCallback, requireBalance),
                                () -> { opened = false; onUseHpCancelled(); },
                                false, 0).show();
                return;
            }

            // 普通红包开启
            shakeView.setVisibility(View.INVISIBLE);
            dragAreaView.setVisibility(View.INVISIBLE);
            openButton.setVisibility(View.INVISIBLE);
            openButtonText.setVisibility(View.GONE);
            coinRotateView.setVisibility(View.VISIBLE);
            openRedpacketFromView((Activity) getContext(), RedpacketNewView.this, result, realCallback, "", null, requireBalance);
        }

        /**
         * Both cancel handlers report the same event pair, so balance and ad cancellations cannot
         * be told apart in reports.
         */
        public static void onRequireAdCancelled() {
            reportRedpacketEvent("OnCancelButton", "requireAd", null);
        }

        public static void onUseHpCancelled() {
            reportRedpacketEvent("OnCancelButton", "requireAd", null);
        }

        public final void onRequireAdConfirmed() {
            reportRedpacketEvent("OnOkButton", "requireAd", null);
            showRewardAd();
        }

        /**
         * Runs the same request path as a normal open, only after the balance confirmation, and
         * keeps the requireBalance passed in.
         */
        public final void onUseHpConfirmed(RedpackDialogListener realCallback, int requireBalance) {
            reportRedpacketEvent("OnOkButton", "requireAd", null);

            shakeView.setVisibility(View.INVISIBLE);
            dragAreaView.setVisibility(View.INVISIBLE);
            openButton.setVisibility(View.INVISIBLE);
            openButtonText.setVisibility(View.GONE);
            coinRotateView.setVisibility(View.VISIBLE);
            openRedpacketFromView((Activity) getContext(), RedpacketNewView.this, result, realCallback, "", null, requireBalance);
        }

        /**
         * An empty toast stays up until the ad either shows or fails. On reward, the open request
         * is sent with requireBalance 0 and with the ad's error string as the userId argument.
         */
        private void showRewardAd() {
            this.report("showAd", "ad");
            Toast emptyToast = RewardAdManager.makeEmptyToast((Activity) getContext());
            RewardAdManager.showRewardAd((android.app.Activity) getContext(), "chat", new RewardAd.RewardAdListener() {
                @Override
                public void onShown() {
                    emptyToast.cancel();
                    if (callback != null) {
                        callback.onAdShow();
                    }
                }

                @Override
                public void onFailed(boolean success) {
                    emptyToast.cancel();
                    // A false flag means the ad was not ready; a true flag means playback ended
                    // before the reward.
                    if (!success) {
                        ToastUtils.show(getContext(), "广告还没有准备好，请稍后再试");
                    } else {
                        ToastUtils.show(getContext(), "广告播放完成才能获得奖励哦");
                    }
                }

                @Override
                public void onReward(String error) {
                    shakeView.setVisibility(View.INVISIBLE);
                    dragAreaView.setVisibility(View.INVISIBLE);
                    openButton.setVisibility(View.INVISIBLE);
                    openButtonText.setVisibility(View.GONE);
                    coinRotateView.setVisibility(View.VISIBLE);
                    opened = true;
                    // The raw callback is passed here, not realCallback, so on this path a
                    // state-10 reply does not change opened through the listener.
                    openRedpacketFromView((Activity) getContext(), RedpacketNewView.this, result, callback, error, null, 0);
                }
            });
        }
    }

    /**
     * The popup closes on back press or an outside tap and has no animation; redpacketCallback
     * goes only to the constructor, which does not keep it.
     */
    public static void showRedpacketDialog(Activity context, String packetId, ChatsServiceBackend.GetRedpacketRes result, RedpackDialogListener callback, RedpacketCallback redpacketCallback) {
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(context);
        builder.dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.NoAnimation);
        RedpacketNewView widget = new RedpacketNewView(context, packetId, result, callback, redpacketCallback);
        builder.asCustom(widget).show();
    }

    public static void showRedpacketById(Activity context, String packetId, ChatsServiceBackend.GetRedpacketRes result, RedpackDialogListener callback, RedpacketCallback redpacketCallback) {
        showRedpacketDialog(context, packetId, result, callback, redpacketCallback);
    }

    // 使用这个改变红包状态
    public static void openRedpacketFromView(Activity activity, RedpacketNewView view, ChatsServiceBackend.GetRedpacketRes result, RedpackDialogListener callback, String userId, RedpacketCallback redpacketCallback, int requireBalance) {
        openRedpacket2(activity, view, result, callback, userId, redpacketCallback, requireBalance);
    }

    /**
     * The start time is taken before the request is enqueued so OpenRedpacketCallback can measure
     * the 500 ms wait. requireBalance is both sent to the server and used as openType.
     */
    public static void openRedpacket2(Activity activity, RedpacketNewView view, ChatsServiceBackend.GetRedpacketRes result, RedpackDialogListener callback, String userId, RedpacketCallback redpacketCallback, int requireBalance) {
        long start = ElapsedTimer.getElapsed();
        ChatsServiceBackend service = HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class);
        service.openRedpacket(result.id, userId, requireBalance).enqueue(new OpenRedpacketCallback(activity, callback, view, requireBalance, activity, start, redpacketCallback));
    }

    /**
     * Shows a loading popup while the packet is fetched. State 0 with action "vad" closes without
     * a popup. Any other state-0 result preloads the default rewarded ad and shows the popup. A
     * non-zero state shows the popup in message mode.
     */
    public static void fetchAndShowRedpacket(Activity activity, String packetId, RedpackDialogListener callback, RedpacketCallback redpacketCallback) {
        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(activity);
        // dismiss() is called on popupView on every response and failure path below.
        BasePopupView popupView = builder.asLoading().show();

        // 查询红包
        String adId = RewardAdManager.getAdId(AppServer.getConfig(activity).mRewardAd);

        ChatsServiceBackend service = HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class);
        service.getRedpacket(packetId, false, adId, "", "").enqueue(new ActivityCallback<ChatsServiceBackend.GetRedpacketRes>(activity) {
            @Override
            public void handleResponse(Call<ChatsServiceBackend.GetRedpacketRes> call, Response<ChatsServiceBackend.GetRedpacketRes> response) {
                ChatsServiceBackend.GetRedpacketRes result = response.body();
                if (response.isSuccessful() && result != null) {
                    if (result.state == 0) {
                        if ("vad".equals(result.action)) {
                            popupView.dismiss();
                            if (callback != null) callback.onClose();
                        } else {
                            popupView.dismiss();
                            RewardAdManager.preloadDefault(activity);
                            // 红包正常，直接弹出新页面
                            RedpackDialog.showRedpacketById(activity, packetId, response.body(), callback, null);
                        }
                    } else {
                        popupView.dismiss();
                        RedpackDialog.showRedpacketById(activity, packetId, result, callback, null);
                    }
                } else {
                    popupView.dismiss();
                    ToastUtils.show(activity, "网络异常请稍后再试");
                    // On a non-2xx status or an empty body, the loading popup closes and the
                    // caller gets onClose, the same as on a transport failure.
                    if (callback != null) callback.onClose();
                }
            }

            @Override
            public void handleFailure(Call<ChatsServiceBackend.GetRedpacketRes> call, Throwable t) {
                ToastUtils.show(activity, "网络异常请稍后再试");
                popupView.dismiss();
                if (callback != null) callback.onClose();
            }
        });
    }

    /**
     * Every popup event is sent under the "RedpackDialog" category with empty and zero fixed
     * fields; params may be null.
     */
    public static void reportRedpacketEvent(String action1, String action2, Map<String, String> params) {
        Reporter.report("RedpackDialog", "", 0, 0, action1, action2, params);
    }
}
