/*
 * Reports the push client id and token, and handles push-message rewards. init and reward both
 * return code, gold and balance in info, and reward sends its double flag as a query integer
 * rather than a body.
 */
package com.obbevel.mygold.service;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

public interface PushServiceBackend {

    class info {
        public int code;
        public int gold;
        public int balance;
    }

    @POST("/pushmessages/info")
    Call<info> init();

    class UpdateCidReq {
        public String cid;
    }

    @POST("/push/update-cid/public")
    Call<Void> updateCid(@Body UpdateCidReq record);

    /**
     * The only constructor takes the token, so a request cannot be built without one.
     */
    final class UpdatePushTokenRequest {
        public UpdatePushTokenRequest(String getuiToken) {
            this.getuiToken = getuiToken;
        }

        public String getuiToken;
    }

    @POST("/push/tokens")
    Call<Void> updatePushToken(@Body UpdatePushTokenRequest record);

    @POST("/pushmessages/reward")
    Call<info> reward(@Query("double") int doubleX);

    @POST("/pushmessages/openpush")
    Call<Void> openpush();

}
