// Stand-in for the Pangle/CSJ SDK dislike dialog type (com.bytedance.sdk.openadsdk.TTAdDislike) and its callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
