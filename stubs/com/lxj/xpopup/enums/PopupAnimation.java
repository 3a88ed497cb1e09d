// Stand-in for XPopup's PopupAnimation (com.lxj.xpopup): the show animations the app picks.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter
}
