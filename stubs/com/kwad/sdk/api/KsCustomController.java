// Stand-in for the Kuaishou SDK privacy controller (com.kwad.sdk.api.KsCustomController), overridden by the app.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public boolean canReadInstalledPackages() {
        return true;
    }
}
