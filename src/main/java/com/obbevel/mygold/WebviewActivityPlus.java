/*
 * Loads the url extra into a WebViewFragment and shows the page title in the header, starting from
 * the title extra. Back, by key or by button, steps through the web history before closing, while
 * the close button finishes at once.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;

public class WebviewActivityPlus extends BaseActivity {
    public WebViewFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_plus);

        webFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webviewFragment);
        webFragment.setup();
        String url = getIntent().getStringExtra("url");
        webFragment.loadUrl(url);

        final TextView titleText = findViewById(R.id.title);
        titleText.setText(Strings.nullToEmpty(getIntent().getStringExtra("title")));
        webFragment.setOnTitleChangedListener((title) -> setTitleIfChanged(titleText, title));
        findViewById(R.id.img_close).setOnClickListener(v -> onCloseClick(v));
        findViewById(R.id.img_back).setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Ignores null, empty and "404" titles, and skips setText when the shown text already matches.
     */
    private static void setTitleIfChanged(TextView titleText, String title) {
        if (Strings.isNullOrEmpty(title) || TextUtils.equals(title, "404")) {
            return;
        }

        CharSequence currentTitle = titleText.getText();
        if (currentTitle != null && currentTitle.toString().equals(title)) {
            return;
        }

        titleText.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any exception is printed and the key is treated as handled.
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
     * Closes only when the web view has no history left.
     */
    private void onBackClick(View v) {
        if (webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            finish();
        }
    }
}
