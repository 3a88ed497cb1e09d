// Stand-in for the WeChat OpenSDK customer service chat request (com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXOpenCustomerServiceChat {

    public static final class Req extends BaseReq {
        public String corpId;
        public String url;
    }
}
