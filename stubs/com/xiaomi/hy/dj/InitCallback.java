package com.xiaomi.hy.dj;

/**
 * Stand-in for the Xiaomi game SDK's start callback.
 */
public interface InitCallback {
    void onInitCompleted();

    void onInitFail(String message);
}
