package com.obbevel.mygold.service;

import ka.a_2;
import ka.f_2;
import ka.o_2;

import retrofit2.d;

/**
 * Getting and using a key share the same path. Request and Response each hold only key.
 */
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

    @f_2("/kouling/")
    d<Response> getKey();

    @o_2("/kouling/")
    d<UsedResponse> use(@a_2 Request record);
}
