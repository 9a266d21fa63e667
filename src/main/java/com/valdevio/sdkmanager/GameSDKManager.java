/*
 * Bridges a Unity game to the HyDJ game SDK and the ad mediation SDK through one lazily created
 * shared instance. init starts both SDKs from the Application. alertUserAgreement then passes the
 * player's consent to HyDJ and remembers it in shared preferences. Unity's current Activity is
 * read by reflection in getActivity and cached, and banner changes are posted to it with
 * runOnUiThread. loadBanner adds a bottom FrameLayout to that Activity, and a Handler retries
 * every DELAY milliseconds while no banner is held. loadVideo and onlyLoadVideo load a reward
 * video through RewardVideoAdViewModel, and results go back to Unity through callUnity.
 */
package com.valdevio.sdkmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;
import androidx.lifecycle.ViewModelProvider;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;
import com.xiaomi.hy.dj.SessionReadyCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class GameSDKManager implements LifecycleOwner {
    /**
     * Shared instance, created on the first getInstance call and kept for the rest of the process.
     */
    private static GameSDKManager gameSDKManager;
    private final String TAG = GameSDKManager.class.getSimpleName();
    //appId
    private final String APP_ID = "YOUR_APP_ID";
    //Appkey
    private final String APP_KEY = "YOUR_APP_KEY";
    //sessionId回调
    private SessionReadyCallback callback = new SessionReadyCallback() {
        // Only logs; the same callback object goes to HyDJ.onUserAgreed both when consent is
        // already stored and when the player taps agree.
        @Override
        public void onSessionReady() {
            Log.e(TAG, "onSessionReady: session 准备好了，可执行其它逻辑");
        }
    };
    // 广告位Id
    public final static String PORTRAIT_POS_ID = "YOUR_PORTRAIT_POSITION_ID";
    /**
     * Ad slot passed to MMAdBanner in loadBanner; PORTRAIT_POS_ID above is read by
     * RewardVideoAdViewModel for reward videos.
     */
    public final static String BANNER_POSITION_ID = "YOUR_BANNER_POSITION_ID";
    /**
     * Replaced by each onlyLoadVideo call that inloadVideo does not block; the load and
     * interaction listeners reach the loaded ad through it.
     */
    protected RewardVideoAdViewModel mViewModel;

    /**
     * Filled lazily by getActivity; while the reflection lookup fails it stays null, and the
     * lookup is tried again on every call.
     */
    private Activity _unityActivity;
    /**
     * Banner retry period: 1000 * 30 = 30000 ms.
     */
    private int DELAY = 1000 * 30;// 30秒更新
    private MMAdBanner mAdBanner = null;
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Handler() with no Looper argument binds to the thread that constructs the manager. Each
     * message either starts a fresh banner load when no banner is held, or re-posts itself after
     * DELAY. Once started, it keeps checking every 30 s.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mBannerAd == null) {
                loadBanner();
            } else {
                sendEmptyMessageDelayed(0, DELAY);
            }
        }
    };
    /**
     * Banner container, added once to the Activity's content view; showBanner and hideBanner only
     * toggle its visibility and do nothing before the first loadBanner creates it.
     */
    private FrameLayout layout;
    /**
     * Non-null while a banner is held; the handler uses it to choose between reloading and
     * waiting, and onAdDismissed clears it.
     */
    private MMBannerAd mBannerAd;

    /**
     * Looks up UnityPlayer.UnitySendMessage by reflection so this code builds without Unity on the
     * classpath, and returns false rather than throwing when the class or method is absent or the
     * call fails. Example: callUnity("Shop", "addGEM", "500") delivers "500" to method addGEM on
     * game object Shop.
     */
    static boolean callUnity(String gameObjectName, String methodName, String message) {
        try {
            Class classType = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = classType.getMethod("UnitySendMessage", String.class, String.class, String.class);
            method.invoke(classType, gameObjectName, methodName, message);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    /**
     * Lazy creation with no synchronization, so the first call is expected from a single thread.
     */
    public static GameSDKManager getInstance() {
        if (gameSDKManager == null) {
            gameSDKManager = new GameSDKManager();
        }
        return gameSDKManager;
    }

    /**
     * 启动应用详情
     *
     * @param pkg_name          应用包名
     * @param appDetailsPkgName 应用商店包名,为空时不指定应用商店
     * @param context           上下文
     */
    private void launchAppDetail(final String pkg_name, final String appDetailsPkgName, Context context) {
        try {
            if (TextUtils.isEmpty(pkg_name))
                return;
            Uri uri = Uri.parse("market://details?id=" + pkg_name);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(appDetailsPkgName)) {
                intent.setPackage(appDetailsPkgName);
            }
            // NEW_TASK lets the start work from a non-Activity Context; any failure, such as no
            // app handling the link, is printed and swallowed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows one reward video load at a time; it is set in onlyLoadVideo and cleared on load
     * error, on a null ad, or in showRewardVideoAd.
     */
    boolean inloadVideo = false;

    /**
     * A call made while a load is running is dropped silently. message is handed to the load
     * listener and later sent to Unity on reward; a null message makes the reward text "true".
     */
    final void onlyLoadVideo(String gameObjectName, String methodName, String message) {
        if (inloadVideo) {
            return;
        }
        inloadVideo = true;
        // create() on the factory builds a new view model each time instead of taking one from a
        // ViewModelStore, so the previous mViewModel is replaced.
        mViewModel = new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()).create(RewardVideoAdViewModel.class);
        mViewModel.setActivity(getActivity());
        mViewModel.loadAd(false, new RewardVideoLoadListener(this, message, gameObjectName, methodName));
    }

    @SuppressLint("RestrictedApi")
    public void alertUserAgreement() {
        // The key has the same name as the preferences file; once it is true, later calls skip the
        // dialog and report consent to HyDJ straight away.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("userAgreementResult", false)) {

            Log.e(TAG, "onUserAgreed: start");
            HyDJ.getInstance().onUserAgreed(getActivity(), callback);
            Log.e(TAG, "onUserAgreed: end");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("重要提示");
        builder.setMessage("请同意用户协议");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Consent reaches HyDJ before it is saved; apply() writes asynchronously, so the
                // flag may not be on disk yet when the dialog closes.
                HyDJ.getInstance().onUserAgreed(getActivity(), callback);
                //向sp里保存是否同意隐私协议
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("userAgreementResult", true);
                edit.apply();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Log.e(TAG, "killProcess: end");
                // Refusing ends the whole app process, so the game does not go on without consent.
                Process.killProcess(Process.myPid());
            }
        });
        AlertDialog dialog = builder.create();

        dialog.show();
        // Attaches the androidx lifecycle ReportFragment to the Unity Activity if it is not
        // already there.
        ReportFragment.injectIfNeededIn(getActivity());

    }

    /**
     * A package counts as installed when PackageManager finds its ApplicationInfo; an empty name
     * and a lookup miss both return false.
     */
    public boolean checkInStalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            PackageManager manager = context.getPackageManager();
            manager.getApplicationInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void exit() {
        // Finishes only the Unity Activity; the process keeps running.
        getActivity().finish();
    }

    /**
     * Reads the static UnityPlayer.currentActivity by reflection. Callers use the result directly,
     * so they need Unity's Activity to exist.
     */
    Activity getActivity() {
        if (_unityActivity == null) {
            try {
                Class classType = Class.forName("com.unity3d.player.UnityPlayer");
                _unityActivity = (Activity) classType.getDeclaredField("currentActivity").get(classType);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            }
        }
        return _unityActivity;
    }

    /**
     * Returns the registry that onSaveInstanceState marks CREATED; no other method here changes
     * its state.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * Hides the container instead of removing it, so the held banner and the retry handler keep
     * going.
     */
    public void hideBanner() {
        Log.d(TAG, "hideBanner");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Starts the HyDJ SDK and the ad mediation SDK from the Application; both outcomes are only
     * logged, and nothing here waits for them.
     */
    public void init(Application application) {
        //小米游戏初始化
        HyDJ.init(application, APP_ID, APP_KEY, new InitCallback() {
            @Override
            public void onInitCompleted() {
                Log.i(TAG, " WKApplication init completed.");
            }

            @Override
            public void onInitFail(String s) {
                Log.i(TAG, " init fail. " + s);
            }
        });

        // The app name comes from the string resource named in StringIds; debug and staging are
        // both off.
        MiMoNewSdk.init(application, APP_ID, application.getString(StringIds.appNameStringId),
                new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "mediation config init success");
                    }

                    @Override
                    public void onFailed(int errCode) {
                        Log.i(TAG, "mediation config init failed " + errCode);
                    }
                });
    }

    /**
     * All the work runs on the UI thread. The MMAdBanner and the container are made once and
     * reused; each call clears the container and requests a new banner into it.
     */
    public void loadBanner() {
        Log.d(TAG, "loadBanner");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBanner == null) {
                    mAdBanner = new MMAdBanner(getActivity(), BANNER_POSITION_ID);
                    mAdBanner.onCreate();
                }

                if (layout == null) {
                    layout = new FrameLayout(getActivity());
                    // Full width and wrap height, pinned to the bottom centre, and layered over
                    // the Activity's existing content.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    getActivity().addContentView(layout, layoutParams);
                }

                // Removes any earlier banner view before the next one loads.
                layout.removeAllViews();

                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                // Asks for 640 x 320 images shown in a 600 x 90 view.
                adConfig.imageWidth = 640;
                adConfig.imageHeight = 320;
                adConfig.viewWidth = 600;
                adConfig.viewHeight = 90;
                adConfig.setBannerContainer(layout);
                adConfig.setBannerContainer(layout);
                adConfig.setBannerActivity(getActivity());


                mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
                    @Override
                    public void onBannerAdLoadError(MMAdError errorInfo) {
                        Log.i(TAG, "error:" + errorInfo.toString());
                        // A failed load schedules a handler message; with no banner held, that
                        // message calls loadBanner again after 30 s.
                        handler.sendEmptyMessageDelayed(0, DELAY);
                    }

                    @Override
                    public void onBannerAdLoaded(List<MMBannerAd> adList) {
                        if (adList != null && adList.size() > 0) {
                            // Only the first returned banner is used; a null or empty list shows
                            // nothing and schedules no retry.
                            mBannerAd = adList.get(0);
                            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                                @Override
                                public void onAdClicked() {
                                    Log.i(TAG, "onAdClicked");
                                }

                                @Override
                                public void onAdRenderFail(int errorCode, String message) {
                                    Log.i(TAG, "onAdRenderFail " + message);
                                }

                                @Override
                                public void onAdShow() {

                                }

                                @Override
                                public void onAdDismissed() {
                                    Log.i(TAG, "onAdDismissed");
                                    // Clearing mBannerAd before scheduling makes the next handler
                                    // message load a fresh banner.
                                    mBannerAd.destroy();
                                    mBannerAd = null;
                                    handler.sendEmptyMessageDelayed(0, DELAY);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs RewardOrGoodTask on the UI thread; it shows the choice dialog for method addGEM and
     * otherwise loads a reward video directly.
     */
    public void loadVideo(String objectName, String methodName) {
        Log.d(TAG, "loadVideo");
        getActivity().runOnUiThread(new RewardOrGoodTask(this, methodName, objectName));
    }

    public void moreGame() {
    }

    /**
     * Tells HyDJ that the main Activity, here the Unity Activity, is being destroyed.
     */
    public void onDestroy() {
        HyDJ.getInstance().onMainActivityDestory(getActivity());
    }

    /**
     * Records the rating first, so later addGEM dialogs skip the showView calls for the good and
     * later buttons. It then opens this app's page in the store named by mMarketPKG when that
     * store is installed, and otherwise starts MarketHelper's fallback intent.
     */
    public void onGood() {
        PrefsHelper.getInstance(getActivity()).setHaoPing(true);
        if (checkInStalled(getActivity(), mMarketPKG)) {
            launchAppDetail(MarketHelper.getPackageName(getActivity()), mMarketPKG, getActivity());
        } else {
            Intent intent = MarketHelper.getFallbackIntent(getActivity());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Moves the lifecycle registry to CREATED when the host saves its state.
     */
    public void onSaveInstanceState() {
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
    }

    public void onTerminate(Application application) {

        HyDJ.getInstance().onTerminate(application);
    }


    /**
     * Store package used by onGood, both as the install-check target and as the package pinned on
     * the details intent.
     */
    private String mMarketPKG = "com.xiaomi.market";

    /**
     * Makes the container visible again; there is no effect before loadBanner has created it.
     */
    public void showBanner() {
        Log.d(TAG, "showBanner");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Expects the ad to be in the view model's live data already; RewardVideoLoadListener sets it
     * just before this call. The listener is attached before showAd so the show events reach it.
     * inloadVideo is then cleared so a new load may start.
     */
    protected void showRewardVideoAd(Activity activity, MMRewardVideoAd.RewardVideoAdInteractionListener listener) {
        mViewModel.getAdLiveData().getValue().setInteractionListener(listener);
        mViewModel.getAdLiveData().getValue().showAd(activity);
        inloadVideo = false;
    }
}
