/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): the result of loading a full-screen ad. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {

    public abstract void onAdLoaded(T ad);

    public void onAdFailedToLoad(AdError error) {
    }
}
