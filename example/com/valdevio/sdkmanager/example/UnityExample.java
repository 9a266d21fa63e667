/*
 * Drives the SDK manager the way a Unity game would, under Robolectric. It builds an activity,
 * hands it over through UnityPlayer.currentActivity, and initializes the manager with the
 * application. It then goes through consent, a banner and two reward videos. Each step that queues
 * work on the main looper is followed by idle(), so the queued callbacks run before the next line
 * reads a dialog or a view.
 */
package com.valdevio.sdkmanager.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.valdevio.sdkmanager.GameSDKManager;
import com.valdevio.sdkmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part, and no more, under Robolectric: the game's activity, the app's setup, then the
 * calls a game makes. The log on stdout shows what the SDKs and the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before getInstance() and init(), in the same order the unit tests' setUp uses.
        UnityPlayer.currentActivity = game;
        GameSDKManager manager = GameSDKManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());

        manager.alertUserAgreement();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Consent dialog: " + shadowOf(consent).getTitle() + " / " + shadowOf(consent).getMessage());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        manager.loadBanner();
        idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The banner container is taken as the last child of the content frame, so this relies on
        // loadBanner having added it after any other content.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        System.out.println("Banner at the bottom of the game: " + ((TextView) container.getChildAt(0)).getText());

        // For any method name other than addGEM, the tests expect one video and then
        // Shop.onReward("true") sent to the game.
        manager.loadVideo("Shop", "onReward");
        idle();

        manager.loadVideo("Shop", "addGEM");
        idle();
        // addGEM shows a choice dialog instead of a video; its btn_video starts the video, which
        // the tests expect to pay addGEM("50").
        Dialog choice = ShadowDialog.getLatestDialog();
        System.out.println("Reward choice dialog showing: " + choice.isShowing());
        choice.findViewById(R.id.btn_video).performClick();
        idle();
    }

    /**
     * Runs the tasks now due on the main looper, including the posted ad loads and their
     * callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
