package app.ads;

import android.os.Bundle;

public class RewardResult {
    public int errorCode;
    public String errorMsg;
    public String rewardName;
    public float rewardAmount;
    public float rewardPropose;

    /**
     * Missing keys yield 0, 0f or null, the Bundle getter defaults. A null bundle throws.
     */
    public RewardResult(Bundle bundle){
        this.errorCode = bundle.getInt("reward_extra_key_error_code");
        this.errorMsg = bundle.getString("reward_extra_key_error_msg");
        this.rewardName = bundle.getString("reward_extra_key_reward_name");
        this.rewardAmount = bundle.getFloat("reward_extra_key_reward_amount");
        this.rewardPropose = bundle.getFloat("reward_extra_key_reward_propose");
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
