/*
 * Applies the server's reply to an open-red-packet request to the popup that sent it. For every
 * successful body, the listener first receives the state and message. After that, state 10 brings
 * back the open controls that match result.style and shows a confirm dialog. State 0 replaces the
 * popup with the opened-result dialog, no sooner than 500 ms after the request began. Any other
 * state hides the open controls and shows the server message. Every failure path clears
 * view.opened, so the popup can be opened again or closed as a plain close.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import app.ads.RedpacketCallback;

public class OpenRedpacketCallback extends ActivityCallback<ChatsServiceBackend.OpenRedpacketRes> {
    /**
     * ElapsedTimer reading taken just before the request was enqueued; the state-0 path uses it to
     * hold back the result until 500 ms have passed.
     */
    public final long startTime;
    public final Activity activity;
    public final RedpackDialog.RedpacketNewView view;
    public final RedpackDialog.RedpackDialogListener listener;
    /**
     * The requireBalance value that was sent with the request; a value of 1 also brings back the
     * second open button when the reply has state 10.
     */
    public final int openType;
    private final RedpacketCallback redpacketCallback;
    public OpenRedpacketCallback(android.app.Activity activity, RedpackDialog.RedpackDialogListener listener, RedpackDialog.RedpacketNewView view, int openType, Activity sameActivity, long startTime, RedpacketCallback redpacketCallback) {
        super(activity);
        this.listener = listener;
        this.view = view;
        this.openType = openType;
        // The field is set from sameActivity, and the first argument goes only to the superclass;
        // openRedpacket2 passes the same Activity for both.
        this.activity = sameActivity;
        this.startTime = startTime;
        this.redpacketCallback = redpacketCallback;
    }

    /**
     * Does the same steps as the state-0 path: it dismisses the red-packet view first and then
     * shows the opened dialog for the result.
     */
    public static void showOpenedResult(RedpackDialog.RedpacketNewView view, Activity activity, ChatsServiceBackend.OpenRedpacketRes result,
                                        RedpackDialog.RedpackDialogListener listener, RedpacketCallback redpacketCallback) {
        view.dismiss();
        RedPacketOpenedDialog.show(activity, result, listener, redpacketCallback);
    }

    @Override
    public void handleFailure(Call<ChatsServiceBackend.OpenRedpacketRes> call, Throwable t) {
        ToastUtils.show(activity, "网络异常，请稍后再试");
        // Clearing opened makes the popup's onDismiss fire onClose later and lets it show the
        // dismiss interstitial, instead of treating the popup as consumed.
        view.opened = false;
    }
    @Override
    public void handleResponse(Call<ChatsServiceBackend.OpenRedpacketRes> call, Response<ChatsServiceBackend.OpenRedpacketRes> response) {
        if (response.isSuccessful() && response.body() != null) {
            ChatsServiceBackend.OpenRedpacketRes result = response.body();
            // The listener sees the raw state before any view changes. From RedpackDialog this is
            // realCallback, which clears opened on 10 and sets it on 0.
            if (listener != null) {
                listener.onResult(result.state, result.message);
            }
            if (response.body().state == 10) {
                View openButton = view.findViewById(R.id.open_red_packet);
                View openButton2 = view.findViewById(R.id.open_red_packet2);
                View dragableView = view.findViewById(R.id.dragable_area);
                View shakeView = view.findViewById(R.id.shake_open);
                View coinRotateView = view.findViewById(R.id.coin_rotate);
                // 不显示金币转动动画
                coinRotateView.setVisibility(View.INVISIBLE);
                // Only the second-button path passes openType 1, so that button comes back only
                // when that path was used.
                if (openType == 1) {
                    openButton2.setVisibility(View.VISIBLE);
                }
                if (result.style == 0) {
                    openButton.setVisibility(View.VISIBLE);
                } else if (result.style == 1) {
                    dragableView.setVisibility(View.VISIBLE);
                } else if (result.style == 2) {
                    shakeView.setVisibility(View.VISIBLE);
                }
                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(activity);
                builder.asConfirm(Html.fromHtml(response.body().title), Html.fromHtml(response.body().desc), null).show();
            } else if (response.body().state == 0) {
                // 距请求开始至少500ms后再展示结果
                long elapsedTime = ElapsedTimer.getElapsed();
                // Worked example with startTime 1000: at 1700 the result shows at once; at 1200
                // the delay is min(500, 500 - 200) = 300 ms, so it shows at about 1500.
                if (elapsedTime > startTime + 500) {
                    // 提前销毁关闭当前
                    view.dismiss();
                    RedPacketOpenedDialog.show(this.activity, result, listener, redpacketCallback);
                } else {
                    // Posting on the popup's own view runs the swap on that view's UI thread after
                    // the remaining wait.
                    view.postDelayed(() -> {
                        view.dismiss();
                        RedPacketOpenedDialog.show(activity, result, listener, redpacketCallback);
                    }, Math.min(500, 500 - (ElapsedTimer.getElapsed() - startTime)));
                }
            } else {
                // This covers any state other than 10 or 0. The view stays open, shows the message
                // and the optional extra text, and hides every way to open.
                TextView more = view.findViewById(R.id.more);
                more.setVisibility(View.VISIBLE);
                if (!Strings.isNullOrEmpty(result.more)) {
                    more.setVisibility(View.VISIBLE);
                    more.setText(result.more);
                }
                TextView desc = view.findViewById(R.id.desc);
                View openButton = view.findViewById(R.id.open_red_packet);
                View openButton2 = view.findViewById(R.id.open_red_packet2);
                View dragableView = view.findViewById(R.id.dragable_area);
                View shakeView = view.findViewById(R.id.shake_open);
                View coinRotateView = view.findViewById(R.id.coin_rotate);
                // 不显示金币转动动画
                openButton.setVisibility(View.INVISIBLE);
                openButton2.setVisibility(View.GONE);
                dragableView.setVisibility(View.INVISIBLE);
                shakeView.setVisibility(View.INVISIBLE);
                coinRotateView.setVisibility(View.INVISIBLE);
                desc.setText(Strings.nullToEmpty(response.body().message));
                // Reset so the user can close the popup normally, with onClose firing.
                view.opened = false;
                // 其他情况，只更新view状态
            }
        } else {
            // A non-2xx status or an empty body is reported as a network error, just like a
            // transport failure.
            ToastUtils.show(activity, "网络异常，请稍后再试");
            view.opened = false;
        }
    }
}
