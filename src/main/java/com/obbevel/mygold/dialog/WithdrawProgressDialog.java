/*
 * Full-screen dialog that shows a withdrawal's amount, user name and an optional level flag from a
 * reward response. While it is visible it sets the static RewardAdReporter.rewardDialogShowing
 * flag.
 */
package com.obbevel.mygold.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class WithdrawProgressDialog extends BaseFullScreenPopupView {
    public ChatsServiceBackend.ReportRewardRes rewardRes;

    public WithdrawProgressDialog(@NonNull Context context, ChatsServiceBackend.ReportRewardRes res) {
        super(context);
        rewardRes = res;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
        TextView amount = findViewById(R.id.amount);
        // The response must be non-null; its fields are read directly when the dialog is created.
        amount.setText(rewardRes.rewardNum);
        TextView name = findViewById(R.id.name);
        name.setText(rewardRes.username);

        TextView flag = findViewById(R.id.flag);
        if (Strings.isNullOrEmpty(rewardRes.lvFlag)) {
            // INVISIBLE rather than GONE keeps the flag's space in the layout when there is no
            // level text.
            flag.setVisibility(View.INVISIBLE);
        }else{
            flag.setText(rewardRes.lvFlag);
            flag.setVisibility(View.VISIBLE);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.withdraw_progress_dlg;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Paired with onShow: the static flag is true only between show and dismiss, so other code
        // can tell that this dialog is on screen.
        RewardAdReporter.rewardDialogShowing = false;
    }

    @Override
    public void onShow() {
        super.onShow();
        RewardAdReporter.rewardDialogShowing = true;
    }


}
