/*
 * getCards lists the available card types, and getCardInstance fetches one instance for a type,
 * returning a token. lotteryDraw posts that token back in a LotteryDrawReq, so it can only be
 * called after getCardInstance has succeeded. Winners are fetched separately. onRewardAdComplete
 * posts with no body and ignores the reply.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

public interface GuaGuaKaServiceBackend {

    final class Card {
        public String image;
        public String name;
        public String stateText;
        public String type;
        public boolean enable;
        public String rewardText;
        public String adType;
        public String preloadAd;
    }

    final class GetCardsRes {
        public int gold;
        public int rmb;
        public List<Card> data;
        public boolean showAd;
        public int nextTime;
        public String rewardAd;
        public String feedAd;
        /**
         * A boolean here, while Card.preloadAd is a String, so the two fields are not
         * interchangeable.
         */
        public boolean preloadAd;
    }

    @GET("/mychat/guaguaka/cards/")
    Call<GetCardsRes> getCards();

    final class CardInstance {
        // 第二个文案
        public String secondRewardText;
        // 关闭文案
        public String secondRewardText2;
        public String rewardText;
        public int gold;
        public int rmb;
        public String closeAd;
        public int iconCount;
        public String type;
        public String token;
    }

    /**
     * Retrofit leaves a null ad argument out of the query, so the same call works with or without
     * an ad value.
     */
    @GET("/mychat/guaguaka/card-instance")
    Call<CardInstance> getCardInstance(@Query("type") String type, @Query("ad") String ad);

    final class Winner {
        public String name;
        public String avatar;
        public String amount;
    }

    final class GetWinnersRes {
        public List<Winner> data;
    }

    @GET("/mychat/guaguaka/winners/")
    Call<GetWinnersRes> getWinners();

    /**
     * Carries only the token from a CardInstance.
     */
    final class LotteryDrawReq {
        public String token;
    }

    final class LotteryDrawRes {
        public boolean showAd;
        public String adCode;
        public int balance;
        public int amount;
        public String title;
        public String message;
    }

    @POST("/mychat/guaguaka/lottery-draw")
    Call<LotteryDrawRes> lotteryDraw(@Body LotteryDrawReq record);

    @POST("/mychat/guaguaka/reward-ad-completed")
    Call<Void> onRewardAdComplete();
}
