package z5;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.CustomDialog;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

/**
 * Base of a dialog that shows one layout: the subclass binds its views in onBind and handles
 * their clicks in onClick. The dialog is closed only by the subclass's own buttons.
 */
public abstract class DialogBase implements CustomDialog.OnBindView, View.OnClickListener {

    public AppCompatActivity activity;
    public int layoutId;
    public CustomDialog dialog;
    public long showTime;

    public DialogBase(AppCompatActivity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    /**
     * Shows the dialog; called by the subclass once its own fields are set.
     */
    public void init() {
        showTime = ElapsedTimer.getElapsed();
        dialog = CustomDialog.build(activity, layoutId, this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void trackEvent(String action, Map<String, String> params) {
        Reporter.report("", "", showTime, ElapsedTimer.getElapsed(), action, getClass().getSimpleName(), params);
    }
}
