// Stand-in for the Google Mobile Ads interstitial, which is not served here: it never has an ad
// loaded, so every caller goes straight on to its screen.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false here, unlike Google Mobile Ads once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
