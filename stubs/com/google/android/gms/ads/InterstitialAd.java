// Stand-in for the ad service's full-screen ad: no ad network is reached; every load succeeds at
// once and is reported to the listener, and show() is only logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "interstitial load for " + adUnitId);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
        Log.i(TAG, "interstitial show for " + adUnitId);
    }
}
