package com.valdevio.sdkmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links for the app's own page.
 */
public final class MarketHelper {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Names no store, so any installed store may open the page.
     */
    public static Intent getFallbackIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName(context)));
    }
}
