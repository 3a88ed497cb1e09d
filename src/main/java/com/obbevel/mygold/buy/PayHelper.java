package com.obbevel.mygold.buy;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "buy" action: its PayModel JSON becomes an order at the backend, the order is paid through
 * WeChat, and after WeChat answers the backend's order status decides the OrderStateEvent; the
 * client's own answer never marks an order paid.
 */
public final class PayHelper {
    private static PayModel payModel;
    private static BuyServiceBackend.Order order;

    private PayHelper() {
    }

    public static void pay(Activity activity, String payJson) {
        PayModel model = new Gson().fromJson(payJson, PayModel.class);
        HttpClientFactory.getRetrofit().create(BuyServiceBackend.class).createOrder(model.pay_method, model.package_id).enqueue(new Callback<BuyServiceBackend.Order>() {
            @Override
            public void onResponse(Call<BuyServiceBackend.Order> call, Response<BuyServiceBackend.Order> response) {
                BuyServiceBackend.Order created = response.body();
                if (!response.isSuccessful() || created == null || TextUtils.isEmpty(created.out_trade_no)) {
                    ToastUtils.show(activity, created != null && !TextUtils.isEmpty(created.message) ? created.message : "下单失败");
                    postResult(model, null);
                    return;
                }
                payModel = model;
                order = created;
                PayReq req = new PayReq();
                req.appId = created.appid;
                req.partnerId = created.partnerid;
                req.prepayId = created.prepayid;
                req.nonceStr = created.noncestr;
                req.timeStamp = created.timestamp;
                req.packageValue = "Sign=WXPay";
                req.sign = created.sign;
                req.extData = created.out_trade_no;
                WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").sendReq(req);
            }

            @Override
            public void onFailure(Call<BuyServiceBackend.Order> call, Throwable t) {
                ToastUtils.show(activity, "网络繁忙");
                postResult(model, null);
            }
        });
    }

    /**
     * WeChat's answer (0 paid, -1 error, -2 cancelled) only ends the payment step: the backend's
     * order status is asked either way.
     */
    public static void onPayResult(int errCode) {
        final PayModel model = payModel;
        final BuyServiceBackend.Order paid = order;
        payModel = null;
        order = null;
        if (paid == null) {
            return;
        }
        HttpClientFactory.getRetrofit().create(BuyServiceBackend.class).orderStatus(paid.out_trade_no, paid.type).enqueue(new Callback<BuyServiceBackend.Order>() {
            @Override
            public void onResponse(Call<BuyServiceBackend.Order> call, Response<BuyServiceBackend.Order> response) {
                postResult(model, response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<BuyServiceBackend.Order> call, Throwable t) {
                postResult(model, null);
            }
        });
    }

    private static void postResult(PayModel model, BuyServiceBackend.Order status) {
        OrderStateEvent event = new OrderStateEvent();
        event.success = status != null && status.stauts;
        event.from = model.from;
        if (status != null) {
            event.dialogTitle = status.title;
            event.dialogDesc = status.desc;
            event.dialogButton = status.button;
            event.dialogButtonAction = status.action;
        }
        EventBus.getDefault().post(event);
    }
}
