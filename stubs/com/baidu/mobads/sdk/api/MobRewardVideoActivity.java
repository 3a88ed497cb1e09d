// Stand-in for the Baidu ad SDK's reward video activity (com.baidu.mobads.sdk.api.MobRewardVideoActivity), tested with instanceof.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class MobRewardVideoActivity extends Activity {
}
