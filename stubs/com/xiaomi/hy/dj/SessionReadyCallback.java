package com.xiaomi.hy.dj;

/**
 * Stand-in for the Xiaomi game SDK's session callback.
 */
public interface SessionReadyCallback {
    void onSessionReady();
}
