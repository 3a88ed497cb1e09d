// Stand-in for orhanobut Logger's LogAdapter (com.orhanobut.logger): a log output that may filter messages.
package com.orhanobut.logger;

public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
