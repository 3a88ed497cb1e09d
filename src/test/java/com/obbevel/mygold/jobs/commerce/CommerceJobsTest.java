package com.obbevel.mygold.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obbevel.fanyiyi.R;
import com.obbevel.fanyiyi.wxapi.WXPayEntryActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.buy.BuyGuideFloatingWindow;
import com.obbevel.mygold.buy.DiscountLookAdDialog;
import com.obbevel.mygold.buy.HomeLimitedBuyDialog;
import com.obbevel.mygold.buy.HomeLimitedBuyDialog2;
import com.obbevel.mygold.buy.MyOrderActivity;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.buy.PayModel;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Server;

/** J64-J66, J68-J73. */
@RunWith(RobolectricTestRunner.class)
public class CommerceJobsTest extends CommerceSupport {

    public static class OrderStates {
        final List<OrderStateEvent> events = new ArrayList<>();

        @Subscribe
        public void onOrderStateEvent(OrderStateEvent event) {
            events.add(event);
        }
    }

    /** WeChat (the stand-in) answers a pay request at WXPayEntryActivity; the host starts it as Android would. */
    private static void runWeChatAnswer() {
        runWeChatAnswer(-2);
    }

    private static void runWeChatAnswer(int errCode) {
        Intent[] pay = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(WXPayEntryActivity.class.getName())) {
                    pay[0] = next;
                }
            }
            return pay[0] != null;
        });
        if (errCode != -2) {
            pay[0].putExtra("wx_resp_err_code", errCode);
        }
        Robolectric.buildActivity(WXPayEntryActivity.class, pay[0]).setup();
    }

    /** The agreement prompt in front of a "buy": its "同意并支付" button. */
    private static void agree() {
        waitFor(() -> dialogViewById(R.id.default_btn) != null);
        TextView agree = (TextView) dialogViewById(R.id.default_btn);
        assertEquals("同意并支付", agree.getText().toString());
        agree.performClick();
    }

    @Test
    public void j64_buyWindowAndPopupButtonsLeadToAnOrder() {
        login();
        MainActivityV2 ma = startMain();
        // the tab shown at start asks for its offer: the floating buy window
        waitFor(() -> find(ma.getWindow().getDecorView(), BuyGuideFloatingWindow.class) != null);
        BuyGuideFloatingWindow window = find(ma.getWindow().getDecorView(), BuyGuideFloatingWindow.class);
        assertEquals("开通会员免广告", window.binding.tvBtText.getText().toString());
        window.binding.tvBtBg.performClick();
        agree();
        waitFor(() -> backend.server().orders.size() == 1);
        assertEquals("月卡", backend.server().orders.values().iterator().next().get("desc"));
        // the VIP tab asks for its guide: the simple popup (no package rows)
        View vipTab = findText(ma.findViewById(R.id.main_bottom_layout), "会员");
        while (vipTab.getParent() != ma.findViewById(R.id.main_bottom_layout)) {
            vipTab = (View) vipTab.getParent();
        }
        vipTab.performClick();
        waitFor(() -> ma.popupView instanceof HomeLimitedBuyDialog && ma.popupView.isShow());
        ma.popupView.dismiss();
        // the VIP guide page: the popup with one row per package; its bottom button buys after the agreement
        EventBus.getDefault().post(new GotoPageMessage("vipGuide2"));
        waitFor(() -> ma.popupView instanceof HomeLimitedBuyDialog2 && ((HomeLimitedBuyDialog2) ma.popupView).binding != null);
        HomeLimitedBuyDialog2 popup = (HomeLimitedBuyDialog2) ma.popupView;
        assertEquals(2, popup.binding.recyclerView.getAdapter().getItemCount());
        assertEquals("18元开通月卡", popup.binding.selectedPriceText.getText().toString());
        popup.binding.bottomButton.performClick();
        agree();
        waitFor(() -> backend.server().orders.size() == 2);
        // the popup stays open: the order was not paid
        assertTrue(popup.isShow());
    }

    /** The look-ad dialog (after an unlock) fills its offer from the backend; the offer's button orders, left unpaid. */
    @Test
    public void j64_discountDialogOfferFromTheBackendLeadsToAnOrder() {
        login();
        MainActivityV2 ma = startMain();
        OrderStates states = new OrderStates();
        EventBus.getDefault().register(states);
        DiscountLookAdDialog d = (DiscountLookAdDialog) DialogUtils.showUnlockSuccessDialog(ma, null, Collections.singletonList("https://cdn.appserver.example/d/1.png"), null);
        waitFor(() -> d.binding != null && d.binding.groupPay.getVisibility() == View.VISIBLE);
        assertEquals("限时18元开通月卡", d.binding.tvDiscountTitle.getText().toString());
        d.binding.btBgBottom.performClick();
        runWeChatAnswer();
        waitFor(() -> !states.events.isEmpty());
        assertFalse(states.events.get(0).success);
        assertEquals("DiscountLookAdDialog", states.events.get(0).from);
        assertEquals("月卡", backend.server().orders.values().iterator().next().get("desc"));
        assertTrue(d.isShow());
    }

    @Test
    public void j65_buyOrdersAtTheBackendAndEndsUnpaid() {
        Server.User u = login();
        MainActivityV2 ma = startMain();
        OrderStates states = new OrderStates();
        EventBus.getDefault().register(states);
        EventBus.getDefault().post(new GotoPageMessage("buy", new Gson().toJson(new PayModel("wechat", 2, "HomeLimitedBuyDialog"))));
        runWeChatAnswer();
        waitFor(() -> !states.events.isEmpty());
        OrderStateEvent event = states.events.get(0);
        assertFalse(event.success);
        assertEquals("HomeLimitedBuyDialog", event.from);
        assertEquals(1, backend.server().orders.size());
        Map<String, Object> order = backend.server().orders.values().iterator().next();
        assertEquals(u.uid, order.get("uid"));
        assertEquals("季卡", order.get("desc"));
        assertEquals("未支付", order.get("pay_status"));
        assertFalse(u.vip);
        assertFalse(ma.isFinishing());
    }

    /** J23's buy button: the VIP tab's "buy" action from the backend orders its package, left unpaid. */
    @Test
    public void vipTabBuyButtonOrdersThePackage() {
        Server.User u = login();
        MainActivityV2 ma = startMain();
        EventBus.getDefault().post(new GotoPageMessage("my_vip"));
        // the button acts once the backend's answer (with its action) has arrived
        waitFor(() -> findText(ma.getWindow().getDecorView(), u.name) != null);
        ma.findViewById(R.id.tv_bt_bg).performClick();
        waitFor(() -> backend.server().orders.size() == 1);
        assertEquals("月卡", backend.server().orders.values().iterator().next().get("desc"));
        assertFalse(u.vip);
    }

    /** Only the backend's order state counts: a client-side "paid" answer (errCode 0) grants nothing. */
    @Test
    public void j65_aPaidAnswerOnTheClientDoesNotMakeTheOrderPaid() {
        Server.User u = login();
        startMain();
        OrderStates states = new OrderStates();
        EventBus.getDefault().register(states);
        EventBus.getDefault().post(new GotoPageMessage("buy", new Gson().toJson(new PayModel("wechat", 1, ""))));
        runWeChatAnswer(0);
        waitFor(() -> !states.events.isEmpty());
        assertFalse(states.events.get(0).success);
        assertEquals("未支付", backend.server().orders.values().iterator().next().get("pay_status"));
        assertFalse(u.vip);
    }

    @Test
    public void j66_myOrdersListsTheUsersOrders() {
        Server.User u = login();
        Map<String, Object> o = new HashMap<>();
        o.put("out_trade_no", "O1");
        o.put("uid", u.uid);
        o.put("desc", "月卡");
        o.put("prices", "18");
        o.put("pay_status", "未支付");
        o.put("time", "2026-12-16 20:00");
        backend.server().orders.put("O1", o);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitFor(() -> activity.orderAdapter.getData().size() == 1);
        RecyclerView list = activity.findViewById(R.id.orders);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        List<String> row = texts(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(row.toString(), row.contains("月卡") && row.contains("18") && row.contains("O1") && row.contains("未支付"));
    }

    @Test
    public void j73_calendarActionAddsTheReminderAndTellsTheBackend() {
        Server.User u = login();
        MainActivityV2 ma = startMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // the device has a calendar (account) already
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Collections.singletonList(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{3L}});
        shadowOf(ma.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        EventBus.getDefault().post(new GotoPageMessage("calendar",
                "{\"type\":\"sign\",\"title\":\"签到提醒\",\"desc\":\"记得签到\",\"local\":\"\",\"start\":1800000000,\"end\":1800000600}"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已为你添加提醒", ShadowToast.getTextOfLatestToast());
        waitFor(() -> u.done.contains("calendar:sign"));
        ShadowContentResolver resolver = shadowOf(ma.getContentResolver());
        boolean found = false;
        for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
            if (CalendarContract.Events.CONTENT_URI.equals(s.getUri())) {
                found = "签到提醒".equals(s.getContentValues().getAsString(CalendarContract.Events.TITLE))
                        && s.getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID) == 3L
                        && s.getContentValues().getAsLong(CalendarContract.Events.DTSTART) == 1800000000000L;
            }
        }
        assertTrue(found);
    }
}
