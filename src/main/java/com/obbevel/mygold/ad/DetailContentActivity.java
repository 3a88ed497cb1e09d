package com.obbevel.mygold.ad;

import android.os.Bundle;

import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.utils.LogUtil;

/**
 * This activity only logs its creation; everything else comes from BaseActivity.
 */
public class DetailContentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.info("xxq", "onCreate: " + "DetailActivity");
    }
}
