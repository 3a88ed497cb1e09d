/*
 * Fetches the current task and binds a mobile number, reusing the request and response types
 * declared in UsersServiceBackend.
 */
package com.obbevel.mygold.service;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import retrofit2.Call;

public interface JdCpaServiceBackend {
    class Task {
        public String url;
        public String pkg;
        public String phone;
        public int curStep;
        public String title;
        public String readme;
    }

    @GET("/jdcpa/task")
    Call<Task> getTask();

    @POST("/jdcpa/bind-mobile")
    Call<UsersServiceBackend.BindMobileResponse> bindMobile(@Body UsersServiceBackend.BindMobileRequest bindMobileRequest);
}
