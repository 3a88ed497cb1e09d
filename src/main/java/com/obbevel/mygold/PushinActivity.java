/*
 * Shows a push-reward screen. On creation it fetches the user's pending gold and balance from
 * PushServiceBackend.init, then lets the user either take the plain reward through the close
 * button or watch a reward ad for the doubled one. The close button and the ad callback both lead
 * to claimReward, which posts the claim type (0 plain, 1 after an ad) and swaps the claim buttons
 * for a "got" label on success. The canExit flag is the shared state that decides whether the
 * close button claims or leaves. It starts false and becomes true only when the initial fetch
 * fails or reports no gold left.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.service.PushServiceBackend;
import com.obbevel.mygold.ui.BreatheTextView;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushinActivity extends AppCompatActivity {
    public TextView goldText;
    public TextView balanceText;
    public TextView gotText;
    public TextView doubleText;
    public BreatheTextView doubleButton;
    public ImageButton closeButton;
    /**
     * Stays false until init reports a failure or zero gold; while false, tapping close claims the
     * plain reward instead of leaving the screen.
     */
    public boolean canExit;

    /**
     * The fetch is asynchronous, so its callbacks run later, after onCreate has bound every view
     * field they touch.
     */
    private void init() {
        HttpClientFactory.getRetrofit()
                .create(PushServiceBackend.class).init().enqueue(new Callback<PushServiceBackend.info>() {
            @Override
            public void onResponse(Call<PushServiceBackend.info> call, Response<PushServiceBackend.info> response) {
                if (!response.isSuccessful()) {
                    // When the fetch fails there is nothing to claim, so the close button is
                    // switched over to leaving the screen.
                    canExit = true;
                    ToastUtils.show(PushinActivity.this, "网络异常，请稍候再试");
                    return;
                }
                PushServiceBackend.info i = response.body();
                goldText.setText(i.gold + "");
                // convert the gold balance to yuan
                String youan = new DecimalFormat("##.##").format(i.balance / 10000f);
                balanceText.setText(i.balance + "≈" + youan + "元");
                // Zero or negative pending gold means the reward was already taken. The claim UI
                // is replaced by the got label, and close leaves directly.
                if (i.gold <= 0) {
                    doubleButton.setVisibility(View.INVISIBLE);
                    gotText.setVisibility(View.VISIBLE);
                    gotText.setText("金币已领取");
                    doubleText.setVisibility(View.GONE);
                    canExit = true;
                } else {
                    // The double button has been disabled since onCreate, so an ad cannot start
                    // until the fetch confirms gold is pending.
                    doubleButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<PushServiceBackend.info> call, Throwable t) {
                canExit = true;
                ToastUtils.show(PushinActivity.this, "网络异常，请稍候再试");
            }
        });
    }

    /**
     * Shows a toast, then plays a reward ad with an empty placement string. Only a completed ad
     * (onReward) leads to a type-1 claim; a skip or load failure just shows a toast and leaves the
     * screen as it was.
     */
    public final void showRewardAd() {
        ToastUtils.show(this, "广告播完后发放金币", 0);
        RewardAdManager.showRewardAd(this, "", new RewardAd.RewardAdListener() {
            @Override
            public void onFailed(boolean skipped) {
                if (skipped) {
                    ToastUtils.show(PushinActivity.this, "跳过广告无法获得奖励");
                } else {
                    ToastUtils.show(PushinActivity.this, "加载广告失败，请稍候再试");
                }

            }

            @Override
            public void onReward(String errorMsg) {
                claimReward(1);
            }

            @Override
            public void onShown() {

            }
        });
    }

    /**
     * Posts a reward claim: type 0 is the plain reward from the close button, and type 1 is the
     * doubled reward after an ad. A returned code of 0 means the claim was credited, and any other
     * code is reported as a failed claim.
     */
    public final void claimReward(int type) {
        HttpClientFactory.getRetrofit()
                .create(PushServiceBackend.class).reward(type).enqueue(new Callback<PushServiceBackend.info>() {
            @Override
            public void onResponse(Call<PushServiceBackend.info> call, Response<PushServiceBackend.info> response) {
                if (!response.isSuccessful()) {
                    // The close button is disabled before a type-0 claim, so each failure path
                    // re-enables it to allow another attempt.
                    closeButton.setEnabled(true);
                    ToastUtils.show(PushinActivity.this, "网络异常，请稍候再试");
                    return;
                }

                PushServiceBackend.info i = response.body();
                if (i.code == 0) {
                    goldText.setText(i.gold + "");
                    doubleButton.setVisibility(View.INVISIBLE);
                    gotText.setVisibility(View.VISIBLE);
                    gotText.setText("收入囊中");
                    doubleText.setVisibility(View.GONE);
                    // After a plain claim the close button is hidden, which leaves the got label
                    // (whose click opens MainActivityV2) as the way out.
                    if (type == 0) {
                        closeButton.setVisibility(View.GONE);
                    }
                } else {
                    closeButton.setEnabled(true);
                    ToastUtils.show(PushinActivity.this, "领取失败，请稍候再试");
                }
            }

            @Override
            public void onFailure(Call<PushServiceBackend.info> call, Throwable t) {
                closeButton.setEnabled(true);
                ToastUtils.show(PushinActivity.this, "网络异常，请稍候再试");

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushin);
        goldText = findViewById(R.id.gold);
        balanceText = findViewById(R.id.tv_my_gold_num);
        gotText = findViewById(R.id.tv_gold_got);
        doubleButton = findViewById(R.id.tv_gold_double);
        closeButton = findViewById(R.id.ib_close_btn);
        doubleText = findViewById(R.id.tv_x2);
        // Reset on every creation, so close claims rather than exits until init says otherwise.
        canExit = false;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canExit) {
                    Intent intent = new Intent(PushinActivity.this, MainActivityV2.class);
                    startActivity(intent);
                    finish();
                } else {
                    // not fetched yet: claim the plain one; the double reward is dropped once it is credited
                    v.setEnabled(false);
                    claimReward(0);
                }
            }
        });
        // The got label only becomes visible after a successful claim or a zero-gold fetch, so
        // this exit is reachable only then.
        gotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PushinActivity.this, MainActivityV2.class);
                startActivity(intent);
                finish();
            }
        });
        doubleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd();
            }
        });
        // Disabled before init starts, so the ad path stays closed until the fetch result enables
        // it.
        doubleButton.setEnabled(false);
        init();
    }
}
