/*
 * Declares the Retrofit calls for fetching a reward-dialog ad and for claiming a doubled reward,
 * with the JSON body classes they use. Both reward endpoints take the same request body but return
 * different field types.
 */
package com.obbevel.mygold.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AdServiceBackend {

    /**
     * Returns the ad data as one AdInfo; the report fields hold either a single URL or an array.
     */
    @GET("/ads/reward-dialog")
    public Call<AdInfo> getRewardDialogAd();

    final class AdInfo {
        public String type;
        public String title;
        public String image;
        public String url;
        public String clickReportUrl;
        public String[] clickReportUrls;
        public String showReportUrl;
        public String[] showReportUrls;
        public String code;
    }

    @POST("/ads/ship-double-reward")
    public Call<ShipDoubleRewardRes> shipDoubleReward(@Body ShipDoubleRewardReq body);

    /**
     * Takes the same request as shipDoubleReward, but its response holds balance and amount as
     * strings.
     */
    @POST("/mychat/kdvideos/ship-double-reward")
    public Call<ShipDoubleRewardRes2> shipDoubleRewardNew(@Body ShipDoubleRewardReq body);

    final class ShipDoubleRewardReq {
        public double amount;
        public String ad;
        public String scene;
    }

    final class ShipDoubleRewardRes {
        public int balance;
        public int amount;
    }

    /**
     * Same fields as ShipDoubleRewardRes, but typed as String instead of int.
     */
    final class ShipDoubleRewardRes2 {
        public String balance;
        public String amount;
    }

}
