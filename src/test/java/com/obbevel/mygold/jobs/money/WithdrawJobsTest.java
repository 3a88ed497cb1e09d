package com.obbevel.mygold.jobs.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.chat.ChatDoWithdrawActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawV2Activity;
import com.obbevel.mygold.chat.ChatWithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J26 wallet, J27 typed-amount withdraw (every amount check), J27/J28 faults. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobsTest extends MoneySupport {

    @Test
    public void walletShowsBalanceAndLogsAndRoutesToWithdraw() {
        login(50000);
        backend.server().users.values().forEach(u -> { });
        ChatWithdrawActivity activity = Robolectric.buildActivity(ChatWithdrawActivity.class).setup().get();
        TextView money = activity.findViewById(R.id.money);
        waitFor(() -> "5.00".contentEquals(money.getText()));
        assertTrue(activity.findViewById(R.id.withdraw).isEnabled());
        activity.findViewById(R.id.withdraw).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatDoWithdrawV2Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void typedAmountChecksEachRuleAndRecordsTheWithdraw() {
        login(3000000);
        ChatDoWithdrawActivity activity = Robolectric.buildActivity(ChatDoWithdrawActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.message);
        EditText input = activity.findViewById(R.id.input);
        waitFor(() -> activity.moneyInfo != null);
        assertEquals("最低提现0.30元", message.getText().toString());

        String[][] cases = {
                {"0", "输入金额不能是负数"},
                {"400", "输入金额超过零钱余额"},
                {"0.2", "当前最小提现金额为0.3元"},
                {"250", "输入金额超过最大提现金额"},
        };
        for (String[] c : cases) {
            input.setText(c[0]);
            assertEquals(c[1], message.getText().toString());
            assertFalse(activity.findViewById(R.id.button).isEnabled());
        }
        input.setText("1.239");
        assertEquals("1.23", input.getText().toString());
        assertEquals("", message.getText().toString());
        assertTrue(activity.findViewById(R.id.button).isEnabled());

        activity.findViewById(R.id.button).performClick();
        // an edit while the request is under way neither enables the button nor changes the amount sent
        input.setText("1.5");
        assertFalse(activity.findViewById(R.id.button).isEnabled());
        waitFor(() -> dialogView("提现成功") != null);
        assertEquals(1, backend.server().withdraws.size());
        assertEquals(12300L, backend.server().withdraws.get(0).get("amount"));
        dialogView("确定").performClick();
        waitFor(activity::isFinishing);

        // the same amount again is a new withdrawal (only a one-time option is refused once taken)
        ChatDoWithdrawActivity again = Robolectric.buildActivity(ChatDoWithdrawActivity.class).setup().get();
        waitFor(() -> again.moneyInfo != null);
        ((EditText) again.findViewById(R.id.input)).setText("1.23");
        again.findViewById(R.id.button).performClick();
        waitFor(() -> backend.server().withdraws.size() == 2);
    }

    /** "All" fills what the balance allows, not the maximum; a refused device session leaves the buttons usable. */
    @Test
    public void allFillsTheBalanceAndARefusedSessionReenablesWithdraw() throws Exception {
        login(20000);
        ChatDoWithdrawActivity activity = Robolectric.buildActivity(ChatDoWithdrawActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input);
        waitFor(() -> activity.moneyInfo != null);
        activity.findViewById(R.id.all).performClick();
        assertEquals("2", input.getText().toString());
        assertTrue(activity.withdrawButton.isEnabled());

        ChatDoWithdrawV2Activity v2 = Robolectric.buildActivity(ChatDoWithdrawV2Activity.class).setup().get();
        waitFor(() -> v2.adapter.getData().size() == 5);
        withRefusedDeviceSessions(() -> {
            activity.withdrawButton.performClick();
            v2.confirmButton.performClick();
            waitFor(() -> activity.withdrawButton.isEnabled() && v2.confirmButton.isEnabled());
        });
        assertTrue(backend.server().withdraws.isEmpty());
    }
}
