/*
 * Shows the personal page: a header with a title, a VIP purchase button and three subtitles, above
 * a list of menu rows, all filled from one getUserInfoVip request. refresh runs when the view is
 * created, after a login event and on onRefresh. Its response is stored in loginResponse, which
 * the buy button later reads. Its rows are rewritten into faqList, the list handed to MyAdapter,
 * and then item types are assigned and the adapter is notified. Tapping a row dispatches on its
 * action string to an activity, a dialog, a customer-service chat request or a GotoPageMessage on
 * the EventBus.
 */
package com.obbevel.mygold.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.EditProfileActivity;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.databinding.ItemVipProfileHeaderBinding;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Refreshable;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import events.LoginChangeEvent;
import events.LoginEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import logging.ErrorLogger;

import span.FontStyle;
import span.SpanBuilder;

import retrofit2.Call;
import retrofit2.Response;

public class MyProfileVipFragment extends BaseFragment implements Refreshable, ViewClickListener {
    public MyAdapter adapter;
    public ItemVipProfileHeaderBinding binding;
    /**
     * This is the list given to MyAdapter in onViewCreated. refresh clears and refills this same
     * object, rather than assigning a new one, before it calls notifyDataSetChanged.
     */
    public List<UsersServiceBackend.Faq> faqList = new ArrayList<>();
    /**
     * Holds the last response body. It is null before the first reply and after a reply with no
     * body, and onClick falls back to defaults when it is null.
     */
    public UsersServiceBackend.LoginResponse loginResponse;

    @Override
    public void onClick(View v) {
        if (v == binding.tvBtBg) {
            reportEvent("btBuy", "click", null);
            // Default page action when there is no response or its action is empty; when there is
            // no response at all, param0 and param1 are also sent as null.
            String action = "select";
            if (loginResponse != null && !TextUtils.isEmpty(loginResponse.action)) {
                action = loginResponse.action;
            }
            String param0 = loginResponse != null ? loginResponse.param0 : null;
            String param1 = loginResponse != null ? loginResponse.param1 : null;
            EventBus.getDefault().post(new GotoPageMessage(action, param0, param1));
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ItemVipProfileHeaderBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that late network replies, which check binding, do not touch the views of a
        // destroyed view hierarchy.
        binding = null;
    }

    @Override
    public void onLogin(LoginEvent event) {
        super.onLogin(event);
        // Reloads so the header and rows reflect the newly logged-in account.
        refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.fitStatusBar(binding.viewStatusBar);
        adapter = new MyAdapter(faqList);
        // A 30 dp white FrameLayout added as a footer leaves blank space after the last row.
        View footer = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 30));
        footer.setLayoutParams(params);
        footer.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        adapter.addFooterView(footer);
        binding.rcvMy.setAdapter(adapter);
        viewClick(binding.tvBtBg);
        // Registers cl_content as a child click target; without it, BaseQuickAdapter would not
        // deliver taps on that view to the listener below.
        adapter.addChildClickViewIds(com.obbevel.fanyiyi.R.id.cl_content);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each branch compares action with equals, and any action not matched falls
                // through to the GotoPageMessage post at the end.
                UsersServiceBackend.Faq faq = (UsersServiceBackend.Faq) adapter.getItem(position);
                if (faq.action.equals("account")) {//编辑用戶信息
                    // Logged-in users open the profile editor; other users only trigger a
                    // LoginChangeEvent and stay on this page.
                    if (AppServer.hasBaseLogged()) {
                        Intent intent = new Intent(getContext(), EditProfileActivity.class);
                        startActivity(intent);
                    } else {
                        postLoginEvent();
                    }
                } else if (faq.action.equals("webx5")) {
                    Intent intent = new Intent(getContext(), WebviewActivityPlus.class);
                    intent.putExtra("title", faq.question);
                    intent.putExtra("url", faq.param0);
                    startActivity(intent);
                } else if (faq.action.equals("web")) {//网页界面
                    Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                    intent.putExtra("title", faq.question);
                    intent.putExtra("url", faq.param0);
                    startActivity(intent);
                } else if (faq.action.equals("contact")) {
                    SpanBuilder builder = SpanBuilder.create().append("提示").style(FontStyle.BOLD).build();
                    SpanBuilder sureBuilder = SpanBuilder.create().append("确定").color(com.obbevel.fanyiyi.R.color.color_0848F0).build();
                    // Shows a dialog with a bold title, the row's answer as its body and a
                    // coloured confirm label.
                    DialogUtils.showDialog(getContext(), builder, faq.answer, sureBuilder);
                } else if (faq.action.equals("setting")) {
                    Intent intent = new Intent(getContext(), HelpActivity.class);
                    startActivity(intent);
                } else if (faq.action.equals("message")) {
                    Intent intent = new Intent(getContext(), MessageActivity.class);
                    startActivity(intent);
                } else if (faq.action.equals("online")) {//联系客服：商家客服
                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                    // The request is sent only when the installed app reports an API level at or
                    // above this threshold; otherwise a toast is shown. param1 supplies the corp
                    // id and param0 the chat URL.
                    if (api.getWXAppSupportAPI() >= 671090490) {
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = faq.param1;
                        req.url = faq.param0;
                        api.sendReq(req);
                    } else {
                        ToastUtils.show(getContext(), "请更新微信版本");
                    }
                } else {//公共逻辑
                    EventBus.getDefault().post(new GotoPageMessage(faq.action,faq.param0,faq.param1));
                }
            }
        });
        // Loads data once the list and its listener are in place, so the first reply finds both
        // the adapter and the binding ready.
        refresh();
    }

    /**
     * Only posts a LoginChangeEvent on the default EventBus; this method does no navigation
     * itself.
     */
    public final void postLoginEvent() {
        EventBus.getDefault().post(new LoginChangeEvent(false, "1"));
    }

    /**
     * Refreshable hook; it runs the same request as refresh.
     */
    public void onRefresh() {
        refresh();
    }

    @Override
    public void refresh() {
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class)
                .getUserInfoVip()
                .enqueue(new ActivityCallback<UsersServiceBackend.LoginResponse>(getActivity()) {
                    @Override
                    public void handleFailure(Call<UsersServiceBackend.LoginResponse> call, Throwable t) {
                        ErrorLogger.e("UsersServiceBackend getData failed2,%s", t.getMessage());
                    }

                    @Override
                    public void handleResponse(Call<UsersServiceBackend.LoginResponse> call, Response<UsersServiceBackend.LoginResponse> response) {
                        // HTTP errors are logged and leave the previous header, rows and
                        // loginResponse untouched.
                        if (!response.isSuccessful()) {
                            ErrorLogger.e("UsersServiceBackend getData failed1,%s", response.message());
                            return;
                        }
                        loginResponse = response.body();
                        // loginResponse is overwritten even when the body is null; the binding
                        // check drops replies that arrive after onDestroyView.
                        if (loginResponse == null || binding == null) return;
                        updateHeader();
                        faqList.clear();
                        //根据icon重新设置iconId
                        for (UsersServiceBackend.Faq faq : loginResponse.list) {
                            switch (faq.icon) {
                                case "account":
                                    faq.iconId = com.obbevel.fanyiyi.R.mipmap.icon_my_head;
                                    break;
                                case "share":
                                    faq.iconId = com.obbevel.fanyiyi.R.mipmap.icon_share;
                                    break;
                                case "message":
                                    faq.iconId = com.obbevel.fanyiyi.R.mipmap.icon_message;
                                    break;
                                case "help":
                                    faq.iconId = com.obbevel.fanyiyi.R.mipmap.icon_help_2;
                                    break;
                                case "setting":
                                    faq.iconId = com.obbevel.fanyiyi.R.mipmap.icon_setting;
                                    break;
                                default:
                                    faq.iconId = com.obbevel.fanyiyi.R.mipmap.icon_about;
                                    break;
                            }
                        }
                        faqList.addAll(loginResponse.list);
                        // Types must be assigned after faqList holds the new rows and before
                        // notifyDataSetChanged, since MyAdapter reads them while binding.
                        assignItemViewTypes();
                        adapter.notifyDataSetChanged();
                        String s1;
                        String s2;
                        String s3;
                        // Server subtitles are used only when exactly three are sent; null, fewer
                        // or more fall back to the three built-in texts.
                        if (loginResponse.subTitleList == null || loginResponse.subTitleList.size() != 3) {
                            s1 = "免除剧集广告";
                            s2 = "更新快人一步";
                            s3 = "特权VIP短剧";
                        } else {
                            s1 = loginResponse.subTitleList.get(0);
                            s2 = loginResponse.subTitleList.get(1);
                            s3 = loginResponse.subTitleList.get(2);
                        }
                        binding.tvSubtitle1.setText(s1);
                        binding.tvSubtitle2.setText(s2);
                        binding.tvSubtitle3.setText(s3);
                    }
                });
    }

    /**
     * Non-VIP users see groupBt, with the server's button text as the price; for VIP users the
     * whole group is hidden. It is called only while binding is set.
     */
    private void updateHeader() {
        if (loginResponse == null) return;
        binding.tvTitle.setText(loginResponse.title);
        if (loginResponse.isVip) {
            binding.groupBt.setVisibility(View.GONE);
        } else {
            binding.groupBt.setVisibility(View.VISIBLE);
            binding.tvSelectedPrice.setText(loginResponse.button);
        }
    }

    /**
     * Marks each row as standalone (0), first (1), middle (2) or last (3) of a run of adjacent
     * rows that share a groupNum, by comparing the row with its neighbours, where -1 stands for no
     * neighbour. Example: groupNum 5,5,5,2,7,7 gives 1,2,3,0,1,3. A single row always gets 0, and
     * an empty list is left alone.
     */
    public final void assignItemViewTypes() {
        if (faqList == null || faqList.size() == 0) return;
        int size = faqList.size();
        if (size == 1) {
            faqList.get(0).itemViewType = 0;
        } else {
            for (int i = 0; i < size; ++i) {
                UsersServiceBackend.Faq faq = faqList.get(i);
                int prev = -1;
                int next = -1;
                if (i - 1 >= 0)
                    prev = faqList.get(i - 1).groupNum;
                if (i + 1 < size)
                    next = faqList.get(i + 1).groupNum;
                // With no previous row, a matching next row starts a group (1); otherwise the row
                // stands alone (0).
                if (prev == -1) {//首个item
                    if (faq.groupNum != next)//数字不一定要从0开始或者连续
                        faq.itemViewType = 0;
                    else
                        faq.itemViewType = 1;
                } else if (next == -1) {
                    // For the last row, it closes a group only if it matches the row before it.
                    if (faq.groupNum != prev)
                        faq.itemViewType = 0;
                    else
                        faq.itemViewType = 3;
                } else {
                    if (faq.groupNum == prev && faq.groupNum == next) {//中间
                        faq.itemViewType = 2;
                    } else if (faq.groupNum == prev || faq.groupNum == next) {
                        // Exactly one neighbour matches here, so one of the two branches always
                        // sets the type.
                        if (faq.groupNum == prev && faq.groupNum != next)//最后一个
                            faq.itemViewType = 3;
                        else if (faq.groupNum != prev && faq.groupNum == next)//第一个
                            faq.itemViewType = 1;
                    } else {//前后都与当前不一致，独立一组
                        faq.itemViewType = 0;
                    }
                }
            }
        }
    }
}
