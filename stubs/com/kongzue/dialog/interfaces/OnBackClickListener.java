// Stand-in for Kongzue DialogV3's OnBackClickListener (com.kongzue.dialog): back key on a dialog; true = handled.
package com.kongzue.dialog.interfaces;

public interface OnBackClickListener {
    boolean onBackClick();
}
