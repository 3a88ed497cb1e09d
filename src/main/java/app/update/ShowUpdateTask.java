/*
 * Runnable that shows the update dialog for a fetched UpdateModel by calling the checker's
 * displayDialog with the activity held in the package-private fields of the given UpdateCallback.
 */
package app.update;

import com.obbevel.mygold.update.UpdateModel;

public class ShowUpdateTask implements Runnable {

    private final UpdateModel model;
    private final UpdateCallback callback;

    public ShowUpdateTask(UpdateCallback callback, UpdateModel updateModel) {
        this.callback = callback;
        this.model = updateModel;
    }

    @Override
    public void run() {
        callback.checker.displayDialog(callback.activity, model);
    }

}
