/*
 * Names the dialog layout resource used for the addGEM choice dialog.
 */
package com.valdevio.sdkmanager;

public final class LayoutIds {
    public static final int
            dialogLayoutId = R.layout.dialog_layout;
}
