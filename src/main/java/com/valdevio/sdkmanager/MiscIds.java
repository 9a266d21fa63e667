/*
 * Holds two fixed integer constants, firstMiscId and secondMiscId.
 */
package com.valdevio.sdkmanager;

public final class MiscIds {
    public static final int firstMiscId = 2131689998,
            secondMiscId = 2131690001;
}
