// Stand-in for the GDT SDK's portrait ad activity (com.qq.e.ads.PortraitADActivity), tested with instanceof.
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}
