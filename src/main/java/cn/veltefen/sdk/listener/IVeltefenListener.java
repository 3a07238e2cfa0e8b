/*
 * Main SDK callback interface: initialization result with update version and link, account uid,
 * and reward-ad load and play state changes keyed by slot id.
 */
package cn.veltefen.sdk.listener;

import cn.veltefen.sdk.AdConstants;

public interface IVeltefenListener {
    void onInit(int code, String message, String versionCode, String updateUrl);
    void onAccountListener(String uid);
    void onRewardAdLoadStateChanged(String adSlotId, AdConstants.RewardLoadState loadState);
    /**
     * Carries the play state together with reward validity, amount and an error message.
     */
    void onRewardAdPlayStateChanged(String adSlotId, AdConstants.RewardPlayState playState, boolean isRewardValid, int rewardAmount, String errorMsg);
}
