// Stand-in for orhanobut Logger's FormatStrategy (com.orhanobut.logger): formats and writes one log message.
package com.orhanobut.logger;

public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
