/*
 * Reads the gold account, lists orders in two formats, loads the withdrawal options and submits a
 * withdrawal. Both order lists page with start and size. The v2 form adds a type filter and wraps
 * the orders with balance, identity-card and real-name fields. A withdrawal sends rmb and
 * privilege as query values, and WithdrawConfigItem has fields of the same names.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

public interface GoldsServiceBackend {
    final class AccountInfo {
        public int golds;
        public int rmb;
        public String note;
    }

    @GET("/golds/account")
    Call<AccountInfo> getAccountInfo();


    /**
     * createdTime and desc start as empty strings and amount as 0, so an order built with new has
     * no null text in those fields. amountText, button and action can still be null.
     */
    final class Order {
        public String createdTime = "";
        public String desc = "";
        public int amount = 0;
        public String amountText;
        public int status;
        public String button;
        public int ttl;
        public String action;
    }

    /**
     * start and size are ints, so both are always sent, even when 0.
     */
    @GET("/golds/orders")
    Call<List<Order>> getOrders(@Query("start") int start, @Query("size") int size);

    /**
     * The four summary strings start as "" so they can be displayed without null checks on an
     * instance built with new. orders and the identity fields start null.
     */
    class GetOrdersV2Res {
        public String name = "";
        public String balance = "";
        public String note = "";
        public String total = "";
        public List<Order> orders;
        public String idcardNotice;
        public String idcardNoticeButton;
        public boolean requireIdcard;
        public String mobile;
        public String realNameAuthDesc;
        public String realNameAuthGrant;
    }

    @GET("/golds/orders-v2")
    Call<GetOrdersV2Res> getOrdersV2(@Query("start") int start, @Query("size") int size, @Query("type") String type);

    final class WithdrawConfigItem {
        public int rmb;
        public String rmbText;
        public String desc;
        public String note;
        public String title;
        public boolean enable;
        public String type;

        public String privilege;
        public boolean requestFollowMp;

        public int flag; // 0 无tag, 1 推荐
        public String mpConfig;
        public String param0;
        public String flagText;
        public String action;
    }

    final class WithdrawConfig {
        public String username;
        public String avatar;
        public List<WithdrawConfigItem> items;
        public List<WithdrawConfigItem> items2;
        public String note;
        public String rmb;
        public String golds;
        public String channel;
        public String channel2;
        public String name2;
        public String flag2;
        public String image2;
    }

    @GET("/golds/withdraw/config")
    Call<WithdrawConfig> getWithdrawConfig();


    final class WithdrawResponse {
        public boolean success;
        public String message;
        public int goRate;
        public boolean requireLogin;
    }

    /**
     * When privilege is null, Retrofit drops it from the URL, while rmb is always sent. success,
     * message and requireLogin in the reply tell the caller how the attempt ended.
     */
    @POST("/golds/withdraw/orders-v3")
    Call<WithdrawResponse> withdraw(@Query("rmb") int rmb, @Query("privilege") String privilege);
}
