/*
 * Tests GameSDKManager through the same singleton Unity uses, on Robolectric's main looper. setUp
 * clears the manager and PrefsHelper singletons by reflection, so each test builds them again
 * against its own activity before calling init. Results are read from ShadowLog: UnityPlayer logs
 * each game message under the tag Unity, and the SDK classes log under their own tags. logged()
 * and unityMessages() turn that traffic into assertions. idle() runs the posted ad loads before a
 * test checks dialogs, views or messages.
 */
package com.valdevio.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs each job as Unity calls it: through GameSDKManager.getInstance() on the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSDKManagerTest {
    private Activity activity;
    private GameSDKManager manager;

    @Before
    public void setUp() throws Exception {
        // Both are static fields; without nulling them, getInstance would hand back the instance
        // built in an earlier test.
        clear(GameSDKManager.class, "gameSDKManager");
        clear(PrefsHelper.class, "instance");
        // currentActivity is set before getInstance() and init(), the order a Unity game provides.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        manager = GameSDKManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initStartsBothSdks() {
        assertTrue(logged("GameSDKManager", "init completed"));
        assertTrue(logged("MiMoNewSdk", "init YOUR_APP_ID SDK Manager"));
        assertTrue(logged("GameSDKManager", "mediation config init success"));
    }

    @Test
    public void consentIsAskedOnceThenToldToHyDJAtOnce() {
        manager.alertUserAgreement();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(logged("GameSDKManager", "onSessionReady"));

        ShadowLog.clear();
        manager.alertUserAgreement();
        // A second request builds no new dialog, since the latest one is still the first. The
        // session is still reported again, straight away.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(logged("GameSDKManager", "onSessionReady"));
    }

    @Test
    public void refusingConsentKillsTheProcess() {
        manager.alertUserAgreement();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button ends the app by killing its own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void bannerShowsAtTheBottomTogglesAndReloadsThirtySecondsAfterDismissOrLoadError() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the banner load reports an error, so the container stays empty.
        // The network is then restored and the clock moved 30 seconds, and the retry the manager
        // schedules adds the banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manager.loadBanner();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The container is the last child the manager added to the content frame.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(0, banner.getChildCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, banner.getChildCount());

        manager.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        manager.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A click removes the banner and reports it dismissed. The reload is due 30 seconds later,
        // so the container is still empty after 29 seconds and filled after one more.
        banner.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, banner.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void oneViewingPaysTheGameOnce() {
        manager.loadVideo("Shop", "anyMethod");
        idle();
        // The format comes from UnitySendMessage: gameObject.method("message"), here with "true"
        // as the message.
        assertEquals(Arrays.asList("Shop.anyMethod(\"true\")"), unityMessages());

        manager.loadVideo("Shop", "addGEM");
        idle();
        // In the addGEM choice dialog, btn_video plays one video and pays "50".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        idle();
        assertEquals(Arrays.asList("Shop.anyMethod(\"true\")", "Shop.addGEM(\"50\")"), unityMessages());
    }

    @Test
    public void rewardRequestIsIgnoredWhileLoadingUntilAnErrorOrEmptyLoad() {
        // The second call is ignored while the first load is pending. The load error clears that
        // state, so the third call loads. onRewardVideoAdLoaded(null) clears it again, so the
        // fourth call loads too. idle() then finishes three loads, giving three messages.
        manager.loadVideo("Shop", "anyMethod");
        manager.loadVideo("Shop", "anyMethod");
        new RewardVideoLoadListener(manager, null, "Shop", "anyMethod").onRewardVideoAdLoadError(new MMAdError(-1));
        manager.loadVideo("Shop", "anyMethod");
        new RewardVideoLoadListener(manager, null, "Shop", "anyMethod").onRewardVideoAdLoaded(null);
        manager.loadVideo("Shop", "anyMethod");
        idle();
        assertEquals(3, unityMessages().size());
    }

    @Test
    public void rewardChoiceOffersReviewOnlyUntilOneIsRecorded() {
        manager.loadVideo("Shop", "addGEM");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_good).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_later).getVisibility());
        // A good review dismisses the dialog, opens a store page and pays "500" at once, with no
        // video.
        dialog.findViewById(R.id.btn_good).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(Arrays.asList("Shop.addGEM(\"500\")"), unityMessages());

        manager.loadVideo("Shop", "addGEM");
        idle();
        dialog = ShadowDialog.getLatestDialog();
        // Once a review is recorded, the review and later buttons stay hidden, and btn_close only
        // dismisses the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_good).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_later).getVisibility());
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void goodReviewOpensXiaomiStoreOnlyWhenInstalled() {
        // Neither an empty name nor the Xiaomi store counts as installed before the package
        // manager knows it.
        assertFalse(manager.checkInStalled(activity, ""));
        assertFalse(manager.checkInStalled(activity, "com.xiaomi.market"));
        manager.onGood();
        assertTrue(PrefsHelper.getInstance(activity).isHaoPing());
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        // With no Xiaomi store installed, the intent names no package, so any installed store may
        // open the page.
        assertEquals("market://details?id=com.valdevio.sdkmanager", fallback.getDataString());
        assertNull(fallback.getPackage());

        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        // Registering the package makes checkInStalled true, and the next intent targets that
        // store directly.
        shadowOf(activity.getPackageManager()).installPackage(market);
        assertTrue(manager.checkInStalled(activity, "com.xiaomi.market"));
        manager.onGood();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.valdevio.sdkmanager", store.getDataString());
        assertEquals("com.xiaomi.market", store.getPackage());
    }

    @Test
    public void exitAndLifecycleReachTheGameAndHyDJ() {
        manager.exit();
        assertTrue(activity.isFinishing());
        manager.onDestroy();
        manager.onTerminate(RuntimeEnvironment.getApplication());
        assertTrue(logged("HyDJ", "onMainActivityDestory"));
        assertTrue(logged("HyDJ", "onTerminate"));
        manager.onSaveInstanceState();
        // The test expects onSaveInstanceState to leave the manager's lifecycle at CREATED.
        assertEquals(Lifecycle.State.CREATED, manager.getLifecycle().getCurrentState());
    }

    /**
     * Passing null as the target only works for static fields.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches a substring of any entry under the tag, so one matching log line anywhere is enough.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Messages sent to the game, in the order they were logged.
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
