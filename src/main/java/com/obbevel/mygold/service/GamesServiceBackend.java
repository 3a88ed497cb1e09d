/*
 * Binds an account, reads task progress, reports play time for a named game and claims a reward by
 * id. Each POST sends its request object as the JSON body, and GetRewardRes can carry an updated
 * TasksResponse back with the reward.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import retrofit2.Call;

public interface GamesServiceBackend {
    class BindAccountReq {
        public String account;
    }

    @POST("/games/bind-user")
    Call<Void> bindUser(@Body BindAccountReq record);

    class State {
        public String name;
        public String reward;
        public int status;
    }

    class TasksResponse {
        public String title;
        public String desc;
        public List<State> progress;
    }

    @GET("/games/tasks")
    Call<TasksResponse> getTasks();

    class ReportGameTimeReq {
        public String game;
        public int time;
    }

    class ReportGameTimeRes {
        public int total;
    }

    @POST("/games/timer")
    Call<ReportGameTimeRes> reportGameTime(@Body ReportGameTimeReq record);

    class GetRewardReq {
        public int id;
    }

    class GetRewardRes {
        public int amount;
        public boolean doubleReward;
        public int balance;
        /**
         * Package-private, unlike every other field here, so code outside this package cannot read
         * it directly.
         */
        TasksResponse tasks;
    }

    @POST("/games/reward")
    Call<GetRewardRes> getReward(@Body GetRewardReq record);
}
