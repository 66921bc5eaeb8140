/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): an app-open ad, see FullScreenAd. */
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdLoadCallback<AppOpenAd> loadCallback) {
        load(adUnitId, new AppOpenAd(), loadCallback);
    }
}
