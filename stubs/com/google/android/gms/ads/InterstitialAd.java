// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: ads are not rebuilt;
// the interstitial never loads, so isLoaded is always false, and each call only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i("AdStandIn", "InterstitialAd.setAdUnitId " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdStandIn", "InterstitialAd.loadAd " + adUnitId);
    }

    public boolean isLoaded() {
        Log.i("AdStandIn", "InterstitialAd.isLoaded false");
        return false;
    }

    public void show() {
        Log.i("AdStandIn", "InterstitialAd.show");
    }
}
