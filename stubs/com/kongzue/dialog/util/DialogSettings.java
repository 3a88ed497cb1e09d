// Stand-in for Kongzue DialogV3's DialogSettings (com.kongzue.dialog): global settings of all dialogs.
package com.kongzue.dialog.util;

import com.kongzue.dialog.interfaces.DialogLifeCycleListener;

public class DialogSettings {
    public enum STYLE {
        STYLE_MATERIAL,
        STYLE_IOS
    }

    /** STYLE_IOS puts the buttons side by side across the dialog; STYLE_MATERIAL to the right. */
    public static STYLE style = STYLE.STYLE_MATERIAL;
    /** Blur is not available here; when set, the panel is drawn translucent with blurAlpha instead. */
    public static boolean isUseBlur = false;
    public static int blurAlpha = 200;
    public static DialogLifeCycleListener dialogLifeCycleListener;
}
