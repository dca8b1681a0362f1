// Stand-in for the error of a MAX load or show (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxError {
}
