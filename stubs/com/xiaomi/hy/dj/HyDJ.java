package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Xiaomi game SDK: it starts at once, opens a session once the user agrees, and
 * logs what it is told.
 */
public class HyDJ {
    private static final String TAG = "HyDJ";
    private static final HyDJ instance = new HyDJ();

    public static void init(Application application, String appId, String appKey, InitCallback callback) {
        Log.i(TAG, "init " + appId);
        callback.onInitCompleted();
    }

    public static HyDJ getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity, SessionReadyCallback callback) {
        Log.i(TAG, "onUserAgreed");
        callback.onSessionReady();
    }

    public void onMainActivityDestory(Activity activity) {
        Log.i(TAG, "onMainActivityDestory");
    }

    public void onTerminate(Application application) {
        Log.i(TAG, "onTerminate");
    }
}
