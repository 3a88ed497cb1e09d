// Stand-in for the Pangle/CSJ SDK's portrait ad activity (com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity): the screen its full-screen and reward videos show in.
package com.bytedance.sdk.openadsdk.stub.activity;

import adscreen.AdScreen;

public class Stub_Standard_Portrait_Activity extends AdScreen {
}
