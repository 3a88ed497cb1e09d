package com.obbevel.mygold.service;

import java.util.List;

import ka.f_2;
import ka.t_2;

import retrofit2.d;

public interface MessageServiceBackend {
    @f_2("/imessage/all")
    d<info> getall();

    /**
     * All four list calls take offset and limit and return the same MessageRes type.
     */
    @f_2("/imessage/systemlist")
    d<List<MessageRes>> getsystemlist(@t_2("offset") int offset, @t_2("limit") int limit);

    @f_2("/imessage/likelist")
    d<List<MessageRes>> getlikelist(@t_2("offset") int offset, @t_2("limit") int limit);

    @f_2("/imessage/commentlist")
    d<List<MessageRes>> getcommentlist(@t_2("offset") int offset, @t_2("limit") int limit);

    @f_2("/imessage/followlist")
    d<List<MessageRes>> getfollowlist(@t_2("offset") int offset, @t_2("limit") int limit);

    /**
     * Lowercase name, with one count per list endpoint below.
     */
    class info {
        public int systemcount;
        public int likecount;
        public int commentcount;
        public int followcount;
    }

    /**
     * This one type serves all four lists, so a given list may leave some fields null or 0.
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
