package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the Xiaomi ad SDK's reward grant.
 */
public class MMAdReward {
}
