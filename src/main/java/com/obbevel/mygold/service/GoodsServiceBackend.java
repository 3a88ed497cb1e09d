package com.obbevel.mygold.service;

import java.util.List;

import ka.f_2;
import ka.o_2;
import ka.t_2;

import retrofit2.d;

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

    /**
     * next is a String, the same type getGoods takes as pos.
     */
    class Response {
        public String next;
        public List<Item> data;
    }

    @f_2("/goods/")
    d<Response> getGoods(@t_2("pos") String pos);



    /**
     * coins is a String, not a number, so parse it before doing any arithmetic.
     */
    class GetRewardResponse {
        public boolean success;
        public String message;
        public String coins;
        public String desc;
    }

    @o_2("/goods/reward")
    d<GetRewardResponse> getReward(@t_2("id") String id);
}
