package com.obbevel.mygold.ui;

import android.view.KeyEvent;

/**
 * A fragment that may consume a key press (back) before its activity handles it.
 */
public interface BackFragment {
    /**
     * @return true when the press was consumed.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
