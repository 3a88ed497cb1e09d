// Stand-in for XPopup's BasePopupView (com.lxj.xpopup): a full-window layer hosted in an android.app.Dialog
// (or, in view mode, over the activity's content) that holds the popup's own layout (getImplLayoutId()).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.enums.PopupAnimation;

public class BasePopupView extends FrameLayout {
    private static final int STATE_DISMISS = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_SHOW = 2;
    private static final int STATE_DISMISSING = 3;

    public PopupInfo popupInfo;
    private int state = STATE_DISMISS;
    private boolean created;
    private boolean destroyed;
    private View implView;
    private Dialog dialog;
    private ViewGroup hostParent;
    private LifecycleEventObserver lifecycleObserver;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** The layout shown inside the popup; 0 for none. */
    public int getImplLayoutId() {
        return 0;
    }

    /** Width limit of the popup's content in px; 0 for none. */
    public int getMaxWidth() {
        return 0;
    }

    public View getPopupImplView() {
        return implView;
    }

    /** Where the content sits in the window; each popup type sets its own. */
    protected FrameLayout.LayoutParams createImplLayoutParams() {
        int maxWidth = getMaxWidth();
        return new FrameLayout.LayoutParams(maxWidth > 0 ? maxWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Puts a view built in code in place of the inflated layout. */
    protected void setImplView(View view) {
        if (implView != null) {
            removeView(implView);
        }
        implView = view;
        addView(view, createImplLayoutParams());
    }

    private PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
    }

    /** The activity the popup's context belongs to, or null. */
    public Activity getActivity() {
        return findActivity();
    }

    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        if (state == STATE_SHOWING || state == STATE_SHOW || destroyed) {
            return this;
        }
        Activity activity = findActivity();
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        state = STATE_SHOWING;
        setBackgroundColor(Boolean.FALSE.equals(info().hasShadowBg) ? Color.TRANSPARENT : 0x7F000000);
        if (!created) {
            created = true;
            if (getImplLayoutId() > 0) {
                setImplView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false));
            }
            watchLifecycle(activity);
            onCreate();
            if (info().xPopupCallback != null) {
                info().xPopupCallback.onCreated(this);
            }
            if (state != STATE_SHOWING) {
                // dismissed from onCreate
                return this;
            }
        }
        if (info().xPopupCallback != null) {
            info().xPopupCallback.beforeShow(this);
        }
        attach(activity);
        if (implView != null && info().popupAnimation != null && info().popupAnimation != PopupAnimation.NoAnimation) {
            implView.setScaleX(0.85f);
            implView.setScaleY(0.85f);
            implView.setAlpha(0f);
            implView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
        }
        state = STATE_SHOW;
        doAfterShow();
        return this;
    }

    private void attach(Activity activity) {
        if (info().isViewMode) {
            hostParent = (ViewGroup) activity.getWindow().getDecorView();
            hostParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            requestFocus();
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    handleBackPressed();
                }
            };
            dialog.setCancelable(false);
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setWindowAnimations(0);
            }
        }
        dialog.show();
    }

    private void watchLifecycle(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            lifecycleObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dismiss();
                    destroy();
                }
            };
            ((LifecycleOwner) activity).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    private void handleBackPressed() {
        if (info().xPopupCallback != null && info().xPopupCallback.onBackPressed(this)) {
            return;
        }
        if (!Boolean.FALSE.equals(info().isDismissOnBackPressed)) {
            dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // View mode has no dialog to take the back key.
        if (hostParent != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handleBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            if (implView != null) {
                implView.getHitRect(rect);
            }
            if (!rect.contains((int) event.getX(), (int) event.getY())
                    && !Boolean.FALSE.equals(info().isDismissOnTouchOutside)) {
                dismiss();
            }
        }
        return true;
    }

    public boolean isShow() {
        return state == STATE_SHOW;
    }

    public void dismiss() {
        if (state == STATE_DISMISS || state == STATE_DISMISSING) {
            return;
        }
        state = STATE_DISMISSING;
        if (info().xPopupCallback != null) {
            info().xPopupCallback.beforeDismiss(this);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (hostParent != null) {
            hostParent.removeView(this);
            hostParent = null;
        }
        state = STATE_DISMISS;
        doAfterDismiss();
        if (info().isDestroyOnDismiss) {
            destroy();
        }
    }

    /** Hides the soft keyboard first, then dismisses. */
    public void smartDismiss() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        dismiss();
    }

    private void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        Activity activity = findActivity();
        if (lifecycleObserver != null && activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(lifecycleObserver);
        }
        onDestroy();
    }

    /** Runs once, after the content is inflated and before the first show. */
    public void onCreate() {
    }

    /** Runs each time the popup is on screen. */
    public void onShow() {
    }

    /** Runs each time the popup is gone. */
    public void onDismiss() {
    }

    /** Runs once, when the popup is destroyed (its activity ends, or after dismiss when set to). */
    public void onDestroy() {
    }

    public void doAfterShow() {
        onShow();
        if (info().xPopupCallback != null) {
            info().xPopupCallback.onShow(this);
        }
    }

    public void doAfterDismiss() {
        onDismiss();
        if (info().xPopupCallback != null) {
            info().xPopupCallback.onDismiss(this);
        }
    }
}
