// Stand-in for the Kuaishou SDK's reward video activity (com.kwad.sdk.api.proxy.app.KsRewardVideoActivity), tested with instanceof.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class KsRewardVideoActivity extends Activity {
}
