package com.obbevel.mygold.service.duoduo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DUserInfoServiceBackend {
    class InviteActivityInfoModel {
        public String share_text;
        public String head_image;
        public String skill_image;
        public String status_desc;
        public String invite_code;
        public String skills;
        public String rules;
    }

    @GET("/duoduo/invite/info")
    Call<InviteActivityInfoModel> inviteInfo();
}
