/*
 * Lists goods by a pos string and claims a reward for one good by its id. Each Response carries a
 * next string alongside its items. Most Item fields, prices included, are strings, so any
 * arithmetic on them needs parsing first.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

public interface GoodsServiceBackend {
    class Item {
        public String id;
        public String url;
        public String name;
        public String image;
        public String ticket;
        public String oriPrice;
        public String price;
        public String pid;
        public String avatar;
        public String updatedTime;
        public String createdTime;
        public String video;// 短视频连接
    }

    class Response {
        public String next;
        public List<Item> data;
    }

    @GET("/goods/")
    Call<Response> getGoods(@Query("pos") String pos);



    class GetRewardResponse {
        public boolean success;
        public String message;
        public String coins;
        public String desc;
    }

    /**
     * The id goes in the query string, not the body. coins comes back as a string rather than a
     * number.
     */
    @POST("/goods/reward")
    Call<GetRewardResponse> getReward(@Query("id") String id);
}
