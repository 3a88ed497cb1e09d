/*
 * Full-screen notice that shows the withdrawal text from a reward response as HTML. Both the close
 * icon and the bottom button simply dismiss it.
 */
package com.obbevel.mygold.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class WithdrawPacketDialog extends BaseFullScreenPopupView {
    public ChatsServiceBackend.ReportRewardRes rewardRes;

    public WithdrawPacketDialog(@NonNull Context context, ChatsServiceBackend.ReportRewardRes res) {
        super(context);
        rewardRes = res;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.img_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView textView = findViewById(R.id.tv_dialog_desc);
        // The response passed to the constructor must be non-null, or this dereference throws when
        // the dialog is created.
        textView.setText(Html.fromHtml(rewardRes.wddlg));
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_withdraw_packet;
    }
}
