/*
 * Shows a translucent, full-screen red-packet prompt. Tapping the main area reports the click,
 * starts the inherited silent login and closes the screen. Two links open the user and privacy
 * policy pages in PrivacyWebActivity.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.utils.PolicyUrls;
import com.obbevel.mygold.utils.SafeClickListener;

public class RedPacketActivity extends BaseActivity {

    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds when BaseActivity's onCreate runs.
        this.fullScreenEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet);
        // The fullscreen flag, translucent pixel format and translucent status bar let the
        // layout's transparent parts show what lies behind the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//设置背景格式
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        findViewById(R.id.withDrawLayout).setOnClickListener(new SafeClickListener(){
            @Override
            public void onSafeClick(View v) {
                report("loginWechat", "click", null);
                loginWithWechatSilent();
                // The screen finishes right after starting the login, without waiting for its
                // result.
                finish();
            }
        });
        findViewById(R.id.user_policy).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                report("click", "userpolicy", null);
                Intent intent = new Intent(RedPacketActivity.this, PrivacyWebActivity.class);
                // Passes the page address under the "url" key. The privacy link below follows the
                // same pattern, differing only in its report label and address getter.
                intent.putExtra("url", PolicyUrls.getUserPolicyUrl());
                startActivity(intent);
            }
        });
        findViewById(R.id.privacy_policy).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                report("click", "privacypolicy", null);
                Intent intent = new Intent(RedPacketActivity.this, PrivacyWebActivity.class);
                intent.putExtra("url", PolicyUrls.getPrivacyPolicyUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * These lifecycle overrides only delegate to BaseActivity.
     */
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
}
