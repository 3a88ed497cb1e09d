/*
 * Shows the chat profile layout in full-screen mode with a visible close control that finishes the
 * activity.
 */
package com.obbevel.mygold.chat;

import android.os.Bundle;
import android.view.View;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.ui.ThemeUtils;

public class ChatProfileActivity extends BaseActivity {

    public final void onCloseClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreenEnabled = true;
        // Saved state is cleared before super.onCreate, so nothing from an earlier instance is
        // restored.
        if (savedInstanceState != null)
            savedInstanceState.clear();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_profile);
        ThemeUtils.applyTheme(this);

        findViewById(R.id.close).setVisibility(View.VISIBLE);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
    }
}
