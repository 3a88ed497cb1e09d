// Stand-in for ByteDance's ad conversion SDK (com.bytedance.ads.convert.BDConvert): no conversion service here; init keeps the app context and the AppLog instance it reports through.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.IAppLogInstance;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    private Context context;
    private IAppLogInstance appLogInstance;

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IAppLogInstance appLogInstance) {
        this.context = context.getApplicationContext();
        this.appLogInstance = appLogInstance;
    }
}
