// Stand-in for a Xiaomi mediation reward.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
