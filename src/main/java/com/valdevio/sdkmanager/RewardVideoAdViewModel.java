/*
 * Holds one MMAdRewardVideo for the portrait slot, created together with the view model, and a
 * LiveData slot for the ad it loads. GameSDKManager sets the Activity and calls loadAd. Its load
 * listener then stores the loaded ad in adLiveData, and showRewardVideoAd reads it back from there
 * to show it.
 */
package com.valdevio.sdkmanager;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoAdViewModel extends AndroidViewModel {

    private MutableLiveData<MMRewardVideoAd> adLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> isClickLiveData = new MutableLiveData<>();
    private MMAdRewardVideo rewardVideoAd;
    private Activity activity;

    public RewardVideoAdViewModel(@NonNull Application application) {
        super(application);
        // onCreate is called right after construction, before any loadAd call uses this object.
        rewardVideoAd = new MMAdRewardVideo(getApplication(), GameSDKManager.PORTRAIT_POS_ID);
        rewardVideoAd.onCreate();
    }

    public MutableLiveData<MMRewardVideoAd> getAdLiveData() {
        return adLiveData;
    }

    /**
     * Asks for a 1080 x 1920 video in a view of the same size with a reward count of 5; success or
     * failure goes to the given listener.
     */
    public void loadAd(Boolean isPortrait, MMAdRewardVideo.RewardVideoAdListener rewardVideoLoadListener) {

        MMAdConfig rewardVideoAdConfig = new MMAdConfig();
        rewardVideoAdConfig.supportDeeplink = true;
        rewardVideoAdConfig.imageHeight = 1920;
        rewardVideoAdConfig.imageWidth = 1080;
        rewardVideoAdConfig.viewWidth = 1080;
        rewardVideoAdConfig.viewHeight = 1920;
        rewardVideoAdConfig.rewardCount = 5;
        rewardVideoAdConfig.rewardName = "金币";
        rewardVideoAdConfig.userId = "test1234";
        // Reads the Activity stored by setActivity, so that call must come first;
        // GameSDKManager.onlyLoadVideo keeps this order.
        rewardVideoAdConfig.setRewardVideoActivity(activity);

        rewardVideoAd.load(rewardVideoAdConfig, rewardVideoLoadListener);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
