// Stand-in for the Baidu ad SDK's reward video activity (com.baidu.mobads.sdk.api.MobRewardVideoActivity): the screen its full-screen and reward videos show in.
package com.baidu.mobads.sdk.api;

import adscreen.AdScreen;

public class MobRewardVideoActivity extends AdScreen {
}
