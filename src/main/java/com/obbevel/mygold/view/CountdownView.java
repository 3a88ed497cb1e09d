package com.obbevel.mygold.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obbevel.mygold.databinding.ViewCountdownBinding;

import java.util.Locale;

/**
 * Hours, minutes and seconds counting down from a number of seconds; the callback runs when zero
 * is reached.
 */
public class CountdownView extends LinearLayout {
    private final ViewCountdownBinding binding;
    private CountDownTimer timer;
    private Runnable countdownCallback;
    private int leftTime;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ViewCountdownBinding.inflate(LayoutInflater.from(context), this);
    }

    public void setCountdownCallback(Runnable callback) {
        countdownCallback = callback;
    }

    /**
     * The seconds still to go.
     */
    public int getLeftTime() {
        return leftTime;
    }

    public void startCountdown(long seconds) {
        stopCountdown();
        leftTime = (int) seconds;
        showTime();
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftTime = (int) ((millisUntilFinished + 999L) / 1000L);
                showTime();
            }

            @Override
            public void onFinish() {
                leftTime = 0;
                showTime();
                timer = null;
                if (countdownCallback != null) {
                    countdownCallback.run();
                }
            }
        };
        timer.start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showTime() {
        binding.tvTimeHour.setText(String.format(Locale.US, "%02d", leftTime / 3600));
        binding.tvTimeMinute.setText(String.format(Locale.US, "%02d", leftTime / 60 % 60));
        binding.tvTimeSecond.setText(String.format(Locale.US, "%02d", leftTime % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }
}
