/*
 * A bottom sheet dialog fragment that opens already expanded to the full display height. onCreate
 * applies the MyDialog style and makes the dialog cancelable. onCreateDialog allows closing by
 * touching outside and keeps the window from adjusting when the keyboard appears. onStart, which
 * runs once the dialog content exists, looks up the material design_bottom_sheet container, sets
 * its height and peek height to the screen height and expands it. The container and its behavior
 * are kept in public fields.
 */
package com.obbevel.mygold.comment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obbevel.fanyiyi.R;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {
    public FrameLayout bottomSheet;
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;


    /**
     * Used for both the sheet's layout height and its peek height in onStart.
     */
    public int getScreenHeight() {
        //通过这个 DisplayMetrics 对象就可以获得手机屏幕的分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //弹出键盘的时候，窗口不做调整
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, after the dialog content is set, so design_bottom_sheet can be found;
        // if it is not found, the default sheet sizing stays.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        bottomSheet = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getScreenHeight();
            bottomSheet.setLayoutParams(layoutParams);
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // A peek height equal to the full sheet height, together with STATE_EXPANDED, shows
            // the whole sheet at once instead of a partial peek.
            bottomSheetBehavior.setPeekHeight(getScreenHeight());
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
