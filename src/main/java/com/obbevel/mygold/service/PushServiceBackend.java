package com.obbevel.mygold.service;

import ka.a_2;
import ka.o_2;
import ka.t_2;

import retrofit2.d;

public interface PushServiceBackend {

    /**
     * Shares the lowercase name info with MessageServiceBackend.info but is a separate class.
     */
    class info {
        public int code;
        public int gold;
        public int balance;
    }

    @o_2("/pushmessages/info")
    d<info> init();

    class UpdateCidReq {
        public String cid;
    }

    @o_2("/push/update-cid/public")
    d<Void> updateCid(@a_2 UpdateCidReq record);

    final class UpdatePushTokenRequest {
        /**
         * Sets only getuiToken; the token may be null if the caller passes null.
         */
        public UpdatePushTokenRequest(String getuiToken) {
            this.getuiToken = getuiToken;
        }

        public String getuiToken;
    }

    @o_2("/push/tokens")
    d<Void> updatePushToken(@a_2 UpdatePushTokenRequest record);

    /**
     * The Java parameter is named doubleX because double is a keyword. The value goes out under
     * the name "double".
     */
    @o_2("/pushmessages/reward")
    d<info> reward(@t_2("double") int doubleX);

    @o_2("/pushmessages/openpush")
    d<Void> openpush();

}
