/*
 * getall returns one count per message category. Four list calls page through system, like,
 * comment and follow messages with offset and limit, and all of them share the MessageRes shape. A
 * category that does not fill a MessageRes field leaves it null or 0.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

public interface MessageServiceBackend {
    @GET("/imessage/all")
    Call<info> getall();

    /**
     * offset and limit are ints, so they are always sent; the same holds for the other three list
     * calls.
     */
    @GET("/imessage/systemlist")
    Call<List<MessageRes>> getsystemlist(@Query("offset") int offset, @Query("limit") int limit);

    @GET("/imessage/likelist")
    Call<List<MessageRes>> getlikelist(@Query("offset") int offset, @Query("limit") int limit);

    @GET("/imessage/commentlist")
    Call<List<MessageRes>> getcommentlist(@Query("offset") int offset, @Query("limit") int limit);

    @GET("/imessage/followlist")
    Call<List<MessageRes>> getfollowlist(@Query("offset") int offset, @Query("limit") int limit);

    class info {
        public int systemcount;
        public int likecount;
        public int commentcount;
        public int followcount;
    }

    /**
     * The single item shape for every list. state, follow and like are ints rather than booleans.
     */
    class MessageRes {
        public String title;
        public String avatar;
        public String content;
        public String img;
        public String date;
        public int state;
        public String key;
        public int type;
        public String rid;
        public String author;
        public String uid;
        public String comment;
        public String video;
        public String stars;
        public String duration;
        public String sImg;
        public String toauthor;
        public String toavatar;
        public int follow;
        public int like;
        public String touid;
    }
}
