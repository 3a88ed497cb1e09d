package com.obbevel.mygold.service;

import java.util.List;

import ka.f_2;

import retrofit2.d;

public interface FaqsServiceBackend {
    final class Faq {
        public String question;
        public String answer;
        public String action;
        public String param0;
        public String param1;
    }

    /**
     * Returns a bare list with no wrapper, so there is no status or message to check.
     */
    @f_2("/faqs/")
    d<List<Faq>> getFaqs();
}
