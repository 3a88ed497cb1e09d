/*
 * Collects free-text feedback on a single screen. The back and submit controls are routed through
 * onClick, and each tap on either is passed to report with an event name; submit also sends the
 * entered text. The view binding is created in onCreate, used by the click and resume handlers,
 * and cleared in onDestroy, so both handlers check it for null first.
 */
package com.obbevel.mygold.map;

import android.os.Bundle;
import android.view.View;

import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.databinding.ActivityFeedBackBinding;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

public class FeedBackActivity extends BaseActivity implements ViewClickListener {
    public ActivityFeedBackBinding binding;

    @Override
    public void onClick(View v) {
        if (binding == null) return;
        if (v == binding.back) {
            finish();
            // finish() only schedules the activity to close, so report still runs on this instance
            // after it.
            report("back", "click", null);
        } else if (v == binding.tvSure) {
            // Empty input keeps the screen open but still reports the tap, with an empty content
            // value, so it can be told apart from a real submission.
            if (binding.etFeedBack.getText().length() > 0) {
                String text = binding.etFeedBack.getText().toString();
                binding.etFeedBack.setText("");
                ToastUtils.show(FeedBackActivity.this, "提交成功");
                finish();
                report("feedback", "click", ImmutableMap.of("content", text));
            } else {
                ToastUtils.show(FeedBackActivity.this, "请输入内容");
                report("feedback", "click", ImmutableMap.of("content", ""));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedBackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.fitStatusBar(binding.viewStatus);
        viewClick(binding.back, binding.tvSure);
        binding.rewardMainCover.setScene("FeedBack");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            binding.rewardMainCover.refreshWithAction("onResume");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.binding = null;
    }
}
