/*
 * Stand-in for the ad SDK's banner view (the real SDK is an ad service and is not rebuilt here).
 * It takes its place in the layouts and serves no ad: loadAd does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
