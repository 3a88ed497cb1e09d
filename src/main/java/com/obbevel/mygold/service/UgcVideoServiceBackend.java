package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * User videos and posts: search, follows, likes, comments, profiles and uploads.
 */
public interface UgcVideoServiceBackend {

    class SearchRes {
        public String uid;
        public String avatar;
        public String author;
        public String followers;
        public int follow;
    }

    @GET("/ugc/search/users")
    Call<List<SearchRes>> searchList(@Query("uuid") String uuid, @Query("keyword") String keyword,
            @Query("offset") int offset, @Query("limit") int limit, @Query("type") int type);

    @GET("/ugc/search/videos")
    Call<List<FeedVideoItem>> searchvideoList(@Query("uuid") String uuid, @Query("keyword") String keyword,
            @Query("offset") int offset, @Query("limit") int limit, @Query("type") int type);

    @GET("/ugc/hot/videos")
    Call<List<FeedVideoItem>> hotVideoList();

    @GET("/ugc/hot/users")
    Call<List<SearchRes>> hotList();

    @POST("/ugc/follow")
    Call<Void> follow(@Query("uid") String uid, @Query("key") String key, @Query("rid") String rid, @Query("ts") long ts);

    @POST("/ugc/unfollow")
    Call<Void> unFollow(@Query("uid") String uid, @Query("key") String key, @Query("rid") String rid, @Query("ts") long ts);

    @GET("/ugc/follow/videos")
    Call<List<FeedVideoItem>> getMyFollow(@Query("offset") int offset, @Query("limit") int limit);

    @GET("/ugc/users/list")
    Call<List<SearchRes>> getUserList(@Query("uid") String uid, @Query("offset") int offset, @Query("limit") int limit,
            @Query("source") int source);

    @GET("/ugc/users/videos")
    Call<List<FeedVideoItem>> getUserVideos(@Query("uid") String uid, @Query("offset") int offset, @Query("limit") int limit);

    @GET("/ugc/users/likes")
    Call<List<FeedVideoItem>> getUserLikes(@Query("uid") String uid, @Query("offset") int offset, @Query("limit") int limit);

    class GetProfileRes {
        public int state;
        public String avatar;
        public String nickname;
        public String desc;
        public String follower;
        public String follow;
        public String video;
        public String stars;
    }

    @GET("/ugc/users/profile")
    Call<GetProfileRes> getProfile(@Query("uid") String uid);

    @GET("/ugc/comments")
    Call<List<CommentItem>> getCommentList(@Query("id") String id, @Query("offset") int offset, @Query("limit") int limit);

    @POST("/ugc/like")
    Call<Void> like(@Query("id") String id, @Query("rid") String rid, @Query("ts") long ts);

    @POST("/ugc/unlike")
    Call<Void> unLike(@Query("id") String id, @Query("rid") String rid, @Query("ts") long ts);

    @POST("/ugc/comments")
    Call<CommentItem> createComment(@Query("content") String content, @Query("videoId") String videoId,
            @Query("parentId") String parentId, @Query("targetUserId") String targetUserId,
            @Query("commentType") int commentType, @Query("targetName") String targetName, @Query("ts") long ts,
            @Query("sourceType") int sourceType);

    class ProfileRes {
        public String uid;
        public String avatar;
        public String author;
        public String desc;
        public String mobile;
        public boolean idcard_checked;
    }

    @GET("/ugc/userinfo")
    Call<ProfileRes> userinfo();

    class EditAvatarRes {
        public int code;
        public String avatar;
    }

    class EditAuthorRes {
        public int code;
        public String author;
    }

    @POST("/ugc/userinfo/avatar")
    Call<EditAvatarRes> editavatar();

    @POST("/ugc/userinfo/author")
    Call<EditAuthorRes> editauthor(@Query("author") String author, @Query("type") int type);

    class GetUploadPathRes {
        public String url;
        public String contentType;
    }

    @GET("/ugc/upload-path/image")
    Call<GetUploadPathRes> getImgUploadPath(@Query("ext") String ext);

    @GET("/ugc/upload-path/idcard")
    Call<GetUploadPathRes> getUploadIdcard(@Query("ext") String ext, @Query("side") String side);

    @POST("/ugc/idcard")
    Call<EditAvatarRes> editidcard(@Query("side") String side);

    @POST("/ugc/idcard/commit")
    Call<EditAvatarRes> commitidcard();

    class ImageItem {
        public String image;
        public String simage;
        public int width;
        public int height;
        public boolean isLong;
    }

    @GET("/ugc/upload-path/media")
    Call<List<GetUploadPathRes>> getUploadPathV2(@Query("mediaType") int mediaType, @Query("ext") String ext);

    @POST("/ugc/videos")
    Call<FeedVideoItem> createVideoV2(@Query("mediaType") int mediaType, @Query("tag") String tag,
            @Query("content") String content, @Query("md5") String md5);

    class TagItem {
        public String tag;
        public String count;
    }

    @GET("/ugc/tags")
    Call<List<TagItem>> getTags(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);
}
