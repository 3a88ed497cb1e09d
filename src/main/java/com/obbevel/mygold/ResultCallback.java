/*
 * Generic single-method callback that delivers one result of type T.
 */
package com.obbevel.mygold;

public interface ResultCallback<T> {
    public void onResult(T result);
}
