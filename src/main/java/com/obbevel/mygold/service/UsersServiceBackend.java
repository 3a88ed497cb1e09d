package com.obbevel.mygold.service;

import com.obbevel.mygold.my.MessageModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Sign-in, phone binding, real-name check and account endpoints.
 */
public interface UsersServiceBackend {

    final class LoginRequest {
        public LoginRequest(String code, String goldVer, boolean forceRelogin, String wxAppId) {
            this.code = code;
            this.goldVer = goldVer;
            this.forceRelogin = forceRelogin;
            this.wxAppId = wxAppId;
        }

        public String code;
        public String goldVer;
        public boolean forceRelogin;
        public String wxAppId;
    }

    class Faq {
        public String action;
        public String question;
        public String answer;
        public String param0;
        public String param1;
        public String icon;
        public int iconId;
        public int groupNum;
        public int itemViewType;
        public String isShowRed;
    }

    class LoginResponse {
        public boolean success;
        public String token;
        public String uid;
        public String wxOpenId;
        public String message;
        public String rmb;
        public boolean isNew;
        public String error;
        public String exp;
        public String fromPage;
        public String cmGameAccount;
        public String title;
        public String desc;
        public String button;
        public String action;
        public String param0;
        public String param1;
        public boolean isVip;
        public List<String> subTitleList;
        public List<Faq> list;
    }

    @POST("/users/login-device/public")
    Call<LoginResponse> loginWithDevice();

    @POST("/users/login-wechat/public")
    Call<LoginResponse> loginWithWechat(@Body LoginRequest request);

    @POST("/users/change-wx")
    Call<LoginResponse> changeWx(@Body LoginRequest request);

    class UpdateAliYuncengRequest {
        public String deviceToken;
    }

    @POST("/users/aliyunceng")
    Call<Void> updateAliYunceng(@Body UpdateAliYuncengRequest request);

    final class SendCodeRequest {
        public SendCodeRequest(String mobile) {
            this.mobile = mobile;
        }

        public String mobile;
    }

    final class BindMobileRequest {
        public BindMobileRequest(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }

        public String mobile;
        public String code;
    }

    class BindMobileResponse {
        public boolean success;
        public String message;
    }

    @POST("/users/send-code")
    Call<BindMobileResponse> sendCode(@Body SendCodeRequest request);

    @POST("/users/bind-mobile")
    Call<BindMobileResponse> bindMobile(@Body BindMobileRequest request);

    @POST("/users/gongmao/send-code")
    Call<BindMobileResponse> sendGongmaoCode(@Query("phone") String phone);

    class RealNameResponse {
        public int status;
        public String message;
    }

    @POST("/users/gongmao/real-name")
    Call<RealNameResponse> realNameGongmaoRequest(@Query("code") String code, @Query("templateId") String templateId,
            @Query("idcard") String idcard, @Query("name") String name, @Query("phone") String phone);

    @POST("/users/delete")
    Call<Void> deleteUser();

    @GET("/users/messages")
    Call<ArrayList<MessageModel>> getMessageList();
}
