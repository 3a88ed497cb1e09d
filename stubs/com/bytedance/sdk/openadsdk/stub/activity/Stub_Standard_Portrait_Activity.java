// Stand-in for the Pangle/CSJ SDK's portrait ad activity (com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity), tested with instanceof.
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Standard_Portrait_Activity extends Activity {
}
