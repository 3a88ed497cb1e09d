/*
 * GET /kouling/ returns a key, and POST /kouling/ sends a key back and receives the resulting
 * balance, reward and message. Request and Response each hold only that key string.
 */
package com.obbevel.mygold.service;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import retrofit2.Call;

public interface KouLingInjectBackend {
    final class Request {
        public String key;
    }

    final class Response {
        public String key;
    }

    final class UsedResponse {
        public int balance;
        public String reward;
        public String message;
    }

    @GET("/kouling/")
    Call<Response> getKey();

    @POST("/kouling/")
    Call<UsedResponse> use(@Body Request record);
}
