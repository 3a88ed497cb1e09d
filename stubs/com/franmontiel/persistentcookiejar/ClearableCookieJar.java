// Stand-in for PersistentCookieJar's ClearableCookieJar (com.franmontiel.persistentcookiejar): an OkHttp
// CookieJar that can be emptied.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    void clear();
}
