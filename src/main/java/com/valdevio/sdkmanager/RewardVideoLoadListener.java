/*
 * Receives the load result for one reward video request and carries that request's Unity target
 * and message. On success it stores the ad in the manager's view model and shows it at once with a
 * new interaction listener. On an error or a null ad, it clears the manager's inloadVideo flag so
 * another load can start.
 */
package com.valdevio.sdkmanager;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

class RewardVideoLoadListener implements MMAdRewardVideo.RewardVideoAdListener {
    final String message;
    final String gameObjectName;
    final String methodName;
    final GameSDKManager manager;

    RewardVideoLoadListener(GameSDKManager gameSDKManager, String message, String gameObjectName, String methodName) {
        manager = gameSDKManager;
        this.message = message;
        this.gameObjectName = gameObjectName;
        this.methodName = methodName;
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError errorInfo) {
        Log.i("GameSDKManager", "onRewardVideoAdLoadError error:" + errorInfo.toString());
        Log.i("GameSDKManager", "onChanged " + errorInfo.toString());
        // Without this reset, every later onlyLoadVideo call would return at its guard.
        manager.inloadVideo = false;
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        Log.i("GameSDKManager", "onRewardVideoAdLoaded ad:"+mmRewardVideoAd);
        if (mmRewardVideoAd != null) {
            // The ad must be in live data before showRewardVideoAd runs, since that method reads
            // it from there.
            manager.mViewModel.getAdLiveData().setValue(mmRewardVideoAd);
            manager.showRewardVideoAd(manager.getActivity(), new RewardVideoInteractionListener(this));
        } else {
            // A null ad is logged through an MMAdError built with code -100, and the request ends
            // without showing anything.
            Log.i("GameSDKManager", "onChanged " + new MMAdError(-100).toString());
            manager.inloadVideo = false;
        }
    }
}
