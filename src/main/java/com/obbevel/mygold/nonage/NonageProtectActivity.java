/*
 * Shows the entry screen for turning on the protection mode. The open button starts
 * NonagePassWordActivity in set mode only when the agreement checkbox is ticked; otherwise it
 * shows a toast. The checkbox label is span text: its first part toggles the checkbox and its
 * second part opens the rules page in PrivacyWebActivity. When the password flow returns
 * ACTIVITY_RESULT_CODE, this screen closes as well.
 */
package com.obbevel.mygold.nonage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.databinding.ActivityNonageBinding;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

import span.SpanBuilder;

public class NonageProtectActivity extends BaseActivity implements ViewClickListener {

    public ActivityNonageBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNonageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.fitStatusBar(binding.viewStatusBar);
        // Builds two clickable spans on tvCheckbox, each with its underline turned off. The first
        // toggles checkbox1, so tapping the text acts like tapping the box.
        SpanBuilder content = SpanBuilder.create()
                .append("  同意").color(com.obbevel.fanyiyi.R.color.black).setClickSpan(binding.tvCheckbox, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (binding != null) {
                            binding.checkbox1.toggle();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .append("《儿童个人信息保护规则》").color(R.color.dodgerblue).setClickSpan(binding.tvCheckbox, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Reports the tap before opening the rules page, which is passed to the
                        // web screen in the url extra.
                        report("child_rule", "showPrivacy", null);
                        Intent intent = new Intent(NonageProtectActivity.this, PrivacyWebActivity.class);
                        intent.putExtra("url", "https://www.app-portal.example/html/protectionofchildren.html");
                        widget.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .build();
        binding.tvCheckbox.setText(content);
        viewClick(binding.imgBack, binding.checkbox2, binding.tvOpenNonage);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that span and click callbacks arriving after destroy do nothing.
        binding = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches only a completed set-and-confirm flow; backing out of the password screen leaves
        // this screen open.
        if (requestCode == NonagePassWordActivity.ACTIVITY_REQUEST_CODE && resultCode == NonagePassWordActivity.ACTIVITY_RESULT_CODE) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (binding == null) {
            return;
        }
        if (v == binding.imgBack) {
            finish();
        } else if (v == binding.checkbox2) {
            // checkbox2 toggles the same checkbox1 that the open button reads, giving the user a
            // second tap target.
            binding.checkbox1.toggle();
        } else if (v == binding.tvOpenNonage) {
            if (binding.checkbox1.isChecked()) {
                NonagePassWordActivity.goToNonagePassWordActivity(this, NonagePassWordActivity.MODE_SET_PASSWORD);
            } else {
                ToastUtils.show(this, "请先同意《儿童个人信息保护规则》");
            }

        }

    }
}
