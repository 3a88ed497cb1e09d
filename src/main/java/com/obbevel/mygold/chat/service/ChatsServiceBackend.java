package com.obbevel.mygold.chat.service;

import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.service.UsersServiceBackend;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Chat home, red packets, sign-in, withdraw and the duoduo rooms and goods.
 */
public interface ChatsServiceBackend {

    class BaseRes {
        public int error;
        public String message;
    }

    class ChatEnter {
        public String action;
        public String param0;
        public String param1;
        public String time;
        public String desc;
        public String count;
        public String image;
        public String title;
        public String type;
        public String owner;
        public int style;
        public int progress;
        public List<TasksServiceBackend.PacketInfo> packets;
    }

    class GetChatEntersRes {
        public String abortText;
        public String action;
        public String param0;
        public String param1;
        public String name;
        public String avatar;
        public String uid;
        public String scoreText;
        public int progress;
        public String level;
        public String money;
        public List<ChatEnter> items;
    }

    @GET("/mychat/chats/enters")
    Call<GetChatEntersRes> getTasks(@Query("offset") int offset, @Query("size") int size);

    class RedPacketRecode {
        public String avatar;
        public String name;
        public String time;
        public String reward;
        public String uid;
    }

    class GetRedpacketRes {
        public String id;
        public int state;
        public String action;
        public int style;
        public String dismissAction;
        public String dismissParam0;
        public String dismissParam1;
        public String avatar;
        public String title;
        public String desc;
        public String more;
        public String button2;
        public String message;
        public boolean nologin;
        public boolean requireAd;
        public String requireAdTitle;
        public String requireAdMessage;
        public String requireAdCancel;
        public String requireAdOk;
        public String useHpTitle;
        public String useHpMessage;
        public String useHpCancel;
        public String useHpOk;
        public String reward;
        public String unit;
        public String balance;
        public String resBt1;
        public String resBt1Act;
        public String resBt1P0;
        public String resBt1P1;
        public String resBt2;
        public String resBt2Flag;
        public String resBt2Act;
        public String resBt2P0;
        public String resBt2P1;
        public List<RedPacketRecode> recodes;
    }

    class OpenRedpacketRes extends GetRedpacketRes {
    }

    @GET("/mychat/redpackets/info")
    Call<GetRedpacketRes> getRedpacket(@Query("id") String id, @Query("reload") boolean reload, @Query("ad") String adId,
            @Query("roomType") String roomType, @Query("roomId") String roomId);

    @POST("/mychat/redpackets/open")
    Call<OpenRedpacketRes> openRedpacket(@Query("id") String id, @Query("userId") String userId,
            @Query("requireBalance") int requireBalance);

    class SignInfoItem {
        public String title;
        public String desc;
        public String button;
        public String type;
    }

    class WithdrawConfigItem {
        public String rmb;
        public String privilege;
        public String rmbText;
        public String rmbText3;
        public String title;
        public boolean enable;
        public int flag;
        public String flagText;
        public String note;
        public int progress;
        public boolean used;
        public int colorflag;
        public String action;
        public String param0;
        public boolean big;
        public String unit;
        public String flag1;
        public String flag2;
        public String note1;
        public String button;
        public boolean requireAd;
        public String speed;
        public List<SignInfoItem> items;
    }

    class GetMoneyInfoRes {
        public int error;
        public String message;
        public String moreNote;
        public String moreNote2;
        public String button;
        public String money;
        public String note;
        public String name;
        public int amount;
        public boolean enableWithdraw;
        public String defaultMessage;
        public int max;
        public int min;
        public boolean decrActive;
        public String reAskTitle;
        public String reAskOk;
        public String reAskCancel;
        public String dismissAction;
        public String dismissParam0;
        public String dismissParam1;
        public String title0;
        public String title1;
        public String title2;
        public String title3;
        public String title4;
        public String desc;
        public boolean hot;
        public String action;
        public String param0;
        public String param1;
        public boolean descIcon;
        public String noteAction;
        public String noteParam0;
        public String noteParam1;
        public List<WithdrawConfigItem> items;
    }

    @GET("/mychat/withdraw/info")
    Call<GetMoneyInfoRes> geWithdrawInfo();

    @GET("/mychat/withdraw/info-v2")
    Call<GetMoneyInfoRes> geWithdrawInfoV2();

    @GET("/mychat/withdraw/info-v3")
    Call<GetMoneyInfoRes> geWithdrawInfoV3(@Query("key") String key);

    class WithdrawReq {
        public String amount;
        public String deviceToken;
        public String privilege;
        public String speed;
    }

    @POST("/mychat/withdraw/orders")
    Call<BaseRes> withdraw(@Body WithdrawReq req);

    class WithdrawRes {
        public int error;
        public String message;
        public String button;
        public String url;
        public String action;
        public String param0;
        public String rmb;
        public String userName;
        public String lvFlag;
        public String noticeTitle;
        public String noticeDesc;
        public String noticeAction;
        public String noticeParam0;
        public String noticeParam1;
        public String title1;
        public String title2;
        public String title3;
        public String title4;
    }

    @POST("/mychat/withdraw/orders-v2")
    Call<WithdrawRes> withdrawV2(@Body WithdrawReq req);

    class MoneyLog {
        public String title;
        public String amountText;
        public int amount;
        public String desc;
        public boolean remind;
        public String time;
    }

    class GetMoneyLogsRes {
        public boolean enableWithdraw;
        public String money;
        public String note;
        public String moreNote;
        public boolean v2;
        public List<MoneyLog> items;
    }

    @GET("/mychat/money/logs")
    Call<GetMoneyLogsRes> getMoneyLogs(@Query("start") int start, @Query("size") int size);

    class GetUserInfoRes {
        public String name;
        public String uid;
        public String money;
        public boolean showMoney;
        public boolean showFollow;
        public boolean showLike;
        public String avatar;
    }

    @GET("/mychat/users/info")
    Call<GetUserInfoRes> getUserInfo();

    @GET("/mychat/users/info-vip")
    Call<UsersServiceBackend.LoginResponse> getUserInfoVip();

    class AdRecode {
        public String adInfo;
        public String roomType;
        public String roomId;
        public String msgId;
        public String adPos;
        public String msgUid;
        public int time;
    }

    class ReportRewardReq {
        public List<String> recodes;
    }

    class ReportRewardRes {
        public int error;
        public String message;
        public Map<String, String> mInfo;
        public int level;
        public int levelRequire;
        public int balance;
        public int xp;
        public int levelPass;
        public String reward;
        public String desc;
        public String tips;
        public String tipsId;
        public String rewardNum;
        public int progress;
        public String noticeTitle;
        public String noticeDesc;
        public String goRate;
        public int type;
        public String lvTitle;
        public String lvDesc;
        public String reward2;
        public String wddlg;
        public String username;
        public String lvFlag;
    }

    @POST("/mychat/ads/report-reward")
    Call<ReportRewardRes> reportReward(@Body ReportRewardReq req);

    class TaskRewardReq {
        public String key;
        public String ad;
    }

    class TaskRewardRes {
        public int error;
        public String reward;
        public String desc;
        public String message;
    }

    @POST("/mychat/tasks/reward")
    Call<TaskRewardRes> taskReward(@Body TaskRewardReq req);

    class SignV3Item {
        public String name;
        public boolean done;
        public boolean today;
        public String title;
        public String desc;
        public String note;
        public int progress;
    }

    class GetSignV3Info {
        public int error;
        public String message;
        public int type;
        public String title;
        public String button;
        public String tip;
        public String action;
        public String param0;
        public String param1;
        public List<SignV3Item> items;
    }

    @GET("/mychat/sign/v3")
    Call<GetSignV3Info> getSignV3Info(@Query("type") String type);

    class GetRewardRes {
        public int error;
        public String message;
        public String action;
        public String param0;
        public String param1;
        public String title;
        public String desc;
        public String button;
        public int style;
    }

    @POST("/mychat/messages/reward")
    Call<GetRewardRes> getReward(@Query("type") String type, @Query("msgId") String msgId);

    class GetSelectSignInfoRes {
        public int error;
        public String message;
        public String amount;
        public String name;
        public List<SignInfoItem> items;
    }

    @GET("/mychat/sign/select")
    Call<GetSelectSignInfoRes> getSelectSignInfo();

    class ConfirmDialogConfig {
        public String title;
        public String desc;
        public String button;
        public String cancel;
        public String action;
        public String param0;
        public String param1;
    }

    class RoomItem {
        public String roomId;
        public String roomType;
        public String name;
        public String avatar;
        public String members;
        public String score;
        public String tag1;
        public String tag2;
        public int status;
    }

    class FindRoomsRes {
        public List<RoomItem> items;
    }

    @GET("/mychat/rooms/find")
    Call<FindRoomsRes> findRooms(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    @GET("/mychat/rooms/mine")
    Call<FindRoomsRes> listMyRooms(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    class RequestRoomReq {
        public String roomId;
        public String roomType;
    }

    class JoinRoomRes {
        public int error;
        public String message;
    }

    @POST("/mychat/rooms/join")
    Call<JoinRoomRes> joinRoom(@Body RequestRoomReq req);

    class Good {
        public int id;
        public String icon;
        public String title;
        public String desc;
        public String counts;
        public String date;
    }

    @GET("/mychat/score/goods")
    Call<List<Good>> getGoods(@Query("condition") String condition, @Query("offset") int offset, @Query("limit") int limit);

    @POST("/mychat/score/exchange")
    Call<BaseRes> scoreExchange(@Query("id") int id);
}
