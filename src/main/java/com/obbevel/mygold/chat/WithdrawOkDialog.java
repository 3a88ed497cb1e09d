/*
 * Runs a withdrawal flow made of XPopup dialogs. WithdrawOkView fetches withdrawal info for a key
 * and shows the amount items in a grid. Its button then opens a sub-dialog (WithdrawSelectView or
 * WithdrawInfoView), posts a page event, or starts a withdrawal directly. A direct withdrawal goes
 * through dispatchSessionRequest, requestDeviceSession, withdrawWithSession and submitWithdraw,
 * which gets a device session token and posts the withdraw request. A successful result opens
 * QuickWithdrawSuccess or ShowOkDlgView, and the latter can chain into ShowAdDlgView, whose
 * rewarded ad claims a task reward. The caller's dismiss Runnable is handed down this chain, and
 * each dialog that hands it on clears its own copy first.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.databinding.WithdrawOkBinding;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BreatheTextView;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;

import events.ChatNoticeMessage;
import events.PauseByAdEvent;

import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lxj.xpopup.enums.PopupAnimation;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

import retrofit2.Call;
import retrofit2.Response;

import handler.MainHandler;

/**
 * Holds only static helpers and nested popup types; the outer class keeps no state of its own, so
 * every dialog gets its data through constructor arguments.
 */
public class WithdrawOkDialog {

    /**
     * Fills the fixed Reporter fields with this dialog's tag, an empty string and two zeros.
     * eventInfo may be null, as the close handler in WithdrawSelectView passes.
     */
    public static void reportEvent(String event, String value, Map<String, String> eventInfo){
        Reporter.report("WithdrawOkDialog", "", 0, 0, event, value, eventInfo);
    }

    /**
     * Back press and an outside touch both dismiss the popup, and it shows without animation.
     * dismissCallback may be null, as the reward path in WithdrawInfoView passes; it runs from
     * WithdrawOkView.onDismiss unless a later step clears it.
     */
    public static void showWithdrawOkView(Activity context, String withdrawKey, Runnable dismissCallback){
        new XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new WithdrawOkView(context, withdrawKey, dismissCallback))
                .show();
    }


    /**
     * Main withdrawal popup. onCreate wires the grid and buttons, then fills everything from the
     * info response. The button and handleSelectedItem use the response and the item whose
     * colorflag is 1. onDismiss reports the dismissal and runs the callback, showing an
     * interstitial first when the response asks for one.
     */
    public static class WithdrawOkView extends BaseFullScreenPopupView {
        /**
         * Created in onCreate, so handleSelectedItem returns early while it is still null.
         */
        public QuickAdapter adapter;
        /**
         * Bound in onCreate and set back to null in onDismiss, so callbacks that arrive after
         * dismissal must check it.
         */
        public WithdrawOkBinding binding;
        /**
         * Cleared to null whenever a later dialog or request takes over running it, so this view's
         * own dismissal then runs nothing.
         */
        public Runnable dismissCallback;
        public String withdrawKey;
        /**
         * Null until a successful info response arrives. onDismiss and handleSelectedItem both
         * treat null as "nothing loaded".
         */
        public ChatsServiceBackend.GetMoneyInfoRes moneyInfo;

        public WithdrawOkView(@NonNull Context context, String withdrawKey, Runnable dismissCallback) {
            super(context);
            this.dismissCallback = dismissCallback;
            this.withdrawKey = withdrawKey;
        }

        /**
         * Returns null before onCreate has run or after onDismiss has cleared the binding.
         */
        public static WithdrawOkBinding bindingOf(WithdrawOkView view) {
            return view.binding;
        }

        /**
         * Forwards to handleSelectedItem: the selection, moneyInfo and callback come from view,
         * while callback clearing and dismissal apply to self.
         */
        public static void selectItem(WithdrawOkView view, Activity activity, String withdrawKey, WithdrawOkView self) {
            view.handleSelectedItem(activity, withdrawKey, self);
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Binds to the view inflated from getImplLayoutId (withdraw_ok), so the ids used below
            // must exist in that layout.
            binding = WithdrawOkBinding.bind(getPopupImplView());
            if (TextUtils.equals("com.obbevel.fanyiyi", "com.obbevel.miaokan")) {
                binding.llContent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.withdraw_ok_bg_3));
            } else {
                binding.llContent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.withdraw_ok_bg));
            }
            RecyclerView recyclerView = findViewById(R.id.list);
            // Four columns; the span lookup set further down decides how many columns each item
            // takes.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter = new QuickAdapter());
            // Opens the config's explain_url in WebviewActivityPlus when one is set; otherwise it
            // posts a "withdraw" page message instead.
            findViewById(R.id.img_help).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!Strings.isNullOrEmpty(AppServer.getConfig(getContext()).explain_url)) {
                        Intent intent = new Intent(getContext(), WebviewActivityPlus.class);
                        intent.putExtra("url", AppServer.getConfig(getContext()).explain_url);
                        getContext().startActivity(intent);
                    } else {
                        EventBus.getDefault().post(new GotoPageMessage("withdraw"));
                    }
                }
            });
            // Selection works as a single choice among the items that are not used. Tapping a used
            // item does nothing. Otherwise the tapped item gets colorflag 1 and every other unused
            // item gets 0, while used items keep their flags. Example: A(used), B, C; tapping C
            // sets B to 0 and C to 1 and leaves A as it was. A "withdraw_any" item also posts its
            // action and param0 right away.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    List list = adapter.getData();
                    ChatsServiceBackend.WithdrawConfigItem item = (ChatsServiceBackend.WithdrawConfigItem) list.get(position);
                    if(item.used){
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {

                        if(((ChatsServiceBackend.WithdrawConfigItem)list.get(i)).used){
                            continue;
                        }

                        if (i == position) {
                            ((ChatsServiceBackend.WithdrawConfigItem) list.get(i)).colorflag = 1;
                            if("withdraw_any".equals(((ChatsServiceBackend.WithdrawConfigItem) list.get(i)).action)){
                                EventBus.getDefault().post(new GotoPageMessage(((ChatsServiceBackend.WithdrawConfigItem) list.get(i)).action,
                                        ((ChatsServiceBackend.WithdrawConfigItem) list.get(i)).param0));
                            }

                        } else {
                            ((ChatsServiceBackend.WithdrawConfigItem) list.get(i)).colorflag = 0;
                        }
                    }
                    // A full refresh is needed because getDefItemViewType keys the layout on
                    // colorflag, so the old and new selection both change layout.
                    adapter.notifyDataSetChanged();
                }
            });

            // A lone item spans all 4 columns, a big item spans 2 and any other item spans 1.
            // Example: two big items fill one row, and four normal items fill one row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if(adapter.getItemCount() == 1){
                        return 4;
                    }
                    ChatsServiceBackend.WithdrawConfigItem item = adapter.getItemOrNull(position);
                    if (item != null && item.big) {
                        return 2;
                    }
                    return 1;
                }
            });
            // Placeholder close action; the response handler replaces this listener with the
            // action-driven one.
            findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // The callback is built with the popup's context cast to Activity, so this view must
            // be created from an Activity. A failed call dismisses the popup and then shows the
            // network-error toast.
            HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).geWithdrawInfoV3(withdrawKey).enqueue(new ActivityCallback<ChatsServiceBackend.GetMoneyInfoRes>((Activity) getContext()) {
                @Override
                public void handleFailure(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Throwable t) {
                    dismiss();
                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                }

                @Override
                public void handleResponse(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Response<ChatsServiceBackend.GetMoneyInfoRes> response) {
                    // Treats an empty body and a non-2xx status alike: it shows a toast and
                    // dismisses without storing moneyInfo, so onDismiss then runs the plain
                    // callback path.
                    if (response.body() == null || !response.isSuccessful()) {
                        ToastUtils.show(getContext(), "网络异常，请稍后再试");
                        dismiss();
                        return;
                    }
                    moneyInfo = response.body();
                    if (moneyInfo != null) {
                        // Preloads the interstitial now so onDismiss can show it with
                        // dismissParam1 and dismissParam0 once the user closes the popup.
                        if ("intstAd".equals(moneyInfo.dismissAction)) {
                            InterstitialAdManager.preload(getContext(), moneyInfo.dismissParam0);
                        }
                    }
                    TextView textView = findViewById(R.id.title0);
                    // An empty title0 hides both the title text and its image. Otherwise the
                    // binding decides which of two title styles is visible.
                    if (Strings.isNullOrEmpty(response.body().title0)) {
                        textView.setVisibility(View.GONE);
                        findViewById(R.id.titleImg).setVisibility(View.GONE);
                    }else{
                        // The response can arrive after onDismiss has nulled the binding, so the
                        // title styling is skipped in that case.
                        if (binding != null){
                            if (TextUtils.equals("com.obbevel.fanyiyi", "com.obbevel.miaokan")) {
                                binding.title0.setVisibility(View.GONE);
                                binding.titleImg.setVisibility(View.GONE);
                                binding.imgTitle.setVisibility(View.VISIBLE);
                                binding.tvTitle.setVisibility(View.VISIBLE);
                                binding.tvTitle.setText(Strings.nullToEmpty(response.body().title0));
                                binding.imgCat.setVisibility(View.VISIBLE);
                            } else {
                                binding.title0.setVisibility(View.VISIBLE);
                                binding.titleImg.setVisibility(View.VISIBLE);
                                binding.title0.setText(Strings.nullToEmpty(response.body().title0));
                                binding.imgTitle.setVisibility(View.GONE);
                                binding.tvTitle.setVisibility(View.GONE);
                                binding.imgCat.setVisibility(View.GONE);
                            }
                        }
                    }
                    ((TextView) findViewById(R.id.title1)).setText(Strings.nullToEmpty(response.body().title1));
                    ((TextView) findViewById(R.id.title2)).setText(Strings.nullToEmpty(response.body().title2));
                    ((TextView) findViewById(R.id.title3)).setText(Strings.nullToEmpty(response.body().title3));
                    ((TextView) findViewById(R.id.title4)).setText(Strings.nullToEmpty(response.body().title4));
                    ((TextView) findViewById(R.id.desc)).setText(Html.fromHtml(Strings.nullToEmpty(response.body().desc)));
                    // The description box is shown only when desc is non-empty, even though desc
                    // has already been set (as HTML) above.
                    View desc_box  = findViewById(R.id.desc_box);
                    if(Strings.isNullOrEmpty(response.body().desc)){
                        desc_box.setVisibility(View.GONE);
                    } else {
                        desc_box.setVisibility(View.VISIBLE);
                    }

                    // The note is hidden when empty and otherwise shown with its text.
                    TextView note = findViewById(R.id.note);
                    if(Strings.isNullOrEmpty(response.body().note)){
                        note.setVisibility(View.GONE);
                    } else {
                        note.setVisibility(View.VISIBLE);
                        note.setText(Strings.nullToEmpty(response.body().note));
                    }

                    // Uses the same ok view whose placeholder listener was set in onCreate; hot
                    // turns its breathing animation on, and any other value turns it off.
                    BreatheTextView button = findViewById(R.id.ok);
                    button.setText(Strings.nullToEmpty(response.body().button));
                    if(response.body().hot){
                        button.startBreathing();
                    } else {
                        button.stopBreathing();
                    }
                    // With an empty action the tap only dismisses. "showSelect" hands over to
                    // handleSelectedItem and returns, because that method decides whether to
                    // dismiss. "withdrawInner" starts a withdrawal from the response items and
                    // passes the callback on, then clears it so this dismissal skips it. Any other
                    // action posts a page message with action, param0 and param1.
                    button.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {

                            if(!Strings.isNullOrEmpty(response.body().action)){
                                if("showSelect".equals(response.body().action)){
                                    handleSelectedItem((Activity) getContext(), withdrawKey, WithdrawOkView.this);
                                    return;
                                }
                                else if("withdrawInner".equals(response.body().action)){
                                    // Reads the dismissCallback field before
                                    // setDismissCallback(null) on the next line; swapping the two
                                    // would hand a null callback to the withdrawal chain.
                                    WithdrawOkDialog.showWithdrawFromMoneyInfo((Activity) getContext(), withdrawKey, response.body(), dismissCallback);
                                    setDismissCallback(null);
                                } else {
                                    EventBus.getDefault().post(new GotoPageMessage(response.body().action, response.body().param0,  response.body().param1));
                                }
                            }
                            dismiss();
                        }
                    });

                    // The description icon is visible only when descIcon is true.
                    findViewById(R.id.desc_icon).setVisibility(response.body().descIcon ? View.VISIBLE: View.GONE);
                    // error 0 preselects the first item that is not used. If every item is used,
                    // or there are no items, nothing is selected, and handleSelectedItem then does
                    // nothing.
                    if(response.body().error == 0){
                        boolean flag = false;
                        // A null items list is iterated as empty, so nothing gets preselected, yet
                        // the null list itself is still given to setNewData.
                        for (ChatsServiceBackend.WithdrawConfigItem item : response.body().items == null ? Collections.<ChatsServiceBackend.WithdrawConfigItem>emptyList() : response.body().items) {
                            if(item.used){
                                continue;
                            }
                            if (!flag) {
                                flag = true;
                                item.colorflag = 1;
                            } else {
                                item.colorflag = 0;
                            }
                        }
                        // The adapter receives the same item objects whose colorflag was just set,
                        // so the first unused item renders with the selected layout.
                        adapter.setNewData(response.body().items);
                    } else {
                        // A non-zero error shows the server message, or the network-error toast
                        // when there is none, then closes the popup.
                        if(Strings.isNullOrEmpty(response.body().message)){
                            ToastUtils.show(getContext(), "网络异常，请稍后再试");

                        }else{
                            ToastUtils.show(getContext(), response.body().message);
                        }
                        dismiss();
                    }

                }
            });
        }

        /**
         * Always reports the dismiss action and its params, using empty strings when no info
         * loaded, because ImmutableMap rejects null values. For "intstAd" the callback waits until
         * the interstitial closes; otherwise it runs at once. It runs only if nothing has cleared
         * it.
         */
        @Override
        public void onDismiss() {

            super.onDismiss();
            reportEvent("dismissAction", "WithdrawOkDialog", ImmutableMap.of(
                    "action", Strings.nullToEmpty( moneyInfo != null ? moneyInfo.dismissAction : ""),
                    "param0", Strings.nullToEmpty( moneyInfo != null ? moneyInfo.dismissParam0 : ""),
                    "param1", Strings.nullToEmpty( moneyInfo != null ? moneyInfo.dismissParam1 : "")));
            if(moneyInfo != null && "intstAd".equals(moneyInfo.dismissAction)){


                InterstitialAdManager.showWithListener((Activity) getContext(), moneyInfo.dismissParam1, moneyInfo.dismissParam0, new InterstitialAdManager.AdShowCallback() {

                    @Override
                    public void onLoaded(boolean loaded) {

                    }

                    @Override
                    public void onShowInfo(String info) {
                        // Tells other screens that an ad is now covering them.
                        EventBus.getDefault().post(new PauseByAdEvent());
                    }

                    @Override
                    public void onClose(boolean completed) {
                        // Reads the field when the ad closes, so a callback cleared in the
                        // meantime is not run.
                        if (dismissCallback != null) {
                            dismissCallback.run();
                        }
                    }
                });

            }else{
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }

            // Cleared last, after the callbacks that might still use the view state.
            binding = null;
        }

        @Override
        public void onShow() {
            super.onShow();
            // Asks Application for its device setup each time the popup appears.
            Application.get().initAliDevice();
        }


        /**
         * null disables the run in onDismiss, both on the direct path and after an interstitial
         * closes.
         */
        public void setDismissCallback(Runnable dismissCallback) {
            this.dismissCallback = dismissCallback;
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.withdraw_ok;
        }


        /**
         * Returns silently when the adapter, moneyInfo or a selected item (the first with
         * colorflag 1) is missing, leaving the popup open. "selectOption" and "showInfo" open
         * sub-dialogs on top and keep this view and its callback. The other branches dismiss self.
         */
        public final void handleSelectedItem(Activity activity, String withdrawKey, WithdrawOkView self) {
            if (adapter == null) return;
            if (moneyInfo == null) return;
            // 获取当前页选中的奖励项（colorflag == 1）
            List<ChatsServiceBackend.WithdrawConfigItem> items = adapter.getData();
            if (items == null) return;
            ChatsServiceBackend.WithdrawConfigItem selected = null;
            for (ChatsServiceBackend.WithdrawConfigItem it : items) {
                if (it.colorflag == 1) {
                    selected = it;
                    break;
                }
            }
            if (selected == null) {
                return;
            }
            // The select view receives the callback and clears this view's copy only when an
            // option is picked, so closing the select view leaves everything as it was.
            if("selectOption".equals(selected.action)){
                new XPopup.Builder(activity)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(new WithdrawSelectView(activity, this, withdrawKey, moneyInfo, selected, dismissCallback))
                        .show();
            } else if("showInfo".equals(selected.action)){

                new XPopup.Builder(activity)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(new WithdrawInfoView(activity, this, withdrawKey, moneyInfo, selected))
                        .show();

            } else if("withdrawInner".equals(selected.action)){
                // The callback is captured before it is cleared. The request then carries it, and
                // the dismiss that follows runs nothing.
                Runnable callback = dismissCallback;
                self.setDismissCallback(null);
                dispatchSessionRequest(activity, withdrawKey, selected, callback);
                self.dismiss();
            } else {

                 // Posts the item's action with param0 and an empty param1. An item with an empty
                 // action only closes the popup.
                 if(!Strings.isNullOrEmpty(selected.action)){
                     EventBus.getDefault().post(new GotoPageMessage(selected.action, selected.param0, ""));
                     self.dismiss();
                 } else {
                     self.dismiss();
                 }

            }

        }
    }

    /**
     * Shows one item's amount, the user's name and its notes. Its button either just closes or
     * plays a rewarded ad first. The owner is held weakly, so the open popup does not keep a
     * dismissed WithdrawOkView alive, and it can still be closed once the ad shows.
     */
    public static class WithdrawInfoView extends BaseFullScreenPopupView {
        public ChatsServiceBackend.GetMoneyInfoRes moneyInfo;
        public ChatsServiceBackend.WithdrawConfigItem configItem;
        public String withdrawKey;
        public WeakReference<WithdrawOkView> ref;

        public WithdrawInfoView(@NonNull Activity context, WithdrawOkView ownder, String withdrawKey, ChatsServiceBackend.GetMoneyInfoRes moneyInfo, ChatsServiceBackend.WithdrawConfigItem configItem) {
            super(context);
            this.moneyInfo = moneyInfo;
            this.configItem = configItem;
            this.withdrawKey = withdrawKey;
            ref = new WeakReference<>(ownder);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.withdraw_info_dlg;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            ((TextView) findViewById(R.id.amount)).setText(configItem.rmbText3);
            ((TextView) findViewById(R.id.name)).setText(moneyInfo.name);
            TextView note = findViewById(R.id.note);
            note.setText(configItem.note1);
            // Tapping the note posts moneyInfo's note action with both params, but only when a
            // note action is set.
            note.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!Strings.isNullOrEmpty(moneyInfo.noteAction)) {
                        EventBus.getDefault().post(new GotoPageMessage(moneyInfo.noteAction, moneyInfo.noteParam0, moneyInfo.noteParam1));
                    }
                }
            });

            ((TextView) findViewById(R.id.note1)).setText(configItem.flagText);
            ((TextView) findViewById(R.id.button_text)).setText(configItem.button);
            // The ad icon appears only for items that need an ad, matching the button branch
            // below.
            findViewById(R.id.adicon).setVisibility(configItem.requireAd ? View.VISIBLE: View.GONE);
            findViewById(R.id.button).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Without requireAd the button only closes. Otherwise it keeps an empty toast
                    // to cancel later, tags the ad as a withdraw, and shows the "withdraw" reward
                    // ad.
                    if(!configItem.requireAd){
                        dismiss();
                    }else{
                        Toast toast = RewardAdManager.makeEmptyToast((Activity)WithdrawInfoView.this.getContext());
                        RewardAdReporter.setExtras(ImmutableMap.of("roomType","withdraw", "msgId", "withdraw"));
                        RewardAdManager.showRewardAd((Activity)WithdrawInfoView.this.getContext(), "withdraw", new RewardAd.RewardAdListener() {

                            @Override
                            public void onFailed(boolean loaded) {
                                // Both outcomes cancel the kept toast. loaded tells apart an ad
                                // that was not ready from one closed before it finished.
                                toast.cancel();
                                if (!loaded) {
                                    ToastUtils.show(WithdrawInfoView.this.getContext(), "广告还没有准备好，请稍后再试");
                                } else {
                                    ToastUtils.show(WithdrawInfoView.this.getContext(), "广告播放完成才能获得奖励哦");
                                }
                            }

                            @Override
                            public void onReward(String reward) {
                                // After the reward it opens a fresh WithdrawOkView for the same
                                // key with no callback, so the list reloads with the new state.
                                showWithdrawOkView((Activity)WithdrawInfoView.this.getContext(), withdrawKey, null);
                            }

                            // Closes this popup and the owner once the ad is on screen. The
                            // owner's onDismiss still runs its callback, because this path never
                            // clears it.
                            @Override
                            public void onShown() {
                                toast.cancel();
                                dismiss();
                                WithdrawOkView referee = ref.get();
                                if (referee != null) {
                                    referee.dismiss();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Lists configItem's SignInfoItem options. Picking one stores its type as the speed and
     * submits the withdrawal with the callback passed in. Closing only dismisses, and this class
     * runs nothing on its own dismissal.
     */
    public static class WithdrawSelectView extends BaseFullScreenPopupView {
        public ChatsServiceBackend.GetMoneyInfoRes moneyInfo;
        public ChatsServiceBackend.WithdrawConfigItem configItem;
        public String withdrawKey;
        public Runnable onDismiss;
        public WeakReference<WithdrawOkView> ref;
        public WithdrawSelectView(Activity context, WithdrawOkView ownder, String withdrawKey, ChatsServiceBackend.GetMoneyInfoRes moneyInfo, ChatsServiceBackend.WithdrawConfigItem configItem,  Runnable onDismiss) {
            super(context);
            this.moneyInfo = moneyInfo;
            this.configItem = configItem;
            this.withdrawKey = withdrawKey;
            this.onDismiss = onDismiss;
            this.ref = new WeakReference<>(ownder);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.withdraw_select;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            ((TextView) findViewById(R.id.amount)).setText(Strings.nullToEmpty(configItem.rmbText3));
            ((TextView) findViewById(R.id.name)).setText(Strings.nullToEmpty(moneyInfo.name));
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            BaseQuickAdapter<ChatsServiceBackend.SignInfoItem, BaseViewHolder> adapter = new SelectSigndapter(R.layout.sign_withdraw_select_item);
            recyclerView.setAdapter(adapter);
            // The options come straight from configItem.items, each rendered by SelectSigndapter.
            adapter.setNewInstance(configItem.items);
            adapter.setOnItemClickListener(new OnItemClickListener() {
               @Override


               public void onItemClick(@NonNull BaseQuickAdapter<?, ?> clickedAdapter, @NonNull View view, int position) {
                   // Resolve the item being tapped by position
                   ChatsServiceBackend.SignInfoItem item = (ChatsServiceBackend.SignInfoItem) clickedAdapter.getItem(position);

                   // The order of steps matters. The owner's callback is cleared before the owner
                   // is dismissed, so only the withdrawal chain runs it. speed is set on the
                   // shared item object before the request reads it in submitWithdraw.
                   reportEvent("select", "selectWithdraw", ImmutableMap.of("type", Strings.nullToEmpty(item.type)));
                   dismiss();
                   WithdrawOkView ownderView = ref.get();
                   if (ownderView != null) {
                       ownderView.setDismissCallback(null);
                   }
                   configItem.speed = item.type;
                   dispatchSessionRequest((Activity) getContext(), withdrawKey, configItem, WithdrawSelectView.this.onDismiss);
                   if (ownderView != null) {
                       ownderView.dismiss();
                   }
               }

           });
            // Closing reports the event with a null info map and leaves the owner and its callback
            // untouched.
            this.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    reportEvent("clickClose", "selectWithdraw", null);
                }
            });

        }

        @Override
        public void onShow() {
            super.onShow();
            // Asks Application for its device setup each time this popup appears, as
            // WithdrawOkView does.
            Application.get().initAliDevice();
        }

    }

    /**
     * Renders each speed option's title, desc and button text as HTML, with null fields shown as
     * empty.
     */
    public static final class SelectSigndapter extends BaseQuickAdapter<ChatsServiceBackend.SignInfoItem, BaseViewHolder> {
        public SelectSigndapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ChatsServiceBackend.SignInfoItem item) {
            helper.setText(com.obbevel.fanyiyi.R.id.title, Html.fromHtml(Strings.nullToEmpty(item.title)));
            helper.setText(R.id.desc, Html.fromHtml(Strings.nullToEmpty(item.desc)));
            helper.setText(R.id.button, Html.fromHtml(Strings.nullToEmpty(item.button)));
        }
    }

    /**
     * The layout id passed to super is 0 because onCreateDefViewHolder picks the layout for each
     * view type.
     */
    public static final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.WithdrawConfigItem, BaseViewHolder> {
        public QuickAdapter() {
            super(0);
        }

        @Override
        public void convert(BaseViewHolder helper, ChatsServiceBackend.WithdrawConfigItem item) {
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            helper.setText(R.id.tv_withdraw_option_money, Strings.nullToEmpty(item.rmbText3));
            helper.setText(R.id.tv_withdraw_option_desc, Strings.nullToEmpty(item.title));
            // The unit view may be missing from a layout, and it is only written when item.unit is
            // non-null.
            TextView tvUnit = helper.findView(R.id.tv_withdraw_option_unit);
            if(tvUnit != null ){
                if(item.unit != null){
                    tvUnit.setText(item.unit);
                }
            }
            helper.setText(R.id.flag1, Strings.nullToEmpty(item.flag1));
            helper.setText(R.id.flag2, Strings.nullToEmpty(item.flag2));
            // flag2 is hidden when empty. A used item shows the used badge and is drawn at 40%
            // opacity.
            helper.setVisible(R.id.flag2, !Strings.isNullOrEmpty(item.flag2));
            helper.setVisible(R.id.used, item.used);
            helper.itemView.setAlpha(item.used ? 0.4f: 1.0f);
        }

        @Override
        public int getDefItemViewType(int position){
            ChatsServiceBackend.WithdrawConfigItem item = getData().get(position);
            if (item.big) {
                if (item.colorflag == 1) {
                    return 3;
                }
                return 4;
            }
            if (item.colorflag == 1) {
                return 1;
            }
            return 2;
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Maps the four types from getDefItemViewType to their layouts. Since that method
            // returns only 1 to 4, the null fallback is not reached.
            if (viewType == 1) {
                return createBaseViewHolder(parent, R.layout.item_money_withdraw_ok_option_selected);
            } else if (viewType == 2) {
                return createBaseViewHolder(parent, R.layout.item_money_withdraw_ok_option);
            }else if (viewType == 3) {
                return createBaseViewHolder(parent, R.layout.item_money_withdraw_ok_option_big_selected);
            }
            else if (viewType == 4) {
                return createBaseViewHolder(parent, R.layout.item_money_withdraw_ok_option_big);
            }
            return null;
        }
    }

    /**
     * Thin wrappers that give names to the private-style helpers below.
     */
    public static void claimWithdrawOkReward(Activity activity, String sceneText){
        requestTaskReward(activity, sceneText);
    }
    public static void showWithdrawFromMoneyInfo(Activity activity, String withdrawKey, ChatsServiceBackend.GetMoneyInfoRes resp, Runnable onDismiss){
        pickWithdrawItem(activity, withdrawKey, resp, onDismiss);
    }
    public static void showAdWithdraw(Activity activity, String widthdrawKey, ChatsServiceBackend.WithdrawRes resp, Runnable onDismiss){
        showAdDlg(activity, widthdrawKey, resp, onDismiss);
    }
    public static void showOkWithdraw(Activity activity, String widthdrawKey, ChatsServiceBackend.WithdrawRes resp, Runnable onDismiss){
        showOkDlg(activity, widthdrawKey, resp, onDismiss);
    }


    /**
     * With no items, it withdraws a blank item whose privilege is the response's param0. Otherwise
     * it uses the first item marked enable. When no item is enabled, no request is sent and
     * onDismiss is not run.
     */
    public static void pickWithdrawItem(Activity activity, String withdrawKey, ChatsServiceBackend.GetMoneyInfoRes selected, Runnable onDismiss){

        if (selected == null) return;
        if (selected.items ==null || selected.items.size() == 0) {
            ChatsServiceBackend.WithdrawConfigItem item = new ChatsServiceBackend.WithdrawConfigItem();
            item.privilege = selected.param0;
            dispatchSessionRequest(activity, withdrawKey, item, onDismiss);
            return;
        }
        for (ChatsServiceBackend.WithdrawConfigItem it : selected.items) {
            if (it.enable) {
                dispatchSessionRequest(activity, withdrawKey, it, onDismiss);
                break;
            }
        }
    }

    /**
     * Runs the session lookup through MainHandler's execute; requestDeviceSession then hops back
     * with runOnUiThread before the request starts.
     */
    public static void dispatchSessionRequest(Activity activity, String withdrawKey, ChatsServiceBackend.WithdrawConfigItem it, Runnable onDismiss){

        MainHandler.getInstance().execute(()->requestDeviceSession(activity, withdrawKey, it, onDismiss));
    }
    /**
     * A failed session reports the code and stops, so no request is sent and onDismiss is not run.
     * On success it reports the session string and continues on the UI thread.
     */
    public static void requestDeviceSession(Activity activity, String withdrawKey, ChatsServiceBackend.WithdrawConfigItem selected, Runnable onDismiss){


        SecuritySession session = SecurityDevice.getInstance().getSession();
        // 10000 means the device session was obtained
        if(10000 != session.code) {
            Reporter.report("WithdrawOkDialog", "", 0, 0, "getSessionFailed","SecurityDevice", ImmutableMap.of("code", Integer.toString(session.code)));
        } else {
            Reporter.report("WithdrawOkDialog", "", 0, 0, "getSessionOk","SecurityDevice", ImmutableMap.of("session", Strings.nullToEmpty(session.session)));
            // Skipped for a destroyed or finishing activity, because the request callback and the
            // result dialogs are bound to it.
            if(!activity.isDestroyed() && !activity.isFinishing()){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        withdrawWithSession(session, activity,  withdrawKey, selected, onDismiss);
                    }
                });
            }
        }
    }

    /**
     * A null session sends nothing.
     */
    public static void withdrawWithSession(SecuritySession session, Activity activity, String withdrawKey, ChatsServiceBackend.WithdrawConfigItem selected, Runnable onDismiss){
        if (session != null) {
            submitWithdraw(activity, withdrawKey, selected, onDismiss, session.session);
        }
    }

    public static void submitWithdraw(Activity activity, String withdrawKey, ChatsServiceBackend.WithdrawConfigItem selected, Runnable onDismiss, String deviceToken){

        // The request takes amount, privilege and speed from the item, plus the session token. For
        // a blank item from pickWithdrawItem, only privilege is set.
        ChatsServiceBackend.WithdrawReq req = new ChatsServiceBackend.WithdrawReq();
        req.amount = selected.rmb;
        req.privilege = selected.privilege;
        req.deviceToken = deviceToken;
        req.speed = selected.speed;
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).withdrawV2(req).enqueue(new ActivityCallback<ChatsServiceBackend.WithdrawRes>(activity) {
            @Override
            public void handleFailure(Call<ChatsServiceBackend.WithdrawRes> call, Throwable t) {
                // Transport failures only show a toast; onDismiss is not run on this path or on a
                // bad response.
                ToastUtils.show(activity, "网络异常，请稍后再试");
            }

            @Override
            public void handleResponse(Call<ChatsServiceBackend.WithdrawRes> call, Response<ChatsServiceBackend.WithdrawRes> response) {
                if (response.body() == null || !response.isSuccessful()) {
                    ToastUtils.show(activity, "网络异常，请稍后再试");
                    return;
                }
                if (response.body().error == 0) {
                    ChatsServiceBackend.WithdrawRes resp = response.body();
                    // A "calendar" action shows QuickWithdrawSuccess, which is not given
                    // onDismiss. Any other action shows ShowOkDlgView, which runs or passes on
                    // onDismiss.
                    if ("calendar".equals(resp.action)) {
                        new XPopup.Builder(activity).popupAnimation(PopupAnimation.NoAnimation)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(new QuickWithdrawSuccess(activity, resp))
                                .show();
                    } else {

                        showOkWithdraw(activity, withdrawKey, response.body(), onDismiss);

                    }
                }
                else {
                    // A non-zero error shows a confirm-only dialog (the cancel button is hidden)
                    // with the server message rendered as HTML.
                    new XPopup.Builder(activity)
                            .asConfirm("提现说明", Html.fromHtml(Strings.nullToEmpty(response.body().message)), null,
                                    "知道了", null,
                                    null, true)
                            .show();
                }
            }
        });
    }

    /**
     * Claims the task reward with the fixed key "withdraw_ok", sending the scene text in the ad
     * field; ShowAdDlgView passes the reward ad's config key here.
     */
    public static void requestTaskReward(Activity activity, String sceneText) {

        ChatsServiceBackend.TaskRewardReq req = new ChatsServiceBackend.TaskRewardReq();
        req.key = "withdraw_ok";
        req.ad = sceneText;
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).taskReward(req).enqueue(new ActivityCallback<ChatsServiceBackend.TaskRewardRes>(activity) {
            @Override
            public void handleFailure(Call<ChatsServiceBackend.TaskRewardRes> call, Throwable t) {
                ToastUtils.show(activity, "网络异常，请稍后再试");
            }

            @Override
            public void handleResponse(Call<ChatsServiceBackend.TaskRewardRes> call, Response<ChatsServiceBackend.TaskRewardRes> response) {
                if (response.body() == null || !response.isSuccessful()) {
                    ToastUtils.show(activity, "网络异常，请稍后再试");
                    return;
                }
                // On success it shows the reward toast with the reward and desc. On error it shows
                // the server message, or the network-error toast when there is none.
                if (response.body().error == 0) {
                    RewardAdReporter.showRewardToast(activity, response.body().reward, response.body().desc);
                } else {
                    if (Strings.isNullOrEmpty(response.body().message)) {
                        ToastUtils.show(activity, "网络异常，请稍后再试");
                    } else {
                        ToastUtils.show(activity, response.body().message);
                    }
                }
            }
        });
    }

    /**
     * Back press and an outside touch both dismiss this popup, and it shows without animation.
     */
    public static void showAdDlg(Activity activity, String widthdrawKey, ChatsServiceBackend.WithdrawRes resp, Runnable onDismiss){
        new XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnTouchOutside(true)
                .asCustom(new ShowAdDlgView(activity, widthdrawKey, resp, onDismiss))
                .show();
    }

    /**
     * Uses the same popup settings as showAdDlg, but for the progress dialog.
     */
    public static void showOkDlg(Activity activity, String widthdrawKey, ChatsServiceBackend.WithdrawRes resp, Runnable onDismiss){
        new XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnTouchOutside(true)
                .asCustom(new ShowOkDlgView(activity, widthdrawKey, resp, onDismiss))
                .show();
    }


    /**
     * Shows the amount and name from the withdraw response and closes itself after 3 seconds. It
     * can also post a notice message. On dismissal it either chains into the ad dialog or runs
     * onDismiss.
     */
    public static class ShowOkDlgView extends BaseFullScreenPopupView {
        public Runnable onDismiss;
        public ChatsServiceBackend.WithdrawRes withdrawRes;
        public String withdrawKey;
        public ShowOkDlgView(Activity activity, String widthdrawKey, ChatsServiceBackend.WithdrawRes resp, Runnable onDismiss) {
            super(activity);
            this.withdrawKey = widthdrawKey;
            this.withdrawRes = resp;
            this.onDismiss = onDismiss;
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.withdraw_progress_dlg;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            findViewById(R.id.close).setOnClickListener(this::onCloseClick);
            ((TextView) findViewById(R.id.amount)).setText(withdrawRes.rmb);
            ((TextView) findViewById(R.id.name)).setText(withdrawRes.userName);
            // Dismisses automatically 3000 ms after creation unless the user closes it first.
            postDelayed(this::dismiss, 3000);
            TextView flag = ((TextView) findViewById(R.id.flag));
            // An empty level flag becomes INVISIBLE rather than GONE, so the layout keeps its
            // space.
            if (Strings.isNullOrEmpty(withdrawRes.lvFlag)) {
                flag.setVisibility(View.INVISIBLE);
            } else {
                flag.setText(withdrawRes.lvFlag);
                flag.setVisibility(View.VISIBLE);
            }

            // A non-empty noticeTitle posts a type "3" notice carrying the notice fields, with a
            // duration of 4000.
            if(!Strings.isNullOrEmpty(withdrawRes.noticeTitle)){
                ChatNoticeMessage m = new ChatNoticeMessage();
                m.type = "3";
                m.title = withdrawRes.noticeTitle;
                m.desc = withdrawRes.noticeDesc;
                m.action = withdrawRes.noticeAction;
                m.param0 = withdrawRes.noticeParam0;
                m.param1 = withdrawRes.noticeParam1;
                m.duration = 4000;
                EventBus.getDefault().post(m);
            }
        }

        private void onCloseClick(View v) {
            dismiss();
        }

        @Override
        public void onDismiss() {
            // Adds "_ok" unless the key already contains it. Example: "daily" becomes "daily_ok",
            // "daily_ok" stays as it is, and null becomes "_ok".
            String key = withdrawKey;
            if (!Strings.nullToEmpty(key).contains("_ok")) {
                key = Strings.nullToEmpty(key);
                key += "_ok";
            }
            // For "showad", onDismiss is handed to ShowAdDlgView instead of running here, so it
            // runs once, when that dialog closes.
            if ("showad".equals(withdrawRes.action)) {
                showAdWithdraw((Activity) getContext(), key, withdrawRes, onDismiss);
            } else {
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }
        }
    }
    /**
     * Offers a rewarded video using title1 to title4 for the title, description, ok text and close
     * text. The ok button closes the dialog, which runs onDismiss, and then shows the ad; a reward
     * claims the task reward.
     */
    public static class ShowAdDlgView extends BaseFullScreenPopupView {
        public String placementKey;
        public ChatsServiceBackend.WithdrawRes withdrawRes;
        public Runnable onDismiss;

        public ShowAdDlgView(Activity context, String placementKey, ChatsServiceBackend.WithdrawRes resp, Runnable onDismiss) {
            super(context);
            this.placementKey = placementKey;
            this.withdrawRes = resp;
            this.onDismiss = onDismiss;
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_rewarded_video;
        }

        @Override
        public void onCreate() {
            super.onCreate();

            TextView title = findViewById(com.obbevel.fanyiyi.R.id.title);
            title.setText(Strings.nullToEmpty(withdrawRes.title1));
            ((TextView) findViewById(R.id.desc)).setText(Strings.nullToEmpty(withdrawRes.title2));

            TextView ok = findViewById(R.id.ok);

            // Sets the reporter extras to null and preloads the default reward ad when the dialog
            // is built, so the ad can be ready by the time ok is tapped.
            RewardAdReporter.setExtras(null);
            RewardAdManager.preloadDefault((Activity)getContext());
            // param0 "money" shows image1; any other value shows image2.
            if("money".equals(withdrawRes.param0)){
                findViewById(R.id.image2).setVisibility(View.GONE);
                findViewById(R.id.image1).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.image1).setVisibility(View.GONE);
                findViewById(R.id.image2).setVisibility(View.VISIBLE);
            }
            ok.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Dismissing first runs onDismiss before the ad appears.
                    dismiss();
                    RewardAdManager.showRewardAd((Activity)getContext(), "", new RewardAd.RewardAdListener() {

                        @Override
                        public void onFailed(boolean loaded) {
                            if (!loaded) {
                                ToastUtils.show(getContext(), "广告还未准备好，下次再领吧");
                            } else {
                                ToastUtils.show(getContext(), "视频没有看完，无法领取奖励");
                            }
                        }

                        @Override
                        public void onReward(String invokeConfigKey) {
                            // Passes the ad's config key as the scene text, or an empty string
                            // when it is null.
                            WithdrawOkDialog.claimWithdrawOkReward((Activity)getContext(), invokeConfigKey != null ? invokeConfigKey: "");

                        }

                        @Override
                        public void onShown() {


                        }
                    });
                }
            });

            ok.setText(Strings.nullToEmpty(withdrawRes.title3));

            TextView close = findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            close.setText(Strings.nullToEmpty(withdrawRes.title4));

        }

        @Override
        public void onDismiss() {
            // Runs the callback for both the close button and the ok button.
            if (onDismiss != null) {
                onDismiss.run();
            }
        }
    }


    /**
     * Success dialog for the "calendar" action. It shows HTML titles, and its confirm button posts
     * a "calendar" page message with param0 and "withdraw" before closing.
     */
    public static class QuickWithdrawSuccess extends BaseFullScreenPopupView {
        public ChatsServiceBackend.WithdrawRes withdrawRes;

        public QuickWithdrawSuccess(@NonNull Activity context, ChatsServiceBackend.WithdrawRes withdrawRes) {
            super(context);
            this.withdrawRes = withdrawRes;
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_quick_withdraw_success;
        }

        @Override
        public void onCreate() {

            super.onCreate();

            findViewById(R.id.img_dialog_close).setOnClickListener(this::onCloseClick);
            ((TextView) findViewById(R.id.tv_dialog_title)).setText(Html.fromHtml(Strings.nullToEmpty(withdrawRes.title1)));
            TextView tvDesc = findViewById(R.id.tv_desc);
            // The description is hidden when title2 is empty; otherwise it is set as HTML.
            if(Strings.isNullOrEmpty(withdrawRes.title2)){
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setText(Html.fromHtml(Strings.nullToEmpty(withdrawRes.title2)));
            }

            TextView sure = findViewById(R.id.tv_sure);
            sure.setText(Html.fromHtml(Strings.nullToEmpty(withdrawRes.title3)));
            sure.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    EventBus.getDefault().post(new GotoPageMessage("calendar", withdrawRes.param0, "withdraw"));
                    dismiss();
                }
            });
            // Both light images are hidden each time the dialog is created.
            this.findViewById(R.id.img_light2).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.img_light).setVisibility(View.INVISIBLE);
        }

        private void onCloseClick(View v) {
            dismiss();
        }
    }
}
