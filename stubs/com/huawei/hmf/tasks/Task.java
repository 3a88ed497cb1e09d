// Stand-in for Huawei's asynchronous task (com.huawei.hmf.tasks.Task): here always an already finished, successful one.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    // Listeners run on the main thread, as the SDK delivers them.
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    // The task has succeeded, so a failure listener is never called.
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
