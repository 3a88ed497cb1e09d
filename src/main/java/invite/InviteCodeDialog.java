package invite;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.obbevel.mygold.utils.ToastUtils;

/**
 * Asks for an invite code; shown as soon as it is created.
 */
public class InviteCodeDialog {
    public AlertDialog dialog;
    public String code;

    public InviteCodeDialog(Activity activity, String code) {
        this.code = code;
        final EditText input = new EditText(activity);
        input.setText(code);
        input.setHint("请输入邀请码");
        dialog = new AlertDialog.Builder(activity)
                .setTitle("输入邀请码")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show(activity, "请输入邀请码");
                return;
            }
            InviteCodeDialog.this.code = text;
            dialog.dismiss();
        }));
        dialog.show();
    }
}
