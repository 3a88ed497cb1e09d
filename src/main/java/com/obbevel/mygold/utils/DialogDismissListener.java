package com.obbevel.mygold.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps an owner's Rx subscriptions in one CompositeDisposable so they end with it.
 */
public interface DialogDismissListener {

    CompositeDisposable getCompositeDisposable();

    default void addDispose(Disposable disposable) {
        getCompositeDisposable().add(disposable);
    }

    /**
     * Disposes the subscription and drops it; null is ignored.
     */
    default void removeDispose(Disposable disposable) {
        if (disposable != null) {
            getCompositeDisposable().remove(disposable);
        }
    }

    /**
     * Disposes every subscription added so far.
     */
    default void unDispose() {
        getCompositeDisposable().clear();
    }
}
