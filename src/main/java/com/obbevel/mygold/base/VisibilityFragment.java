package com.obbevel.mygold.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment that tells when it becomes visible to the user (resumed and not hidden) and when it
 * stops being so. onLazyLoad runs once, the first time it becomes visible, before
 * onBecomeVisible.
 */
public class VisibilityFragment extends Fragment {
    private boolean visible;
    private boolean loaded;

    public void onLazyLoad() {
    }

    public void onBecomeVisible() {
    }

    public void onBecomeInvisible() {
    }

    private void updateVisibility() {
        boolean nowVisible = isResumed() && !isHidden();
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible) {
            if (!loaded) {
                loaded = true;
                onLazyLoad();
            }
            onBecomeVisible();
        } else {
            onBecomeInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }
}
