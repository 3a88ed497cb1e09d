package com.obbevel.mygold.jobs.money;

import static org.junit.Assert.assertEquals;

import com.obbevel.mygold.GoldLogActivity;
import com.obbevel.mygold.ImmediatelyWithdrawActivity;
import com.obbevel.mygold.WithdrawDemoActivity;
import com.obbevel.mygold.service.GoldsServiceBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Server;

/** J31 money records: the lists and their paging offsets (the next page starts after the rows shown). */
@RunWith(RobolectricTestRunner.class)
public class RecordsPagingTest extends MoneySupport {

    private Server.User userWithGoldLogs(int n) {
        Server.User u = login(0);
        for (int i = 0; i < n; i++) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("createdTime", "2026-01-01 00:00:" + i);
            log.put("desc", "任务" + i);
            log.put("amount", i);
            log.put("amountText", "+" + i);
            log.put("status", 1);
            u.goldLogs.add(log);
        }
        return u;
    }

    private static void assertInOrder(List<GoldsServiceBackend.Order> rows, int n) {
        assertEquals(n, rows.size());
        for (int i = 0; i < n; i++) {
            assertEquals("任务" + i, rows.get(i).desc);
        }
    }

    @Test
    public void withdrawRecordsPageOnFromTheLastRowShown() {
        userWithGoldLogs(45);
        ImmediatelyWithdrawActivity a = Robolectric.buildActivity(ImmediatelyWithdrawActivity.class).setup().get();
        waitFor(() -> a.orderAdapter.getData().size() == 20);
        a.logList.scrollToPosition(a.orderAdapter.getItemCount() - 1);
        waitFor(() -> a.orderAdapter.getData().size() == 40);
        assertInOrder(a.orderAdapter.getData(), 40);
    }

    @Test
    public void goldLogPagesOnFromTheLastRowShown() {
        userWithGoldLogs(45);
        GoldLogActivity a = Robolectric.buildActivity(GoldLogActivity.class).setup().get();
        waitFor(() -> a.adapter.getData().size() == 20);
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(com.obbevel.fanyiyi.R.id.logs);
        list.scrollToPosition(a.adapter.getItemCount() - 1);
        waitFor(() -> a.adapter.getData().size() == 40);
        assertInOrder(a.adapter.getData(), 40);
    }

    @Test
    public void withdrawDemoListsTheMoneyLogs() {
        Server.User u = login(0);
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("title", "红包");
        log.put("amountText", "+0.50元");
        log.put("amount", 5000);
        u.moneyLogs.add(log);
        WithdrawDemoActivity a = Robolectric.buildActivity(WithdrawDemoActivity.class).setup().get();
        waitFor(() -> a.adapter.getData().size() == 1);
        assertEquals("+0.50元", a.adapter.getData().get(0).amountText);
    }
}
