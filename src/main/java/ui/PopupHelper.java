package ui;

import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.utils.ActivityTracker;

/**
 * Records a shown popup in ActivityTracker's popup state.
 */
public class PopupHelper {

    public static void onShown(BasePopupView popupView) {
        ActivityTracker.getInstance().onPopupStateChanged(true, popupView.getClass().getName());
    }
}
