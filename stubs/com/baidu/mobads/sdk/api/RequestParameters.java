// Stand-in for the Baidu ad SDK request options (com.baidu.mobads.sdk.api.RequestParameters) and its Builder.
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParameters {
    private final Map<String, String> custExt = new LinkedHashMap<>();
    private int downloadAppConfirmPolicy;

    public static class Builder {
        private final RequestParameters parameters = new RequestParameters();

        public Builder addCustExt(String key, String value) {
            parameters.custExt.put(key, value);
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            parameters.downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }

        @Override
        public String toString() {
            return "RequestParameters" + parameters.custExt;
        }
    }
}
