// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: ads are not rebuilt;
// each call only logs one line under the tag "AdStandIn".
package com.google.android.gms.ads;

import android.util.Log;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            Log.i("AdStandIn", "AdRequest.Builder.build");
            return new AdRequest();
        }
    }
}
