/*
 * Shows the result after a withdrawal request, filling three text views from the intent extras
 * message, rmb and nickname. The confirm button stays disabled through a 3-2-1 countdown. When
 * goRate is 1 and the rating menu has been shown fewer than three times, a 10-second timer
 * replaces the ad view. Pressing the button offers a rating menu through tryShowRateDialog, whose
 * count lives in the multi-process MMKV key showRateDialog and caps at 3. A positive choice sets
 * the count straight to 3 and calls MarketUtils.goToComment. Every menu choice and the cancel
 * button finish the activity.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.utils.MarketUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;

public class WithdrawAcceptActivity extends BaseActivity {
    public WebViewFragment webViewFragment;

    /**
     * A value of 1 enables the 10-second timer. It is read from the goRate extra and forced to 0
     * once the rating count has reached 3.
     */
    public int goRate = 0;

    /**
     * Wall-clock start in milliseconds that the timer's remaining seconds are measured from.
     */
    public long startTime2 = 0;

    public boolean dialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_accept);
        findViewById(R.id.withdraw_accept_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webViewFragment = (WebViewFragment)getSupportFragmentManager().findFragmentById(R.id.webviewFragment);
        ((TextView)findViewById(R.id.tv_withdraw_progress_hint)).setText(getIntent().getStringExtra("message"));
        ((TextView)findViewById(R.id.tv_withdraw_accept_money)).setText(getIntent().getStringExtra("rmb"));
        ((TextView)findViewById(R.id.tv_withdraw_accept_account_name)).setText(getIntent().getStringExtra("nickname"));
        goRate = getIntent().getIntExtra("goRate", 0);
        // Same key that tryShowRateDialog increments; at 3 or more the timer is not shown.
        if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("showRateDialog", 0) >= 3) {
            goRate = 0;
        }
        startTime2 = System.currentTimeMillis();
        if (goRate == 1) {
            findViewById(R.id.withdrawTimer).setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the ad view's space, so the layout does not shift
            // around the timer.
            findViewById(R.id.adView).setVisibility(View.INVISIBLE);
            TextView timeText2 = findViewById(R.id.timeText);
            findViewById(R.id.withdrawTimer).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable reposts itself, so it has to stop once the activity is going
                    // away.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    // Remaining seconds come from elapsed wall time rather than a decrement, so a
                    // late run still shows the right value: 3.4 s after start gives 10 - 3 = 7.
                    // The value is clamped at 0, and reposting stops there.
                    long time2 = 10 - (System.currentTimeMillis() - startTime2) / 1000;
                    if (time2 < 0) {
                        time2 = 0;
                    }
                    timeText2.setText("" + time2);
                    if (time2 > 0) {
                        findViewById(R.id.withdrawTimer).postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
        TextView okBtn = findViewById(R.id.ok);
        // The three delayed posts relabel the button at 1 s and 2 s and enable it at 3 s. They run
        // on the button's handler and are not removed if the activity finishes first.
        okBtn.setEnabled(false);
        okBtn.setText("知道了" +"("+ 3 + ")");
        okBtn.postDelayed(() -> setCountdownTwo(okBtn), 1000);
        okBtn.postDelayed(() -> setCountdownOne(okBtn), 2000);
        okBtn.postDelayed(() -> enableGotIt(okBtn), 3000);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly only when the menu was not shown; otherwise the menu's
                // handlers finish the activity.
                if (!tryShowRateDialog()) {
                    finish();
                }
            }
        });
    }

    public static void setCountdownTwo(TextView okBtn) {
        okBtn.setText("知道了(2)");
        okBtn.setEnabled(false);
    }

    public static void setCountdownOne(TextView okBtn) {
        okBtn.setText("知道了(1)");
        okBtn.setEnabled(false);
    }

    public static void enableGotIt(TextView okBtn) {
        okBtn.setText("知道了");
        okBtn.setEnabled(true);
    }

    /**
     * Writing 3 makes both tryShowRateDialog and the timer check in onCreate stop asking after a
     * positive rating.
     */
    public void onRateGood() {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("showRateDialog", 3).commit();
        report("goRate", "good", null);
        MarketUtils.goToComment(this);
        finish();
    }

    // Shows the rating menu at most three times; returns whether it was shown.
    public final boolean tryShowRateDialog() {
        // The count is increased before the menu appears, so the limit counts displays, not
        // answers: counts 0, 1 and 2 show the menu and 3 returns false.
        int showCount = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("showRateDialog", 0);
        if(showCount >= 3) {
            return false;
        }
        report("showRateDialog", "show", null);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("showRateDialog", showCount + 1).commit();
        WithdrawAcceptActivity that = this;
        List<String> items = new ArrayList<>();
        items.add("到账了，好评 ⭐⭐⭐⭐⭐");
        items.add("没到帐，差评");
        items.add("一般般，下次再说");
        BottomMenu.show(that, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                // The index follows the order of items: 0 good, 1 bad, 2 pass. Index 0 returns
                // early because onRateGood finishes by itself.
                if(index == 0)
                {
                    report("showRateDialog", "good", null);
                    onRateGood();
                    return;
                }
                else if(index == 1)
                {
                    report("showRateDialog", "bad", null);
                }
                else
                {
                    report("showRateDialog", "pass", null);
                }
                finish();
            }
        }).setOnCancelButtonClickListener((dialog, v) -> {
            that.finish();
            return false;
        }).setTitle("亲，好用就给个好评吧😘");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
