/* Stand-in for the Google Mobile Ads interstitial (an ad service, not rebuilt): no ad is ever loaded, so isLoaded() is false. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
