package com.obbevel.mygold.service;

import java.util.List;

/**
 * One video of the feed, a profile or a search. date is "yyyy-MM-dd HH:mm:ss" in GMT+8.
 */
public class FeedVideoItem {
    public String uid;
    public String rid;
    public String key;
    public String img;
    public String sImg;
    public String avatar;
    public String author;
    public String title;
    public String stars;
    public String comment;
    public String duration;
    public String date;
    public int follow;
    public int like;
    public String video;
    public boolean live;
    public String liveUrl;
    public String tag;
    public List<UgcVideoServiceBackend.ImageItem> images;

    public FeedVideoItem() {
    }
}
