/*
 * Fetches two paged lists from an external host. Both endpoints return the same GetListRes
 * envelope of status_code, message and AdItem data. Each call takes the same seven parameters,
 * including a sign value the caller must compute beforehand, so the two methods differ only in
 * path.
 */
package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

public interface DuoyuServiceBackend {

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
     * The absolute URL sends this request to this host whatever the base URL is. page and size are
     * ints and are always sent, while Retrofit drops a null string argument from the query.
     */
    @GET("https://api.ads66.com/api/attends")
    Call<DuoyuServiceBackend.GetListRes> attends(@Query("media_id") String key, @Query("user_id") String user_id,
            @Query("device_ids") String deviceIds,@Query("device_type") String device_type,
            @Query("page") int page, @Query("size") int size, @Query("sign") String sign);

    /**
     * Same parameter order as attends. Five of the parameters are Strings, so swapping two of them
     * still compiles; keep the order intact.
     */
    @GET("https://api.ads66.com/api/fast_earn")
    Call<DuoyuServiceBackend.GetListRes> getQuickEarnList(@Query("media_id") String key, @Query("user_id") String user_id,
            @Query("device_ids") String deviceIds,@Query("device_type") String device_type,
            @Query("page") int page, @Query("size") int size, @Query("sign") String sign);
}
