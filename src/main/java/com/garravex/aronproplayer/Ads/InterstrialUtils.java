/*
 * Holds one interstitial ad for the whole app in a single shared instance. init loads the ad using
 * the id saved in preferences, and showInterstrialAd either shows that ad or calls the listener at
 * once. The click count lives in the static Utils.ADCLKCOUNT, so every caller shares one count.
 * After an ad is dismissed, a new one is loaded before the listener runs, so the next qualifying
 * tap has an ad if that load succeeds.
 */
package com.garravex.aronproplayer.Ads;

import android.app.Activity;

import com.garravex.aronproplayer.Base.Pref;
import com.garravex.aronproplayer.Utils.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstrialUtils {

    /**
     * Created eagerly; getSharedInstance always returns this one object, so the loaded ad is
     * shared too.
     */
    private static final InterstrialUtils sharedInstance = new InterstrialUtils();
    private InterstitialAd interstitialAd;

    public interface AdCloseListener {
        void onAdClosed();
    }

    public static InterstrialUtils getSharedInstance() {
        return sharedInstance;
    }

    /** Loads an interstitial with the id stored under ADMOBINTERID. */
    public void init(Activity activity) {
        InterstitialAd.load(activity, new Pref(activity).getString(Utils.ADMOBINTERID, ""), new AdLoadCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                // A failed load clears any older ad, so showInterstrialAd falls back to calling
                // the listener directly.
                interstitialAd = null;
            }
        });
    }

    /** A counted tap adds to ADCLKCOUNT; from SHOWADCOUNT on, a loaded ad shows and the count starts over. */
    public void showInterstrialAd(Activity activity, boolean countClick, AdCloseListener listener) {
        if (countClick) {
            Utils.ADCLKCOUNT++;
        }
        // With the defaults SHOWADCOUNT 3 and ADCLKCOUNT 2, the first counted tap makes 3 and
        // shows an ad; later taps make 1 and 2 (listener only), then 3 again. With no ad loaded,
        // the count is not reset and keeps rising.
        if (interstitialAd == null || Utils.ADCLKCOUNT < Utils.SHOWADCOUNT) {
            listener.onAdClosed();
            return;
        }
        Utils.ADCLKCOUNT = 0;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Starts the next load before handing control back, so the dismissed ad object is
                // not reused.
                init(activity);
                listener.onAdClosed();
            }
        });
        interstitialAd.show(activity);
    }
}
