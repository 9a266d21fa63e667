/*
 * Reacts to the show-time events of a loaded reward video, using the Unity target and message
 * stored in the RewardVideoLoadListener that created it. Most events are only logged. onAdShown
 * empties the view model's ad slot, and onAdReward sends the reward text to Unity through
 * callUnity.
 */
package com.valdevio.sdkmanager;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * Sends the reward to Unity once per viewing, on the ad SDK's reward grant.
 */
class RewardVideoInteractionListener implements MMRewardVideoAd.RewardVideoAdInteractionListener {
    /**
     * Gives access to the Unity target, the message and the manager chosen when the load started.
     */
    final RewardVideoLoadListener loadListener;

    RewardVideoInteractionListener(RewardVideoLoadListener listener) {
        loadListener = listener;
    }

    @Override

    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
        Log.i("GameSDKManager", "onAdClicked ");
    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        Log.i("GameSDKManager", "onAdClosed ");
    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        Log.i("GameSDKManager", "onAdError " + mmAdError.toString());
    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
        Log.i("GameSDKManager", "onAdReward ");
        // A null message, as from a direct load for a method other than addGEM, sends "true";
        // otherwise the stored text is sent, for example "50" from the dialog's video button.
        if(loadListener.message != null){
            GameSDKManager.callUnity(loadListener.gameObjectName, loadListener.methodName, loadListener.message);
        }else {
            GameSDKManager.callUnity(loadListener.gameObjectName, loadListener.methodName, "true");
        }
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        // Clears the ad slot once the ad is on screen, so the view model no longer holds the ad
        // that was shown.
        loadListener.manager.mViewModel.getAdLiveData().setValue(null);
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
        Log.i("GameSDKManager", "onAdVideoComplete ");
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
        Log.i("GameSDKManager", "onAdVideoSkipped ");
    }
}
