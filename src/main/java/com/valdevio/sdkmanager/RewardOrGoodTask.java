/*
 * Runnable that loadVideo posts to the UI thread; it holds the manager and the Unity game object
 * and method that will receive the reward.
 */
package com.valdevio.sdkmanager;

class RewardOrGoodTask implements Runnable {
    final GameSDKManager manager;
    final String methodName;
    final String gameObjectName;

    RewardOrGoodTask(GameSDKManager gameSDKManager, String methodName, String gameObjectName) {
        manager = gameSDKManager;
        this.methodName = methodName;
        this.gameObjectName = gameObjectName;
    }

    @Override
    public void run() {

        // Only the exact method name addGEM gets the choice dialog. Any other name loads a video
        // at once with a null message, so Unity later receives "true".
        if (methodName.equals("addGEM")) {
            ButtonDialog dialog = ButtonDialog.create(manager.getActivity(), LayoutIds.dialogLayoutId, new int[]{ButtonIds.videoButtonId, ButtonIds.goodButtonId, ButtonIds.closeButtonId});
            dialog.setOnButtonClickListener(new GoodDialogListener(this));
            // The good and later buttons are shown only until the player has rated the app.
            if (!PrefsHelper.getInstance(manager.getActivity()).isHaoPing()) {
                dialog.showView(ButtonIds.goodButtonId);
                dialog.showView(ButtonIds.laterButtonId);
            }
            dialog.show();

        } else {
            manager.onlyLoadVideo(gameObjectName, methodName, null);
        }
    }
}
