package com.obbevel.mygold.service;

import java.util.List;

import ka.f_2;
import ka.t_2;

import retrofit2.d;

public interface FeedsServiceBackend {
    @f_2("/feeds/v2")
    d<List<FeedVideoItem>> getFeeds(@t_2("uuid") String uuid);

    class FeedKind {
        public String id;
        public String name;
    }

    class GetFeedsWithKindRes {
        public List<FeedKind> kinds;
        public List<FeedVideoItem> items;
    }

    /**
     * Unlike v2, this takes a kind filter next to uuid and returns the kinds together with the
     * items.
     */
    @f_2("/feeds/v3")
    d<GetFeedsWithKindRes> getFeedsWithKind(@t_2("uuid") String uuid, @t_2("kind") String kind);
}
