package com.obbevel.mygold;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import com.obbevel.fanyiyi.R;
import com.tencent.mmkv.MMKV;

/**
 * Privacy settings (Help row "privacy_config"): the personalised recommendation switch. Off stores
 * "disable_recommend", which the ad SDK setup reads as its limit-personal-ads answer.
 */
public class PrivacyConfigActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_set);

        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        final MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        SwitchCompat recommend = findViewById(R.id.switch_recommend);
        recommend.setChecked(!mmkv.getBoolean("disable_recommend", false));
        recommend.setOnCheckedChangeListener((buttonView, isChecked) ->
                mmkv.putBoolean("disable_recommend", !isChecked).commit());
    }
}
