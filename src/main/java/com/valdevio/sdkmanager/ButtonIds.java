/*
 * Gathers the dialog's button view ids from R into named int constants.
 */
package com.valdevio.sdkmanager;

public final class ButtonIds {
    public static final int
            closeButtonId = R.id.btn_close,
            goodButtonId = R.id.btn_good,
            laterButtonId = R.id.btn_later,
            videoButtonId = R.id.btn_video;

}
