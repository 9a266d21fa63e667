/*
 * Names the app name string resource passed to the ad SDK at init.
 */
package com.valdevio.sdkmanager;

public final class StringIds {

    public static final int appNameStringId = R.string.app_name;
}
