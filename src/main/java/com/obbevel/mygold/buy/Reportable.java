/*
 * Default methods that send events through Reporter, tagging each with the implementing class's
 * simple name and fixed empty and zero fields. reportShow also writes a log line.
 */
package com.obbevel.mygold.buy;

import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

public interface Reportable {
    /**
     * getSimpleName is empty for an anonymous implementer, so its events carry an empty tag.
     */
    default void report(String arg, String action) {
        Reporter.report(getClass().getSimpleName(), "", 0, 0, arg, action, null);
    }

    default void reportWithExtras(String arg, String action, Map<String, String> extras) {
        Reporter.report(getClass().getSimpleName(), "", 0, 0, arg, action,
                extras);
    }

    default void reportDismiss() {
        Reporter.report(getClass().getSimpleName(), "", 0, 0, "",
                "onDismiss",null);
    }

    default void reportShow() {
        LogUtils.info("xxq", "showReport: " + getClass().getSimpleName());
        Reporter.report(getClass().getSimpleName(), "", 0, 0, "",
                "onShow",null);
    }
}
