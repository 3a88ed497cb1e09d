// Stand-in for the Kuaishou SDK's reward video activity (com.kwad.sdk.api.proxy.app.KsRewardVideoActivity): the screen its reward videos show in.
package com.kwad.sdk.api.proxy.app;

import adscreen.AdScreen;

public class KsRewardVideoActivity extends AdScreen {
}
