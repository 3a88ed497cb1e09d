/*
 * Builds the update prompt from an UpdateModel. onBind fills the layout, shows the close icon only
 * for updateStatus 1 and creates a DownloadListener that drives the progress bar, then dismisses
 * the dialog or restores the buttons. Clicking update starts UpdateChecker's download with that
 * listener. The background and close buttons dismiss the dialog, and dismissal clears the listener
 * field. The view fields are set in onBind, so they stay null until the dialog is bound.
 */
package app.update;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.update.NumberProgressBar;
import com.obbevel.mygold.update.UpdateModel;
import com.obbevel.mygold.utils.DecimalUtils;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.ToastUtils;

import com.kongzue.dialog.v3.CustomDialog;
import z5.DialogBase;

public class UpdateDialog extends DialogBase {

    public UpdateModel updateModel;
    public TextView updateButton;
    public TextView backgroundButton;
    public NumberProgressBar progressBar;
    public DownloadListener listener;

    public UpdateDialog(AppCompatActivity activity, UpdateModel updateModel) {
        super(activity, R.layout.dialog_update);
        this.updateModel = updateModel;
        init();
    }

    @Override
    public void onBind(CustomDialog builder, View rootView) {
        // Without a model there is nothing to show, so the dialog is dismissed at once and the
        // view fields stay null.
        if (updateModel == null) {
            builder.doDismiss();
            return;
        }

        updateButton = rootView.findViewById(R.id.btn_update);
        backgroundButton = rootView.findViewById(R.id.btn_background_update);

        TextView updateInfo = rootView.findViewById(R.id.tv_update_info);
        // modifyContent is rendered as HTML, so markup in it becomes styled text.
        updateInfo.setText(Html.fromHtml(updateModel.modifyContent));

        View closeButton = rootView.findViewById(R.id.img_close);
        View lineView = rootView.findViewById(R.id.view_line);

        // Only status 1 gets the close icon and its divider line; any other status leaves no close
        // icon.
        if (updateModel.updateStatus == 1) {
            closeButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        progressBar = rootView.findViewById(R.id.npb_progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        listener = new DownloadListener() {

            @Override
            public void onProgress(int soFarBytes, int totalBytes) {
                if (progressBar != null) {
                    double divideWithScale = DecimalUtils.divideWithScale(soFarBytes, totalBytes, 2);
                    // For example, 512 of 2048 bytes gives a ratio of 0.25, and the bar shows 25
                    // out of its maximum of 100.
                    int value = (int) (divideWithScale * 100);
                    LogUtils.info("xxq", "onProgress: 当前下载进度 value = " + value);
                    progressBar.setProgress(value);
                }
            }

            @Override
            public void onComplete() {
                if (progressBar != null) {
                    // The bar is filled to 100 before the dialog is dismissed.
                    progressBar.setProgress(100);
                }
                if (dialog != null) {
                    dialog.doDismiss();
                }
            }

            @Override
            public void onError(String message) {
                // After the toast, the update button comes back and the progress bar and
                // background button are hidden, so the user can try again.
                ToastUtils.show(Application.get(), message);
                // 升级失败，恢复状态
                if (updateButton != null) {
                    updateButton.setVisibility(View.VISIBLE);
                    backgroundButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);

        // On dismissal the listener field is cleared; a download already started keeps the
        // listener object it was given.
        builder.setOnDismissListener(this::releaseListener);
    }

    public final void releaseListener() {
        listener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            // 关闭按钮
            if (dialog != null) {
                dialog.doDismiss();
            }
            trackEvent("clickClose", null);
        } else if(id == R.id.btn_update) {
            // 马上升级
            trackEvent("clickUpdate", null);
            // The click is tracked before this check; with no model or an empty URL the method
            // returns without changing the UI.
            if (updateModel == null || TextUtils.isEmpty(updateModel.downloadUrl)) {
                return;
            }
            // Only status 1 offers the background button, which lets the user dismiss the dialog
            // while the download runs.
            if (updateModel.updateStatus == 1) {
                backgroundButton.setVisibility(View.VISIBLE);
            }
            updateButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            UpdateChecker.getInstance().download(updateModel.downloadUrl, listener);
        } else if (id == R.id.btn_background_update) {
            // 后台更新
            trackEvent("clickBackground", null);
            // Only the dialog is dismissed; nothing here stops a download already in progress.
            if (dialog != null) {
                dialog.doDismiss();
            }
        }
    }

}
