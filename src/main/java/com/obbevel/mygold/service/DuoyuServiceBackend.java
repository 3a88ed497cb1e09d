package com.obbevel.mygold.service;

import java.util.List;

import ka.f_2;
import ka.t_2;

import retrofit2.d;

public interface DuoyuServiceBackend {

    /**
     * status_code and message come alongside data, and data may be null.
     */
    class GetListRes {
        public String message;
        public int status_code;
        public List<AdItem> data;
    }

    class AdItem {
        public int advert_id;
        public String title;
        public String fast_earn_price_desc;
        public int line_status;
        public String new_play_txt;
        public String limit_new_price;
        public String product_icon;
        public String period;
        public String product_introduction;
        public String package_url;
        public String member_income;
        public int serve_start;
        public int serve_end;
        public String isbn;
        public int cid;
    }

    /**
     * The full URL points at a host separate from the app server. The caller must supply sign;
     * nothing here computes it.
     */
    @f_2("https://api.ads66.com/api/attends")
    d<DuoyuServiceBackend.GetListRes> attends(@t_2("media_id") String key, @t_2("user_id") String user_id,
            @t_2("device_ids") String deviceIds,@t_2("device_type") String device_type,
            @t_2("page") int page, @t_2("size") int size, @t_2("sign") String sign);

    /**
     * Takes the same seven parameters and returns the same type as attends; only the path differs.
     */
    @f_2("https://api.ads66.com/api/fast_earn")
    d<DuoyuServiceBackend.GetListRes> getQuickEarnList(@t_2("media_id") String key, @t_2("user_id") String user_id,
            @t_2("device_ids") String deviceIds,@t_2("device_type") String device_type,
            @t_2("page") int page, @t_2("size") int size, @t_2("sign") String sign);
}
