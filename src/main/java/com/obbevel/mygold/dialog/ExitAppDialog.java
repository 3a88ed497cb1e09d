/*
 * A full-screen confirmation popup with cancel and confirm views. It binds them in onCreate(),
 * handles their clicks in onClick(), and reports show, dismiss and each click. For each click it
 * passes false or true to an optional ResultCallback and then dismisses, so the result arrives
 * before dismissal starts.
 */
package com.obbevel.mygold.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.buy.Reportable;
import com.obbevel.mygold.databinding.DialogExitAppBinding;
import com.obbevel.mygold.utils.ViewClickListener;

public class ExitAppDialog extends BaseFullScreenPopupView implements ViewClickListener, Reportable {
    public ResultCallback<Boolean> callback;
    public DialogExitAppBinding binding;

    public ExitAppDialog(@NonNull Context context, ResultCallback<Boolean> callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_exit_app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This binds after super.onCreate(). onDismiss() clears it, so views can be used only between those two
        // calls.
        binding = DialogExitAppBinding.bind(getPopupImplView());
        // Registers both views with viewClick, so their taps arrive in onClick().
        viewClick(binding.tvCancel, binding.tvSure);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        binding = null;
        reportDismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
        reportShow();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the current binding, so this method relies on the
        // binding not having been cleared yet.
        if (v == binding.tvCancel){
            report("cancel", "click");
            // The callback is optional. The dialog still closes through dismiss() when it is null.
            if (callback != null){
                callback.onResult(Boolean.FALSE);
            }
            // Dismissal runs after the callback, so the caller sees the result before onDismiss()
            // clears the binding.
            dismiss();
        } else if (v == binding.tvSure){
            report("sure", "click");
            if (callback != null){
                callback.onResult(Boolean.TRUE);
            }
            dismiss();
        }
    }
}
