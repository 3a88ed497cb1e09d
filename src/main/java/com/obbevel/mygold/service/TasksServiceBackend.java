package com.obbevel.mygold.service;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TasksServiceBackend {
    /**
     * state 1 shows the reward, 2 the button, 3 title and reward.
     */
    class PacketInfo {
        public int state;
        public String reward;
        public String button;
        public String title;
        public String desc;
    }

    class TaskRewardRes {
        public int error;
        public String reward;
        public String desc;
        public String message;
    }

    @POST("/tasks/calendar")
    Call<Void> updateCalendar(@Query("type") String type);
}
