package com.obbevel.mygold.service;

import com.obbevel.mygold.child.ChildNovelModel;
import com.obbevel.mygold.drama.rongliang.RongLiangDetailListModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Video home panel, drama unlocking and the reading rewards.
 */
public interface ReadTimerBackend {

    class EggRewardResponse {
        public int amount;
    }

    @POST("/readtimer/egg-reward")
    Call<EggRewardResponse> reportEggReward();

    class VideoHomeInfoRes {
        public String avatar;
        public int level;
        public String balance;
        public boolean useV3;
        public boolean unlockAll;
        public int playStyle;
        public boolean showWithdraw;
        public String wdTip;
        public String wdAction;
        public String wdParam0;
        public String wdParam1;
        public boolean showTasks;
        public boolean taskHot;
        public String taskName;
        public String taskDesc;
        public String taskAction;
        public String taskParam0;
        public String taskParam1;
        public boolean showSign;
        public boolean signHot;
        public String signTitle;
        public String signDesc;
        public String sgTip;
        public String signAction;
        public String signParam0;
        public String signParam1;
        public boolean showCat;
        public boolean catHot;
        public String catTips;
        public String catDesc;
        public String catAction;
        public String catParam0;
        public String catParam1;
        public boolean vipShow;
        public boolean vipHot;
        public boolean vipFinger;
        public String vipTitle;
        public String vipAction;
        public String vipParam0;
        public String vipParam1;
        public String savingTitle;
        public String savingDesc;
        public boolean savingHot;
        public String savingAction;
        public String savingParam0;
        public String savingParam1;
        public boolean finger1;
        public boolean finger2;
        public boolean finger3;
        public boolean finger4;
        public String autoAction;
        public String autoParam0;
        public String autoParam1;
        public String autoParam2;
    }

    @GET("/readtimer/video-home")
    Call<VideoHomeInfoRes> getVideoHomeInfo(@QueryMap Map<String, String> params);

    @POST("/readtimer/drama-comment")
    Call<Void> commentDrama(@Query("id") String id, @Query("src") String src, @Query("key") String key);

    @POST("/readtimer/drama-sex")
    Call<Integer> reportDramaSex(@Query("value") String value);

    @GET("/readtimer/rongliang-dramas/detail")
    Call<RongLiangDetailListModel> getRongliangDramasDetail(@Query("dramaId") String dramaId, @Query("offset") int offset,
            @Query("limit") int limit);

    @GET("/readtimer/novels")
    Call<List<ChildNovelModel>> getNovelList();

    class TryUnlockDramaRes {
        public boolean requireLogin;
        public String title;
        public String button;
        public boolean showAd;
        public int adType;
        public String adCode;
        public int likes;
    }

    @GET("/readtimer/drama-unlock/try")
    Call<TryUnlockDramaRes> tryUnlockDrama(@Query("dramaSrc") String dramaSrc, @Query("dramaId") String dramaId,
            @Query("dramaPos") String dramaPos, @Query("scene") String scene, @Query("refer") String refer);

    class UnlockDramaReq {
        public String dramaSrc;
        public String dramaId;
        public String dramaPos;
        public String refer;
        public String image;
    }

    class UnlockDramaRes {
        public int unlockCount;
        public String exp;
        public String rmb;
        public String message;
        public String preloadAd;
        public String preloadTADV;
        public int preloadAdType;
    }

    @POST("/readtimer/drama-unlock")
    Call<UnlockDramaRes> unlockDrama(@Body UnlockDramaReq req);
}
