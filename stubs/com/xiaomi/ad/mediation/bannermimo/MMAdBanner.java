package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad SDK's banner loader: a load hands back one banner on the main thread,
 * or an error when the device is offline.
 */
public class MMAdBanner {
    private final Context context;

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError errorInfo);

        void onBannerAdLoaded(List<MMBannerAd> adList);
    }

    public MMAdBanner(Context context, String positionId) {
        this.context = context;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onBannerAdLoadError(new MMAdError(-1));
                    return;
                }
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.getBannerContainer())));
            }
        });
    }
}
