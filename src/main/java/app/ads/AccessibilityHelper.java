package app.ads;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import java.util.LinkedList;
import java.util.List;

import logging.ErrorLogger;

public class AccessibilityHelper {
    /**
     * Replaces the view's accessibility delegate with one that hands out only a fixed placeholder
     * node. A null view does nothing, and any Throwable during setup is swallowed.
     */
    public static void installDelegate(View adContainer) {
        if (adContainer == null) return;
        try {
            // Detached FrameLayout from which every node handed out below is obtained, so the
            // container's own children are never exposed.
            View layout = new FrameLayout(adContainer.getContext());
            ViewCompat.setAccessibilityDelegate(adContainer, new ExploreByTouchHelper(adContainer) {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
                    return new AccessibilityNodeProviderCompat() {
                        @Override
                        public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
                            // The same placeholder is returned for every virtual view id.
                            return AccessibilityNodeInfoCompat.obtain(layout);
                        }

                        @Override
                        @Nullable
                        public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                            ErrorLogger.log("Accessibility findAccessibilityNodeInfosByText " + text);
                            // Returns an empty list rather than null, so text searches find
                            // nothing.
                            return new LinkedList<>();
                        }

                        @Override
                        public AccessibilityNodeInfoCompat findFocus(int focus) {
                            ErrorLogger.log("Accessibility findFocus " + focus);
                            return AccessibilityNodeInfoCompat.obtain(layout);
                        }

                        @Override
                        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                            ErrorLogger.log("Accessibility performAction " + virtualViewId + "," + action + "," + (arguments != null ? arguments.toString() : "arguments==null"));
                            // Reports every action as handled without performing it.
                            return true;
                        }

                    };
                }

                @Override
                public int getVirtualViewAt(float x, float y) {
                    // Every touch point maps to virtual view 0.
                    return 0;
                }

                @Override
                public void getVisibleVirtualViews(List<Integer> virtualViewIds) {

                }

                @Override
                public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
                    return false;
                }

                @Override
                public void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
                    ErrorLogger.log("Accessibility onPopulateNodeForVirtualView");
                    node.setText("empty");
                    // Bounds of 0xffff (65535) pixels on each side span the whole screen, whatever
                    // the container's real size.
                    node.setBoundsInScreen(new Rect(0, 0, 0xffff, 0xffff));
                    node.setCheckable(false);
                    node.setClassName("红包");
                    node.setBoundsInParent(new Rect(0, 0, 0xffff, 0xffff));
                }
            });
        } catch (Throwable ignored) {
        }
    }
}
