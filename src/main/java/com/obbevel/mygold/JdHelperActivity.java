/*
 * Walks the user through a multi-step task fetched from the JdCpa backend: bind a phone number
 * with an SMS code, open the task's market link, then launch the app named by task.pkg. fetchTask
 * runs on create and on every resume, and its result goes to showTask, which redraws the phone
 * form and buttons from task.curStep and from whether that app is installed. sendCode2 starts a
 * 60-second countdown on countdownHandler while it requests a code; bindMobile2 sends phone and
 * code, stops the countdown and refetches the task. The task field, countdown and codeSent are
 * shared by these paths, and the static helpers only forward to the instance methods.
 */
package com.obbevel.mygold;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.JdCpaServiceBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.MarketUtils;
import com.obbevel.mygold.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class JdHelperActivity extends BaseActivity {

    /**
     * Last non-null task passed to showTask; it stays null until the first usable response, and
     * the button_2, button_3 and button_4 handlers do nothing while it is null.
     */
    public JdCpaServiceBackend.Task task;
    /**
     * Seconds left before the send-code button is re-enabled; set to 60 by sendCode2 and counted
     * down by tickCountdown.
     */
    public int countdown = 0;
    /**
     * Created in onCreate on the main thread, so posted ticks run there. Pending ticks are dropped
     * on destroy, on a new send, on a successful bind and when showTask finds the app installed.
     */
    public Handler countdownHandler;
    /**
     * Becomes true only after the server accepts a send-code request; showTask reads it at step 0,
     * so a redraw after resume keeps the code field and bind button enabled.
     */
    private boolean codeSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_helper);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView button1 = findViewById(R.id.button_1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report("button_1", "clickButton", null);
                sendCodeFrom(JdHelperActivity.this);
            }
        });
        findViewById(R.id.button_1_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report("button_1_1", "clickButton", null);
                bindMobileFrom(JdHelperActivity.this);
            }
        });
        findViewById(R.id.button_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the market link needs the task's url, so taps before a task arrives are
                // ignored.
                if (task == null) return;
                report("button_2", "clickButton", null);
                MarketUtils.openUrlInMarket(JdHelperActivity.this, task.url);
            }
        });
        findViewById(R.id.button_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (task == null) return;
                report("button_3", "clickButton", null);
                PackageManager packageManager = getPackageManager();
                // getLaunchIntentForPackage returns null when the package isn't installed or has
                // no launcher activity, and the tap then does nothing.
                Intent it = packageManager.getLaunchIntentForPackage(task.pkg);
                if (it != null) startActivity(it);
            }
        });
        findViewById(R.id.button_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike button_2 and button_3, the click is reported before the null check, so it
                // is logged even when no task is loaded.
                report("button_4", "clickButton", null);
                if (task == null) return;
                PackageManager packageManager = getPackageManager();
                Intent it = packageManager.getLaunchIntentForPackage(task.pkg);
                if (it != null) startActivity(it);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                report("click", "close", null);
                finish();
            }
        });

        // fetchTask only enqueues, so the handler below is assigned before any response is
        // handled; onResume fetches again, so opening the screen sends two getTask requests.
        fetchTask();
        countdownHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetching on every resume makes a step completed outside this screen show up when the
        // user returns.
        fetchTask();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown chain so tickCountdown never runs against a destroyed activity.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void fetchTask() {
        HttpClientFactory.getRetrofit().create(JdCpaServiceBackend.class)
                .getTask()
                .enqueue(new ActivityCallback<JdCpaServiceBackend.Task>(this) {
                    @Override
                    public void handleFailure(Call<JdCpaServiceBackend.Task> call, Throwable t) {
                        ToastUtils.show(JdHelperActivity.this, "网络异常, 请稍后再试");
                    }
                    @Override
                    public void handleResponse(Call<JdCpaServiceBackend.Task> call, Response<JdCpaServiceBackend.Task> response) {
                        if (!response.isSuccessful()) {
                            ToastUtils.show(JdHelperActivity.this, "网络异常, 请稍后再试");
                            return;
                        }
                        // The body can be null even on success; showTask turns that case into the
                        // same network error toast.
                        JdCpaServiceBackend.Task task = response.body();
                        showTask(task);
                    }
                });
    }

    public final void bindMobile2() {
        TextView button1 = findViewById(R.id.button_1);
        TextView button1_1 = findViewById(R.id.button_1_1);
        EditText phone = findViewById(R.id.phone);
        EditText code = findViewById(R.id.code);

        // Phone and code are sent as typed; unlike sendCode2 there is no length check here, so the
        // server decides whether they are valid.
        String phoneText = String.valueOf(phone.getText());
        String codeText = String.valueOf(code.getText());

        HttpClientFactory.getRetrofit().create(JdCpaServiceBackend.class)
                .bindMobile(new UsersServiceBackend.BindMobileRequest(phoneText, codeText))
                .enqueue(new ActivityCallback<UsersServiceBackend.BindMobileResponse>(this) {
                    @Override
                    public void handleFailure(Call<UsersServiceBackend.BindMobileResponse> call, Throwable t) {
                        ToastUtils.show(JdHelperActivity.this, "网络异常, 请稍后再试");
                    }

                    @Override
                    public void handleResponse(Call<UsersServiceBackend.BindMobileResponse> call, Response<UsersServiceBackend.BindMobileResponse> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtils.show(JdHelperActivity.this, "网络异常, 请稍后再试");
                            return;
                        }
                        // A server-side refusal shows the server's own message and leaves the form
                        // as it is.
                        if (!response.body().success) {
                            ToastUtils.show(JdHelperActivity.this, response.body().message);
                            return;
                        }
                        ToastUtils.show(JdHelperActivity.this, "绑定成功");
                        // Stopping the ticks freezes button_1 at its last countdown text; showTask
                        // replaces it with a done label once the refetched task is past step 0.
                        countdownHandler.removeCallbacksAndMessages(null);
                        refreshTask(JdHelperActivity.this);
                    }
                });
    }

    public final void sendCode2() {
        TextView button1 = findViewById(R.id.button_1);
        TextView button1_1 = findViewById(R.id.button_1_1);
        EditText phone = findViewById(R.id.phone);
        EditText code = findViewById(R.id.code);
        String mobile = String.valueOf(phone.getText());
        // Only too-short input is rejected: 10 characters fails, while 12 characters, or any 11
        // characters including non-digits, go through to the server.
        if (mobile.length() < 11) {
            ToastUtils.show(this, "请输入11位手机号码");
            return;
        }
        // The button is disabled and the countdown started before the request, so no second send
        // can begin while the reply is pending. Clearing queued ticks first keeps a single tick
        // chain; two chains would count down twice per second.
        button1.setEnabled(false);
        countdown = 60;
        countdownHandler.removeCallbacksAndMessages(null);
        tickCountdown();
        HttpClientFactory.getRetrofit().create(UsersServiceBackend.class)
                .sendCode(new UsersServiceBackend.SendCodeRequest(mobile))
                .enqueue(new ActivityCallback<UsersServiceBackend.BindMobileResponse>(this) {
                    @Override
                    public void handleFailure(Call<UsersServiceBackend.BindMobileResponse> call, Throwable t) {
                        // Only the enabled states are restored; the countdown chain keeps running
                        // and keeps rewriting button_1's label until it reaches zero.
                        button1.setEnabled(true);
                        button1_1.setEnabled(false);
                        ToastUtils.show(JdHelperActivity.this, "网络异常, 请稍候再试");
                    }

                    @Override
                    public void handleResponse(Call<UsersServiceBackend.BindMobileResponse> call, Response<UsersServiceBackend.BindMobileResponse> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            button1.setEnabled(true);
                            button1_1.setEnabled(false);
                            ToastUtils.show(JdHelperActivity.this, "网络异常："+response.message());
                            return;
                        }
                        if (!response.body().success) {
                            // A refused send also locks the code field, so no code can be entered
                            // for this attempt.
                            code.setEnabled(false);
                            button1.setEnabled(true);
                            button1_1.setEnabled(false);
                            ToastUtils.show(JdHelperActivity.this, response.body().message);
                            return;
                        }
                        ToastUtils.show(JdHelperActivity.this, "验证码已发送");
                        // Recorded so later showTask redraws at step 0 keep the code field and
                        // bind button enabled.
                        codeSent = true;
                        code.setEnabled(true);
                        button1.setEnabled(false);
                        button1_1.setEnabled(true);
                    }
                });
    }

    // Updates the resend button once per second until the countdown runs out
    public final void tickCountdown() {
        TextView button1 = findViewById(R.id.button_1);
        // With countdown 60 the label reads 重发(60s), then 59s and so on down to 1s; the tick after
        // that finds 0, re-enables the button and restores its label, about 60 seconds after the
        // send.
        if (countdown <= 0) {
            button1.setEnabled(true);
            button1.setText("发送验证码");
            return;
        }
        button1.setText("重发("+countdown+"s)");
        countdown--;
        countdownHandler.postDelayed(()->this.tickCountdown(), 1000L);
    }

    public final void showTask(JdCpaServiceBackend.Task task) {
        // A null task, such as an empty success body, is reported as a network error and keeps the
        // previous task and layout.
        if (task == null) {
            ToastUtils.show(this, "网络异常, 请稍后再试");
            return;
        }
        this.task = task;
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Strings.nullToEmpty(task.title));

        TextView readme = findViewById(R.id.readme);
        // The readme is rendered as HTML, so markup in task.readme shows as formatting.
        readme.setText(Html.fromHtml(Strings.nullToEmpty(task.readme)));

        EditText phoneEditText = findViewById(R.id.phone);
        TextView finishButton1 = findViewById(R.id.button_1);
        // Step 0 shows the phone-binding form: the phone input is focused with the keyboard opened
        // and the send button enabled, while the code field and bind button are enabled only once
        // a code has been sent. Later steps lock the phone field to the bound number, mark
        // button_1 done and hide the step1_1 group.
        if (task.curStep == 0) {
            phoneEditText.setVisibility(View.VISIBLE);
            phoneEditText.setEnabled(true);
            phoneEditText.setFocusable(true);
            phoneEditText.setFocusableInTouchMode(true);
            phoneEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(phoneEditText, 0);

            TextView finishButton2 = findViewById(R.id.button_1);
            finishButton2.setVisibility(View.VISIBLE);
            finishButton2.setEnabled(true);

            EditText codeEditText = findViewById(R.id.code);
            codeEditText.setEnabled(codeSent);

            TextView finishButton3 = findViewById(R.id.button_1_1);
            finishButton3.setVisibility(View.VISIBLE);
            finishButton3.setEnabled(codeSent);

            findViewById(R.id.step1_1).setVisibility(View.VISIBLE);
        } else {
            EditText phoneEditText2 = findViewById(R.id.phone);
            phoneEditText2.setEnabled(false);
            phoneEditText2.setVisibility(View.VISIBLE);

            TextView finishButton2 = findViewById(R.id.button_1);
            finishButton2.setVisibility(View.VISIBLE);
            finishButton2.setBackground(null);
            finishButton2.setTextColor(getResources().getColor(R.color.green));
            finishButton2.setText("完成");

            phoneEditText2.setText(Strings.nullToEmpty(task.phone));

            findViewById(R.id.step1_1).setVisibility(View.GONE);
            findViewById(R.id.phone).setVisibility(View.VISIBLE);
        }
        // The names are crossed: finishButton2 is button_3 and finishButton3 is button_2.
        TextView finishButton2 = findViewById(R.id.button_3);
        TextView finishButton3 = findViewById(R.id.button_2);
        TextView finishButton4 = findViewById(R.id.button_4);
        // From step 1, button_2 stays active until MarketUtils.hasMarketApp reports true for
        // task.pkg. After that it is marked done, button_3 is enabled and pending countdownHandler
        // ticks are cancelled.
        if (task.curStep >= 1) {
            Context context = getApplicationContext();
            boolean hasApp = MarketUtils.hasMarketApp(context, task.pkg);
            if (!hasApp) {
                finishButton3.setEnabled(true);
            } else {
                finishButton3.setEnabled(false);
                finishButton3.setBackground(null);
                finishButton3.setTextColor(getResources().getColor(R.color.green));
                finishButton3.setText("完成");
                finishButton2.setEnabled(true);
                countdownHandler.removeCallbacksAndMessages(null);
            }
        } else {
            // Before step 1 the market button is disabled.
            finishButton3.setEnabled(false);
        }
        // Example: at curStep 0 with the app already installed, button_2 stays disabled while the
        // else branch below enables button_3; at curStep 2, button_3 is marked done and button_4
        // enabled whatever is installed.
        if (task.curStep >= 2) {
            finishButton2.setEnabled(false);
            finishButton2.setBackground(null);
            finishButton2.setTextColor(getResources().getColor(R.color.green));
            finishButton2.setText("完成");

            finishButton4.setEnabled(true);
        } else {
            Context context = getApplicationContext();
            boolean hasApp = MarketUtils.hasMarketApp(context, task.pkg);
            if (!hasApp) {
                finishButton2.setEnabled(false);
            } else {
                finishButton2.setEnabled(true);
            }
        }
        // Only step 3 or above marks button_4 done; below step 2 this method never changes
        // button_4, so it keeps its layout default.
        if (task.curStep >= 3) {
            finishButton4.setEnabled(false);
            finishButton4.setBackground(null);
            finishButton4.setTextColor(getResources().getColor(R.color.green));
            finishButton4.setText("完成");
        }
    }

    /**
     * These static helpers only forward to the instance; the onCreate click handlers and the bind
     * callback call through them.
     */
    public static void showTaskFor(JdHelperActivity w, final JdCpaServiceBackend.Task task) {
        w.showTask(task);
    }

    public static void sendCodeFrom(JdHelperActivity w) {
        w.sendCode2();
    }

    public static void refreshTask(JdHelperActivity w) {
        w.fetchTask();
    }

    public static void bindMobileFrom(JdHelperActivity w) {
        w.bindMobile2();
    }
}
