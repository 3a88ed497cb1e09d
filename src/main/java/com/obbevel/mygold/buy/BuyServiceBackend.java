/*
 * A Retrofit interface for the payment backend, together with the model classes its calls return.
 * The calls cover buy-page info, agreement text, order creation, order status, the order list,
 * ad-completion rewards, the discount dialog and tab buy info. Each call returns a Call that the
 * caller must execute or enqueue. Model field names match the response keys exactly, so renaming a
 * field changes which JSON key fills it.
 */
package com.obbevel.mygold.buy;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Keep
public interface BuyServiceBackend {
    /**
     * The page argument is sent as the "page" query parameter and selects which page's buy info is
     * returned.
     */
    @GET("/payment/info/public")
    Call<Buy> info(@Query("page") String s);

    @GET("/payment/info_v2/public")
    Call<BuyServiceBackend.Buy> info2();

    /**
     * Buy carries the buy-page data: countdown values, button text and action, the default package
     * and pay method, the price list and the fields for an optional dialog.
     */
    @Keep
    final class Buy {
        public long countdown_pass;
        public int countdown;//倒计时数值
        public String button;//按钮文本
        public String action;

        public int default_package_id;//默认选中的id
        public String pay_method;//默认选中的支付渠道
        public ArrayList<VipPrice> VipPrices;//多个vip价格
        public String content_title;
        /**
         * When the object is built through its no-arg constructor and the response has no show_pay
         * key, the field stays true.
         */
        public boolean show_pay=true;//是否显示支付套餐按钮
        public String url;
        public boolean need_login;//点击支付时是否需要先登录
        public String agreement_url;
        public boolean show_dialog;
        public String dialog_title;//弹窗标题
        public String dialog_cancel_text;//弹窗下面的按钮
        public int dialog_countdown;//弹窗的倒计时时长
        public String dialog_discount_price;//弹窗的优惠价格
        public String dialog_pay_method;//弹窗支付渠道
        public int dialog_package_id;//弹窗包id
        public String dialogAction;
        public String dialog_price;
        public String dialog_new_price;
        public ArrayList<String> subTitleList; // 子标题
        public String uid; // 用户id
        public String title;
        public String title_v2;
        public String countdownDesc;
    }

    /**
     * Holds one price option. Prices are strings, so the server's formatting is displayed exactly
     * as sent.
     */
    @Keep
    final class VipPrice {
        public int id;
        public int amount;
        public int viptime;//vip时长
        public boolean icon;
        public boolean select;//默认选中
        public String desc;//描述
        public String price;//实际支付
        public String old_price;//划掉的原价
        public String discount;//折扣信息
        public String button;//按钮文字
        public String type;
        public List<String> pay_methodV2; //多支付方式
        public String pay_method;
        public String explain;//减价说明
        public String agreement_desc_huawei; // 华为订阅协议描述
        public String click_desc; // 点击描述
        public String mask;

        /**
         * The constructor sets ten fields. type, pay_methodV2, pay_method, explain,
         * agreement_desc_huawei, click_desc and mask stay null unless they are set later.
         */
        public VipPrice(int id, int amount, int viptime, boolean icon, boolean select, String desc, String price, String old_price, String discount, String button) {
            this.id = id;
            this.icon = icon;
            this.select = select;
            this.price = price;
            this.amount = amount;
            this.viptime = viptime;
            this.desc = desc;
            this.old_price = old_price;
            this.discount = discount;
            this.button = button;
        }
    }

    /**
     * Fetches the renewal agreement text for a single package id.
     */
    @GET("/payment/agreement_desc/public")
    Call<RenewInstructionsModel> agreementDesc(@Query("packageid") int packageid);

    /**
     * The same class is returned by both createOrder and orderStatus. It holds the payment SDK
     * signing fields (appid, prepayid, sign and so on) next to display fields such as title, desc
     * and button.
     */
    @Keep
    final class Order {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String out_trade_no;
        public int uid;
        public String action;
        public String title;
        public String desc;
        public String button;
        public String message;
        public boolean stauts;
        public String type;
        public String csj_order_info; // 穿山甲订单信息
        public HashMap<String, String> hw_extras; // 华为支付extras
    }

    /**
     * A POST with no body: the pay type and package id travel as query parameters.
     */
    @POST("/payment/create/public")
    Call<Order> createOrder(@Query("type") String type, @Query("packageID") int packageID);

    /**
     * A wrapper whose only field nests an Order under the key alipay_trade_app_pay_response.
     */
    @Keep
    final class alipay_response {
        public Order alipay_trade_app_pay_response;
    }

    /**
     * Sends a PaymentAdCompleteBody as the request body and gets back the discount dialog data.
     */
    @POST("/payment/unlock-all-by-ad/public")
    Call<DiscountDialogModel> paymentAdComplete(@Body PaymentAdCompleteBody body);

    @GET("/payment/show_dialog/public")
    Call<DiscountDialogModel> requestBuyDialogData();

    /**
     * Reports a completed purchase with the package id, the app's own order number and the
     * third-party order number; the response body is ignored (Void).
     */
    @POST("/payment/csj-iap-res")
    Call<Void> notifyPaySuccess(@Query("packageId") int packageId, @Query("selfOrderNo") String out_trade_no, @Query("thirdOrderNo") String thirdOrderNo);

    /**
     * One row of the orders() list. Every field is a string, the amount and time included.
     */
    @Keep
    final class PayStatus {
        public PayStatus(String out_trade_no, String desc, String prices, String pay_status, String time) {
            this.out_trade_no = out_trade_no;
            this.desc = desc;
            this.prices = prices;
            this.pay_status = pay_status;
            this.time = time;
        }

        public String out_trade_no;//订单号
        public String desc;//订单描述
        public String prices;//订单金额
        public String pay_status;//订单状态
        public String time; //下单时间
    }

    //查询订单状态
    @GET("/payment/order-status/public")
    Call<Order> orderStatus(@Query("orderID") String orderID, @Query("type") String type);

    //查询订单列表
    @GET("/payment/orders/public")
    Call<ArrayList<PayStatus>> orders();

    /**
     * Reports a rewarded-ad completion for the given integer type and gets back a
     * BaseResponseModel.
     */
    @POST("/scanner/configs/reward/public")
    Call<BaseResponseModel> adComplate(@Query("type") int type);

    /**
     * @URL /payment/show_dialog_v2/public
     * @Method GET
     **/
    @GET("/payment/show_dialog_v2/public")
    Call<DramaTabBuyInfoModel> requestTabBuyInfo(@Query("tabName") String tabName);

    /**
     * @URL /payment/show_dialog_v3/public
     * @Method GET
     **/
    @GET("/payment/show_dialog_v3/public")
    Call<DramaTabBuyInfoModel> requestTabBuyInfoV3(@Query("tabName") String tabName);

    /**
     * Request body for paymentAdComplete. Its single field, ad, is package-private and is
     * serialized under the key "ad".
     */
    @Keep
    class PaymentAdCompleteBody {
        String ad;
    }
}
