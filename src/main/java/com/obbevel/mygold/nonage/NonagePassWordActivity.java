/*
 * Runs a password screen in one of four modes: setting a new password, confirming it, turning the
 * protection mode off, or unlocking. Setting spans two instances: the first passes the typed text
 * to a confirm-mode instance started for a result. When the confirm step stores the password and
 * returns ACTIVITY_RESULT_CODE, the first instance forwards that code and finishes, so the
 * original caller gets the result. Off and unlock modes compare the input with the password held
 * by DeviceUtil. The static hasOpenUnlock flag stops goToUnlock from stacking unlock screens, and
 * an unlock instance clears it in onDestroy.
 */
package com.obbevel.mygold.nonage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.NotifyTabEvent;
import com.obbevel.mygold.databinding.ActivityNonageSetPasswordBinding;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.KeyboardUtils;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class NonagePassWordActivity extends BaseActivity implements ViewClickListener {
    /**
     * Set by goToUnlock and cleared only when an unlock-mode instance is destroyed; while true,
     * further goToUnlock calls return without starting anything.
     */
    public static boolean hasOpenUnlock = false;
    /**
     * Counts the goToUnlock calls that got past the flag; it is only written to the log.
     */
    public static int num = 0;
    /**
     * 首次设置
     */
    public final static int MODE_SET_PASSWORD = 1;
    /**
     * 再次确认
     */
    public final static int MODE_SURE_PASSWORD = 2;
    /**
     * 取消
     */
    public final static int MODE_CANCEL = 3;
    /**
     * 解锁
     */
    public final static int MODE_UNLOCK = 4;

    /**
     * RequestCode
     */
    public static int ACTIVITY_REQUEST_CODE = 10086;

    /**
     * Set by the confirm step after the password is stored; this class and NonageProtectActivity
     * need both this and ACTIVITY_REQUEST_CODE to match before they close themselves.
     */
    public static int ACTIVITY_RESULT_CODE = 1008611;


    /**
     * Set to null in onDestroy; every callback checks for null first, because delayed or late
     * calls can arrive after that.
     */
    public ActivityNonageSetPasswordBinding binding;
    public int mode;
    /**
     * Latest text from the password field, copied by updateConfirmButton on every change, whether
     * or not the button is enabled.
     */
    public String password;
    /**
     * Comes from the extra of the same name, which only the three-argument launcher sets, so other
     * modes leave it null.
     */
    public String lastInputPassword;


    /**
     * Sends no lastInputPassword; the started instance starts with that field set to null.
     */
    public static void goToNonagePassWordActivity(Activity activity, int mode) {
        Intent intent = new Intent(activity, NonagePassWordActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    /**
     * Used by the set step to pass the first typed password to the confirm step.
     */
    public static void goToNonagePassWordActivity(Activity activity, int mode, String lastInputPassword) {
        Intent intent = new Intent(activity, NonagePassWordActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("lastInputPassword", lastInputPassword);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    public static void goToUnlock(Activity activity, String title, String desc) {
        if (hasOpenUnlock) return;
        hasOpenUnlock = true;
        num += 1;
        LogUtils.info("xxq", "goToUnlock: num = " + num);
        Intent intent = new Intent(activity, NonagePassWordActivity.class);
        intent.putExtra("mode", MODE_UNLOCK);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNonageSetPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing or unknown mode extra falls back to the first-setting mode.
        mode = getIntent().getIntExtra("mode", MODE_SET_PASSWORD);
        lastInputPassword = getIntent().getStringExtra("lastInputPassword");
        // The Boolean tag holds the button's last enabled state; it must exist before any text
        // change, because updateConfirmButton unboxes it with a cast.
        binding.tvBt.setTag(false);
        ViewUtils.fitStatusBar(binding.viewStatusBar);
        String title = "";
        String desc = "";
        // This label is used by every mode except first setting, which replaces it below.
        String bt = "确定";
        // Only unlock mode takes its title and description from the caller; the switch has no
        // unlock case, so these values are kept, while the other modes overwrite them with fixed
        // text.
        if (mode == MODE_UNLOCK) {
            title = getIntent().getStringExtra("title");
            desc = getIntent().getStringExtra("desc");
        }
        switch (mode) {
            case MODE_SET_PASSWORD:
                title = "设置密码";
                desc = "启动青少年模式，需先设置密码\n该密码用于关闭青少年模式";
                bt = "下一步";
                break;
            case MODE_SURE_PASSWORD:
                title = "确认密码";
                desc = "请再次输入密码\n";
                break;
            case MODE_CANCEL:
                title = "关闭青少年模式";
                desc = "请输入开启青少年模式时，设置的密码\n";
                break;
        }
        binding.title.setText(title);
        binding.tvDesc.setText(desc);
        binding.tvBt.setText(bt);
        viewClick(binding.imgBack, binding.tvBt);
        binding.editPassword.setOnTextChangeListener((text, isEnabled) -> {
            updateConfirmButton(text, isEnabled);
        });
        // Runs after 500 ms; showSoftKeyboard checks binding because the activity may already be
        // destroyed by then.
        binding.editPassword.postDelayed(this::showSoftKeyboard, 500);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
        if (mode == MODE_UNLOCK) {
            // Only an unlock instance resets the flag, so closing a set or off screen never lets a
            // second unlock screen open.
            hasOpenUnlock = false;
        }
    }

    /**
     * Colours the button only when its enabled state flips: going from false to true applies the
     * strong colour once, and later true calls only re-enable it. The tag is then updated to the
     * new state.
     */
    public final void updateConfirmButton(String input, boolean isEnabled) {
        if (binding == null) {
            return;
        }
        //tag 记录按钮上一次的可用状态
        if (isEnabled) {
            binding.tvBt.setEnabled(true);
            if (!(boolean) binding.tvBt.getTag()) {
                binding.tvBt.getHelper().setSolidColor(R.color.color_E1442E).apply();
            }
        } else {
            binding.tvBt.setEnabled(false);
            if ((boolean) binding.tvBt.getTag()) {
                binding.tvBt.getHelper().setSolidColor(R.color.color_EFC9C2).apply();
            }
        }
        binding.tvBt.setTag(isEnabled);
        password = input;
    }

    public final void showSoftKeyboard() {
        if (binding != null) {
            binding.editPassword.setFocusable(true);
            binding.editPassword.setFocusableInTouchMode(true);
            binding.editPassword.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(binding.editPassword, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(); binding is still set here unless onDestroy has already run.
        if (binding != null)
            KeyboardUtils.hideKeyboard(binding.editPassword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached in the set-mode instance when the confirm instance it started succeeds; passing
        // the code on lets the screen that launched set mode close too.
        if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == ACTIVITY_RESULT_CODE) {
            setResult(ACTIVITY_RESULT_CODE);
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
        } else if (v == binding.tvBt) {
            switch (mode) {
                case MODE_SET_PASSWORD:
                    //下一页设置第二次
                    goToNonagePassWordActivity(this, MODE_SURE_PASSWORD, password);
                    break;
                case MODE_SURE_PASSWORD:
                    //判断两次密码是否一致
                    if (TextUtils.equals(lastInputPassword, password)) {
                        //设置密码
                        DeviceUtil.setNonagePassword(password);
                        setResult(ACTIVITY_RESULT_CODE);
                        ToastUtils.show(this, "你已开启青少年模式");
                        EventBus.getDefault().post(new NotifyTabEvent());
                        finish();
                    } else {
                        ToastUtils.show(this, "两次输入的密码不一致");
                    }
                    break;
                case MODE_CANCEL:
                    //判断密码是否相同
                    if (TextUtils.equals(DeviceUtil.getNonagePassword(), password)) {
                        // Overwrites the stored password with an empty string before closing.
                        DeviceUtil.setNonagePassword("");
                        ToastUtils.show(this, "你已关闭青少年模式");
                        EventBus.getDefault().post(new NotifyTabEvent());
                        finish();
                    } else {
                        ToastUtils.show(this, "密码错误");
                    }
                    break;
                case MODE_UNLOCK:
                    //判断密码是否正确
                    if (TextUtils.equals(DeviceUtil.getNonagePassword(), password)) {
                        // Finishes without setResult, so the caller never sees
                        // ACTIVITY_RESULT_CODE from an unlock; the flag is cleared in onDestroy.
                        DeviceUtil.setNonageUnlock(true);
                        finish();

                    } else {
                        ToastUtils.show(this, "密码错误");
                    }
                    break;
            }
        }

    }
}
