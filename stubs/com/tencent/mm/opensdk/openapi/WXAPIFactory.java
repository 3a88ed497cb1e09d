// Stand-in for the WeChat OpenSDK factory (com.tencent.mm.opensdk.openapi.WXAPIFactory) and its API handle.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * No WeChat app here: a sign-in request is answered at once by starting the app's
 * &lt;package&gt;.wxapi.WXEntryActivity with a successful response carrying a fresh code; a pay
 * request is answered at &lt;package&gt;.wxapi.WXPayEntryActivity as cancelled (unpaid).
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext());
    }

    private static final class WXApi implements IWXAPI {
        // API level of the WeChat this stand-in plays: new enough for every request the app sends.
        private static final int SUPPORT_API = 0x28000800;

        private static final String EXTRA_TYPE = "wx_resp_type";
        private static final String EXTRA_ERR_CODE = "wx_resp_err_code";
        private static final String EXTRA_CODE = "wx_resp_code";
        private static final String EXTRA_STATE = "wx_resp_state";

        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORT_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendAuth.Req) {
                // The user agrees at once: WeChat answers with errCode 0, a new code and the request's state.
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, 1);
                intent.putExtra(EXTRA_ERR_CODE, 0);
                intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                context.startActivity(intent);
            } else if (req instanceof PayReq) {
                // No money moves here: WeChat answers every pay request with errCode -2 (cancelled, unpaid).
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, 5);
                intent.putExtra(EXTRA_ERR_CODE, -2);
                intent.putExtra(EXTRA_CODE, ((PayReq) req).prepayId);
                intent.putExtra(EXTRA_STATE, ((PayReq) req).extData);
                context.startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent != null && intent.getIntExtra(EXTRA_TYPE, 0) == 5) {
                PayResp pay = new PayResp();
                pay.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                pay.prepayId = intent.getStringExtra(EXTRA_CODE);
                pay.extData = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(pay);
                return true;
            }
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 1) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
