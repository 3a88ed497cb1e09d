/*
 * Forwards Retrofit results to subclass handlers only while the Activity it was created with is
 * still usable. The Activity is held through a weak reference, so a pending call does not keep it
 * in memory. When the reference is cleared, or the Activity is finishing or destroyed, the
 * response or failure is dropped without notice.
 */
package com.obbevel.mygold.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ActivityCallback<T> implements Callback<T> {
    public WeakReference<Activity> activityRef;

    public ActivityCallback(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public abstract void handleFailure(Call<T> call, Throwable t);

    public abstract void handleResponse(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Same check as onResponse; a dropped failure is neither logged nor rethrown.
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            handleFailure(call,t);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            handleResponse(call,response);
        }
    }
}
