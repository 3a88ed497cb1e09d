/*
 * Returns the user and privacy policy URLs from the running Application's string resources,
 * falling back to fixed server pages when a resource is empty.
 */
package com.obbevel.mygold.utils;

import android.text.TextUtils;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.Application;

public class PolicyUrls {
    public static String getUserPolicyUrl() {
        String url = Application.get().getString(R.string.USER_POLICY_HTML);
        if (TextUtils.isEmpty(url)) {
            url = "https://api.appserver.example/html/user-policy.html";
        }
        return url;
    }

    public static String getPrivacyPolicyUrl() {
        String url = Application.get().getString(R.string.PRIVACY_POLICY_HTML);
        if (TextUtils.isEmpty(url)) {
            url = "https://api.appserver.example/html/privacy-policy.html";
        }
        return url;
    }
}
