/*
 * Two feed calls keyed by uuid. v2 returns a bare list of FeedVideoItem, while v3 also takes a
 * kind and wraps the items together with the available FeedKind entries.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

public interface FeedsServiceBackend {
    @GET("/feeds/v2")
    Call<List<FeedVideoItem>> getFeeds(@Query("uuid") String uuid);

    class FeedKind {
        public String id;
        public String name;
    }

    class GetFeedsWithKindRes {
        public List<FeedKind> kinds;
        public List<FeedVideoItem> items;
    }

    /**
     * Retrofit omits a null kind from the query string.
     */
    @GET("/feeds/v3")
    Call<GetFeedsWithKindRes> getFeedsWithKind(@Query("uuid") String uuid, @Query("kind") String kind);
}
