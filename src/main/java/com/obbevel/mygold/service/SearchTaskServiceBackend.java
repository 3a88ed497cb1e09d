package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchTaskServiceBackend {
    class SearchWord {
        public String word;
        public String url;
        public String note;
        public int interval;
        public int flag;
    }

    class TaskInfo {
        public String reward;
        public String desc;
        public int progress;
        public String progressText;
        public List<SearchWord> words;
    }

    @GET("/search-tasks/info")
    Call<TaskInfo> getTaskInfo(@Query("showHint") int showHint);

    class CompleteReq {
        public String word;
        public String title;
        public String url;
    }

    class CompleteRes {
        public String desc;
        public boolean done;
        public String message;
        public String reward;
    }

    @POST("/search-tasks/complete")
    Call<CompleteRes> completePage(@Body CompleteReq req);
}
