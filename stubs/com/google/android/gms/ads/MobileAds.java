// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: ads are not rebuilt;
// initialize only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        Log.i("AdStandIn", "MobileAds.initialize " + appId);
    }
}
