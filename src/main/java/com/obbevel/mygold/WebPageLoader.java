/*
 * Interface for anything that can load a given URL string.
 */
package com.obbevel.mygold;

public interface WebPageLoader {
    void loadUrl(String url);
}
