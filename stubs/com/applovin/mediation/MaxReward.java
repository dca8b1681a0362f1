// Stand-in for the reward of a MAX rewarded ad (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxReward {
}
