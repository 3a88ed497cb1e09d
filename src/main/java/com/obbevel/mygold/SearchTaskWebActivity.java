/*
 * Shows a search-task web page and reports completion once enough active viewing time has built
 * up. onCreate reads the url, note, word, interval and title extras and wires the fragment's title
 * and progress listeners. onProgressChanged and tick together set timerStart, while
 * dispatchTouchEvent moves deadline 15 s ahead on every finger lift. tick runs once a second from
 * onStart until onStop, counts seconds past deadline into pausedMillis and, when active time
 * reaches intervalMillis, sends a completion request. The completed flag stops a second request
 * from going out while one is pending.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.SearchTaskServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import logging.ErrorLogger;

import retrofit2.Call;
import retrofit2.Response;

public class SearchTaskWebActivity extends BaseActivity {
    public WebViewFragment webFragment;
    public Handler tickHandler;
    /**
     * Elapsed time when the screen was created or last started; tick and onProgressChanged compare
     * against it for the 5 s grace window.
     */
    public long pageOpenTime = 0;
    /**
     * 0 until the first full load; 1 as a marker that a load finished but counting has not begun;
     * otherwise the elapsed time at which counting began.
     */
    public long timerStart = 0;
    /**
     * Active time stops growing past this point; each finger lift moves it to 15 s after now.
     */
    public long deadline = 0;
    public boolean completed = false;
    public int intervalMillis = 0;
    public String title;
    public String word;
    public Call<SearchTaskServiceBackend.CompleteRes> completeCall;
    /**
     * Sum of the 1000 ms steps tick adds while past deadline; it is subtracted from now so idle
     * seconds are not counted.
     */
    public int pausedMillis;

    /**
     * The first finger lift fades the note out, and a completion reply with a description fades it
     * back in.
     */
    public boolean noteVisible = true;

    /**
     * Every finger lift anywhere on the screen renews the 15 s activity window before the event is
     * passed on, so time only counts while the user keeps touching.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            deadline = ElapsedTimer.getElapsed() + 15000;
            if (noteVisible) {
                noteVisible = false;
                findViewById(R.id.noteContainer).animate().alpha(0).setDuration(200).start();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_task_web);

        webFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webviewFragment);
        webFragment.setup();
        webFragment.loadUrl(getIntent().getStringExtra("url"));
        tickHandler = new Handler();

        ((TextView) findViewById(R.id.note)).setText(Html.fromHtml(Strings.nullToEmpty(getIntent().getStringExtra("note"))));
        // The interval extra is in seconds and defaults to 30 when absent, so the default becomes
        // 30000 ms.
        intervalMillis = getIntent().getIntExtra("interval", 30) * 1000;
        word = getIntent().getStringExtra("word");

        final TextView titleText = findViewById(R.id.title);
        titleText.setText(Strings.nullToEmpty(getIntent().getStringExtra("title")));

        pageOpenTime = ElapsedTimer.getElapsed();
        webFragment.setOnTitleChangedListener((title) -> updateTitle(titleText, title));
        webFragment.setOnProgressChangedListener(progress -> onProgressChanged(progress));
        findViewById(R.id.img_close).setOnClickListener(v -> onCloseClick(v));
        findViewById(R.id.img_back).setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Null, empty and "404" titles are ignored; an accepted title is kept in the title field and
     * sent with the completion request.
     */
    public final void updateTitle(TextView titleText, String title) {
        if (!Strings.isNullOrEmpty(title) && !TextUtils.equals(title, "404")) {
            titleText.setText(title);
            this.title = title;
        }
    }

    /**
     * The first full load only sets the marker 1. A later full load more than 5 s after opening
     * restarts the count from now, with a fresh 15 s window and no paused time, so loading another
     * page starts the interval over.
     */
    public final void onProgressChanged(int progress) {
        if (progress == 100) {
            if (timerStart == 0) {
                timerStart = 1;
            } else if (ElapsedTimer.getElapsed() > pageOpenTime + 5000) {     //页面打开5秒内的加载完成不开始计时
                timerStart = ElapsedTimer.getElapsed();
                deadline = ElapsedTimer.getElapsed() + 15000;
                pausedMillis = 0;
                ErrorLogger.debug("SearchTask:start" + timerStart);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history; any exception is printed and the key is
        // reported as handled.
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webFragment.canGoBack()) {
                    webFragment.goBack();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }

            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public final void onCloseClick(View v) {
        finish();
    }

    /**
     * Same order as the hardware back key: web history first, then close.
     */
    public final void onBackClick(View v) {
        if (webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            finish();
        }
    }

    /**
     * Runs every second. The log line prints active seconds minus the interval, which stays
     * negative while waiting, and completion is only checked after a real start, when timerStart
     * is above 1.
     */
    public final void tick() {
        // Example: deadline 25000 and no touch until 30000 adds about 5000, so a touch at 30000
        // resumes counting from 25000 rather than 30000.
        if (ElapsedTimer.getElapsed() > deadline) {
            pausedMillis += 1000;
            ErrorLogger.debug("SearchTask:pause:" + (pausedMillis / 1000));
        }

        ErrorLogger.debug("SearchTask:timer:" + ((Math.min(deadline, ElapsedTimer.getElapsed() - pausedMillis) - timerStart - intervalMillis) / 1000));
        // A page fully loaded within the first 5 s starts the count once those 5 s have passed.
        if (timerStart == 1 && ElapsedTimer.getElapsed() > pageOpenTime + 5000) {
            timerStart = ElapsedTimer.getElapsed();
            deadline = ElapsedTimer.getElapsed() + 15000;
            pausedMillis = 0;
        }
        // Active time is min(deadline, now - pausedMillis) - timerStart. With timerStart 10000 and
        // interval 30000, completion fires once that min reaches 40000.
        if (!completed && timerStart > 1 && Math.min(deadline, ElapsedTimer.getElapsed() - pausedMillis) >= timerStart + intervalMillis) {
            ErrorLogger.debug("SearchTask:timeok");
            // Set before sending so later ticks skip while the request is pending; a failure
            // clears it, which lets the next tick retry.
            completed = true;

            SearchTaskServiceBackend.CompleteReq completeReq = new SearchTaskServiceBackend.CompleteReq();
            completeReq.word = word;
            completeReq.title = title;
            completeReq.url = webFragment.getCurrentUrl();
            completeCall = HttpClientFactory.getRetrofit().create(SearchTaskServiceBackend.class).completePage(completeReq);
            completeCall.enqueue(new ActivityCallback<SearchTaskServiceBackend.CompleteRes>(this) {
                @Override
                public void handleFailure(Call<SearchTaskServiceBackend.CompleteRes> call, Throwable t) {
                    completed = false;
                    ErrorLogger.debug("SearchTask:requestfailed");
                }

                @Override
                public void handleResponse(Call<SearchTaskServiceBackend.CompleteRes> call, Response<SearchTaskServiceBackend.CompleteRes> response) {
                    // Cleared first; only done from the server keeps it set, otherwise the next
                    // tick sends another request while the time condition still holds.
                    completed = false;
                    if (response.isSuccessful() && response.body() != null) {
                        SearchTaskServiceBackend.CompleteRes completeRes = response.body();
                        // A non-empty description replaces the note and fades it back in, so the
                        // next finger lift hides it again.
                        if (!Strings.isNullOrEmpty(completeRes.desc)) {
                            ((TextView) findViewById(R.id.note)).setText(Html.fromHtml(completeRes.desc));
                            noteVisible = true;
                            findViewById(R.id.noteContainer).animate().alpha(1f).setDuration(200).start();
                        }

                        if (completeRes.done) {
                            completed = true;
                        }

                        ErrorLogger.debug("SearchTask:requestok");
                        ToastUtils.showReward(SearchTaskWebActivity.this, completeRes.message, completeRes.reward);
                    } else {
                        ErrorLogger.debug("SearchTask:requestfailed");
                    }
                }
            });
        }

        // Reschedules itself; the chain ends when onStop removes every pending callback.
        tickHandler.postDelayed(() -> tick(), 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarting the screen resets the 5 s grace window and starts the one-second tick chain
        // again.
        pageOpenTime = ElapsedTimer.getElapsed();
        tickHandler.postDelayed(() -> tick(), 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        tickHandler.removeCallbacksAndMessages(null);
    }
}
