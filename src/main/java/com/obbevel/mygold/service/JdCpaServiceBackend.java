package com.obbevel.mygold.service;

import ka.a_2;
import ka.f_2;
import ka.o_2;

import retrofit2.d;

public interface JdCpaServiceBackend {
    class Task {
        public String url;
        public String pkg;
        public String phone;
        public int curStep;
        public String title;
        public String readme;
    }

    @f_2("/jdcpa/task")
    d<Task> getTask();

    /**
     * Reuses the request and response types from UsersServiceBackend rather than defining its own.
     */
    @o_2("/jdcpa/bind-mobile")
    d<UsersServiceBackend.BindMobileResponse> bindMobile(@a_2 UsersServiceBackend.BindMobileRequest bindMobileRequest);
}
