/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): an interstitial ad, see FullScreenAd. */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdLoadCallback<InterstitialAd> loadCallback) {
        load(adUnitId, new InterstitialAd(), loadCallback);
    }
}
