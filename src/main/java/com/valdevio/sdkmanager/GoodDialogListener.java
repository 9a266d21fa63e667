/*
 * Handles the addGEM dialog's buttons for one RewardOrGoodTask. A tap on the video or good button
 * becomes a reward video load or a store rating, and the close, video and good buttons then
 * dismiss the dialog.
 */
package com.valdevio.sdkmanager;

import android.annotation.SuppressLint;
import android.view.View;

class GoodDialogListener implements ButtonDialog.OnButtonClickListener {

    final private RewardOrGoodTask task;

    GoodDialogListener(RewardOrGoodTask task) {
        this.task = task;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onButtonClick(View clicked, int clickedId, ButtonDialog dialog) {
        switch (clickedId) {
            case ButtonIds.closeButtonId: {
                break;
            }
            case ButtonIds.videoButtonId: {
                // The video path passes "50", which reaches Unity only when the ad grants its
                // reward.
                task.manager.onlyLoadVideo(task.gameObjectName, task.methodName, "50");
                break;
            }
            case ButtonIds.goodButtonId: {
                task.manager.onGood();
                // The rating path pays "500" to Unity at once, without waiting for any result from
                // the store.
                GameSDKManager.callUnity(task.gameObjectName, task.methodName, "500");
                break;
            }
            default:
                // other buttons leave the dialog open
                return;
        }
        dialog.dismiss();
    }
}
