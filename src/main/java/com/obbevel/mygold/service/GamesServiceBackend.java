package com.obbevel.mygold.service;

import java.util.List;

import ka.a_2;
import ka.f_2;
import ka.o_2;

import retrofit2.d;

public interface GamesServiceBackend {
    class BindAccountReq {
        public String account;
    }

    @o_2("/games/bind-user")
    d<Void> bindUser(@a_2 BindAccountReq record);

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

    @f_2("/games/tasks")
    d<TasksResponse> getTasks();

    class ReportGameTimeReq {
        public String game;
        public int time;
    }

    class ReportGameTimeRes {
        public int total;
    }

    /**
     * Sends the game name and an int time, and returns only the running total.
     */
    @o_2("/games/timer")
    d<ReportGameTimeRes> reportGameTime(@a_2 ReportGameTimeReq record);

    class GetRewardReq {
        public int id;
    }

    class GetRewardRes {
        public int amount;
        public boolean doubleReward;
        public int balance;
        /**
         * Unlike the other fields, this one has package access, not public.
         */
        TasksResponse tasks;
    }

    @o_2("/games/reward")
    d<GetRewardRes> getReward(@a_2 GetRewardReq record);
}
