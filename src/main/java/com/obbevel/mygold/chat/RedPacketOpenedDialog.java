/*
 * Full-screen popup for an opened red packet: it shows the packet details, a native ad, up to two
 * server-configured action buttons, and a list of received records. show() builds the dialog
 * through XPopup. onCreate first binds views from the GetRedpacketRes passed in. loadRedpacket
 * then requests the same packet id again and overwrites the header fields and list with the fresh
 * response. Button and row taps navigate by posting GotoPageMessage on the default EventBus;
 * button taps also dismiss the dialog, and onDismiss forwards to the close listener when one was
 * given.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ad.CommonNativeAdView;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;

import com.lxj.xpopup.enums.PopupAnimation;

import com.lxj.xpopup.XPopup;

import retrofit2.Call;
import retrofit2.Response;

import app.ads.RedpacketCallback;

import org.greenrobot.eventbus.EventBus;

public class RedPacketOpenedDialog extends BaseFullScreenPopupView {
    /**
     * Binds one RedPacketRecode per row of the received-records list.
     */
    public final static class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.RedPacketRecode, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.list_item_redpacket_recode);
        }

        @Override
        public void convert(BaseViewHolder helper, ChatsServiceBackend.RedPacketRecode item) {
            // getViewOrNull lets a row layout without an avatar view skip the image work instead
            // of failing.
            ImageView avatarView = helper.getViewOrNull(R.id.avatar);
            if (avatarView != null) {
                // Rows are recycled, so the pending Glide load and the old drawable are cleared
                // first. Otherwise a reused row could keep the previous item's avatar, most
                // visibly when this item has no avatar URL.
                Glide.with(getContext()).clear(avatarView);
                avatarView.setImageDrawable(null);

                if (!Strings.isNullOrEmpty(item.avatar)) {
                    Context context = getContext();
                    Glide.with(context).load(item.avatar).into(avatarView);
                }
            }

            helper.setText(R.id.name, item.name);
            helper.setText(R.id.time, item.time);
            helper.setText(R.id.amount, item.reward);
        }
    }

    public RedPacketOpenedDialog.QuickAdapter adapter;
    /**
     * Initial packet data; its id drives the reload, and its resBt1/resBt2 fields still drive the
     * button actions after the reload.
     */
    public ChatsServiceBackend.GetRedpacketRes redpacketRes;
    public RecyclerView recyclerView;
    /**
     * May be null; onDismiss checks it before calling.
     */
    public RedpackDialog.RedpackDialogListener closeListener;
    public ImageView avatarView;
    public TextView titleView;
    public TextView descView;
    public TextView rewardView;
    public TextView unitView;
    public TextView balanceView;
    /**
     * Only stores state; all view binding waits for onCreate.
     */
    public RedPacketOpenedDialog(Activity activity, ChatsServiceBackend.GetRedpacketRes res, RedpackDialog.RedpackDialogListener listener, RedpacketCallback callback) {
        super(activity);
        redpacketRes = res;
        closeListener = listener;
    }

    @Override
    public void onCreate() {
        ViewGroup adContainer = findViewById(R.id.ad_container);
        CommonNativeAdView nativeAdView = new CommonNativeAdView(getContext());
        // The ad code id comes from the app config for the current context.
        nativeAdView.codeId = AppServer.getConfig(getContext()).ttDialogFeedAdCode;
        // The cast relies on the context being an Activity, as it is when built through show().
        nativeAdView.activity = (Activity) getContext();
        nativeAdView.aspectRatio = 1.5f;
        adContainer.addView(nativeAdView);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new QuickAdapter();

        // Consumes clicks on the outer area.
        findViewById(R.id.outer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        avatarView = findViewById(R.id.avatar);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        rewardView = findViewById(R.id.reward);
        unitView = findViewById(R.id.unit);
        balanceView = findViewById(R.id.balance);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's uid becomes the parameter of a "user" page message.
                ChatsServiceBackend.RedPacketRecode recode = (ChatsServiceBackend.RedPacketRecode)adapter.getItem(position);
                GotoPageMessage message = new GotoPageMessage("user", recode.uid);
                EventBus.getDefault().post(message);
            }
        });

        Context context = getContext();

        // Without an avatar URL, the image keeps whatever the layout provides.
        if (!Strings.isNullOrEmpty(redpacketRes.avatar)) {
            Glide.with(context).load(redpacketRes.avatar).into(avatarView);
        }

        // nullToEmpty makes missing fields show as blank text instead of passing null to setText.
        titleView.setText(Strings.nullToEmpty(redpacketRes.title));
        descView.setText(Strings.nullToEmpty(redpacketRes.desc));
        rewardView.setText(Strings.nullToEmpty(redpacketRes.reward));
        unitView.setText(Strings.nullToEmpty(redpacketRes.unit));
        balanceView.setText(Strings.nullToEmpty(redpacketRes.balance));

        // A non-empty resBt1 hides close, shows withdraw, and shows bt1 with that label. The click
        // is wired only when resBt1Act is also non-empty; otherwise bt1 is visible but inert.
        if (!Strings.isNullOrEmpty(redpacketRes.resBt1)) {
            findViewById(R.id.close).setVisibility(GONE);
            findViewById(R.id.withdraw).setVisibility(VISIBLE);

            findViewById(R.id.bt1).setVisibility(VISIBLE);
            ((TextView)findViewById(R.id.bt1text)).setText(redpacketRes.resBt1);

            if (!Strings.isNullOrEmpty(redpacketRes.resBt1Act)) {
                findViewById(R.id.bt1).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Dismissing after the post also fires onDismiss, so the close listener
                        // hears about button exits too.
                        GotoPageMessage message = new GotoPageMessage(redpacketRes.resBt1Act, redpacketRes.resBt1P0, redpacketRes.resBt1P1);
                        EventBus.getDefault().post(message);
                        dismiss();
                    }
                });
            }
        }

        // Same scheme as bt1; either non-empty label alone is enough to hide the close button.
        if (!Strings.isNullOrEmpty(redpacketRes.resBt2)) {
            findViewById(R.id.close).setVisibility(GONE);
            findViewById(R.id.withdraw).setVisibility(VISIBLE);

            findViewById(R.id.bt2).setVisibility(VISIBLE);
            ((TextView)findViewById(R.id.bt2text)).setText(redpacketRes.resBt2);

            // The badge appears only when resBt2Flag is non-empty; otherwise it keeps its layout
            // visibility.
            if (!Strings.isNullOrEmpty(redpacketRes.resBt2Flag)) {
                TextView flag = (TextView)findViewById(R.id.bt2flag);
                flag.setVisibility(VISIBLE);
                flag.setText(redpacketRes.resBt2Flag);
            }

            if (!Strings.isNullOrEmpty(redpacketRes.resBt2Act)) {
                findViewById(R.id.bt2).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        GotoPageMessage message = new GotoPageMessage(redpacketRes.resBt2Act, redpacketRes.resBt2P0, redpacketRes.resBt2P1);
                        EventBus.getDefault().post(message);
                        dismiss();
                    }
                });
            }
        }

        // Runs after the static fill, so the dialog shows the passed-in data until the reload
        // answers.
        loadRedpacket();
    }
    
    @Override
    public void onDismiss() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    // Reloads the red packet from the server and updates the views.
    private void loadRedpacket() {
        // Without an Activity context, no request is made and the views keep their initial data.
        Activity activity = (Activity)getContext();
        if (activity == null) {
            return;
        }

        // Asks again for the packet with redpacketRes.id; the remaining arguments are passed as
        // written.
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).getRedpacket(redpacketRes.id, true,"", "", "").enqueue(new ActivityCallback<ChatsServiceBackend.GetRedpacketRes>(activity) {
            @Override
            public void handleFailure(Call<ChatsServiceBackend.GetRedpacketRes> call, Throwable t) {
                // On failure, a toast is shown and the dialog is dismissed, which in turn notifies
                // the close listener.
                ToastUtils.show(activity, "网络异常,请稍后再试");
                dismiss();
            }

            @Override
            public void handleResponse(Call<ChatsServiceBackend.GetRedpacketRes> call, Response<ChatsServiceBackend.GetRedpacketRes> response) {
                ChatsServiceBackend.GetRedpacketRes res = response.body();
                // A non-2xx status or a null body gets the same toast-and-dismiss handling as a
                // failure.
                if (!response.isSuccessful() || res == null) {
                    ToastUtils.show(activity, "网络异常,请稍后再试");
                    dismiss();
                    return;
                }

                if (!Strings.isNullOrEmpty(res.avatar)) {
                    Glide.with(RedPacketOpenedDialog.this.getContext()).load(res.avatar).into(avatarView);
                }
                descView.setText(Strings.nullToEmpty(res.desc));

                // Order matters. desc is set first from res.desc, and state 2 then replaces it
                // with res.message and hides the reward box; state 1 shows the box with reward and
                // unit. Any other state leaves the box as the layout had it, e.g. state 0 keeps
                // desc from res.desc.
                if (res.state == 1) {
                    findViewById(R.id.reward_box).setVisibility(VISIBLE);
                    rewardView.setText(Strings.nullToEmpty(res.reward));
                    unitView.setText(Strings.nullToEmpty(res.unit));
                } else if (res.state == 2) {
                    descView.setText(Strings.nullToEmpty(res.message));
                    findViewById(R.id.reward_box).setVisibility(GONE);
                }

                titleView.setText(Strings.nullToEmpty(res.title));
                balanceView.setText(Strings.nullToEmpty(res.balance));

                // Replaces the whole list with the fresh records rather than appending to the
                // earlier rows.
                adapter.setNewData(res.recodes);
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.redpacket_res;
    }

    /**
     * Builds the popup with no animation, dismissible by back press or an outside touch; callback
     * is handed on to the constructor.
     */
    public static void show(Activity activity, ChatsServiceBackend.GetRedpacketRes res, RedpackDialog.RedpackDialogListener listener, RedpacketCallback callback) {
        new XPopup.Builder(activity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(new RedPacketOpenedDialog(activity, res, listener, callback)).show();
    }
}
