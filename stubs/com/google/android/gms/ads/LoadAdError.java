/*
 * Stand-in for the ad SDK's load error, handed to every interstitial load by the stand-in.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
