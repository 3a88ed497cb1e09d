/*
 * Handles the asynchronous update-check response. A successful body with a non-zero updateStatus
 * is wrapped in a ShowUpdateTask and posted to the main handler, so the dialog is built on the
 * main thread. Every other outcome only shows a toast, and only when showErrors is set. The fields
 * are package-private because ShowUpdateTask reads them.
 */
package app.update;

import androidx.appcompat.app.AppCompatActivity;

import com.obbevel.mygold.Application;
import com.obbevel.mygold.update.UpdateModel;
import com.obbevel.mygold.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import handler.MainHandler;

public class UpdateCallback implements Callback<UpdateModel> {

    final boolean showErrors;
    final AppCompatActivity activity;
    final UpdateChecker checker;

    public UpdateCallback(UpdateChecker checker, AppCompatActivity activity, boolean showErrors) {
        this.checker = checker;
        this.activity = activity;
        this.showErrors = showErrors;
    }

    @Override
    public void onResponse(Call<UpdateModel> call, Response<UpdateModel> response) {
        if(response.isSuccessful() && response.body() != null) {
            UpdateModel updateModel = response.body();
            // An updateStatus of 0 means there is no update; any other value leads to the dialog.
            if(updateModel.updateStatus != 0) {
                MainHandler.getInstance().post(new ShowUpdateTask(this, updateModel));
            } else {
                if(showErrors) {
                    ToastUtils.show(Application.get(), "当前是最新版本");
                }
            }
        } else if(showErrors) {
            ToastUtils.show(Application.get(), response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<UpdateModel> call, Throwable t) {
        if(showErrors) {
            ToastUtils.show(Application.get(), t.getMessage());
        }
    }

}
