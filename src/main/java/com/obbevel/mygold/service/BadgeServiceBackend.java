/*
 * Loads every badge and its groups in one GET, and claims a badge with a POST that sends its id
 * and an adOK integer as query parameters rather than a body. GiveBadgeRes returns the reward and
 * the new balance, together with an adCode and adMode.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

public interface BadgeServiceBackend {
    @GET("/badges/")
    Call<GetBadgesRes> getBadges();

    /**
     * Both values travel in the URL of the POST. Retrofit leaves a null id out of the query, and
     * adOK is an int, so it is always sent.
     */
    @POST("/badges/")
    Call<GiveBadgeRes> giveBadge(@Query("id") String id, @Query("adOK") int adOK);

    class Group {
        public String name;
    }

    class Badge {
        public String id;
        public String group;
        public String name;
        public String image;
        public String reward;
        public int status;
        public int progress;
        public String button; // 按钮下文字
    }

    class GetBadgesRes {
        public List<Group> groups;
        public List<Badge> badges;
    }

    class GiveBadgeRes {
        public int reward;
        public int balance;
        public String adCode;
        public int adMode;
    }

}
