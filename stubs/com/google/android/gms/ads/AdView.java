// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: ads are not rebuilt;
// the banner is an empty FrameLayout (zero height when wrap_content) and loadAd only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdStandIn", "AdView.loadAd");
    }
}
