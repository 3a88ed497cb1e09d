/*
 * Fetches the FAQ list as a bare JSON array. Each Faq carries a question, an answer and an action
 * string with two parameters.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.http.GET;

import retrofit2.Call;

public interface FaqsServiceBackend {
    final class Faq {
        public String question;
        public String answer;
        public String action;
        public String param0;
        public String param1;
    }

    @GET("/faqs/")
    Call<List<Faq>> getFaqs();
}
