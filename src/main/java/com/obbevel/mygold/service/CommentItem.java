package com.obbevel.mygold.service;

/**
 * One comment. index is 0 for a root comment, 1 or 2 for a reply and 3 for the "more replies" row;
 * state 4 marks a row not yet inserted.
 */
public class CommentItem {
    public String id;
    public String rowid;
    public String fromuid;
    public String fromnickname;
    public String fromavatar;
    public String touid;
    public String tonickname;
    public String vid;
    public String comment;
    public String stars;
    public String date;
    public int like;
    public int replycount;
    public String count;
    public int index;
    public int state;
}
