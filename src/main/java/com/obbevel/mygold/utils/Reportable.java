/*
 * Default reporting methods that pass a blank second field, 0 and the ElapsedTimer milliseconds to
 * Reporter.report; the shorter overload uses the implementing class's simple name.
 */
package com.obbevel.mygold.utils;

import java.util.Map;

public interface Reportable {
    default void report(String category, String action, Map<String,String> extras) {
        String className = this.getClass().getSimpleName();
        int elapsed = ElapsedTimer.getElapsed();
        Reporter.report(className,"",0L,elapsed,category,action,extras);
    }

    default void report(String className, String category, String action, Map<String,String> extras) {
        int elapsed = ElapsedTimer.getElapsed();
        Reporter.report(className,"",0L,elapsed,category,action,extras);
    }
}
