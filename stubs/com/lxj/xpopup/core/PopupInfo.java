// Stand-in for XPopup's PopupInfo (com.lxj.xpopup): the options a Builder hands to its popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public boolean isViewMode = false;
    public boolean isDestroyOnDismiss = false;
    public PopupAnimation popupAnimation = null;
    public XPopupCallback xPopupCallback;
}
