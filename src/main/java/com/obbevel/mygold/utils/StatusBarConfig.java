package com.obbevel.mygold.utils;

import android.graphics.Color;

/**
 * How BaseActivity styles the status bar. The default: enabled, transparent, content under the
 * bar, dark icons.
 */
public class StatusBarConfig {
    public boolean enabled;
    public int color;
    public boolean fullScreen;
    public boolean lightMode;
    public boolean mode;

    public static class Builder {
        private final StatusBarConfig config = new StatusBarConfig();

        public Builder() {
            config.enabled = true;
            config.color = Color.TRANSPARENT;
            config.fullScreen = true;
            config.lightMode = true;
            config.mode = true;
        }

        public StatusBarConfig build() {
            return config;
        }
    }
}
