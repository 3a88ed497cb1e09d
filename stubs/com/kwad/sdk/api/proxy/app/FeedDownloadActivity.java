// Stand-in for the Kuaishou SDK's feed download activity (com.kwad.sdk.api.proxy.app.FeedDownloadActivity), tested with instanceof.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class FeedDownloadActivity extends Activity {
}
