// Stand-in for the Baidu ad SDK bid-notice callback (com.baidu.mobads.sdk.api.BiddingListener).
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean isSucceed, String msg, HashMap<String, Object> extMap);
}
