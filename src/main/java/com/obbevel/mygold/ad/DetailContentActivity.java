/*
 * An activity that adds nothing to BaseActivity except a log line when it is created.
 */
package com.obbevel.mygold.ad;

import android.os.Bundle;

import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.utils.LogUtils;

public class DetailContentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.info("xxq", "onCreate: " + "DetailActivity");
    }
}
