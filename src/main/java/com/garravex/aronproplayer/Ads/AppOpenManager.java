package com.garravex.aronproplayer.Ads;

import android.content.Context;

import com.garravex.aronproplayer.Base.Pref;
import com.garravex.aronproplayer.Utils.Utils;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager {

    /** The application context, handed in by BaseActivity.onCreate. */
    public static Context context;
    public static AppOpenAd appOpenAd;
    public static boolean isShowingAd;

    /** Loads an app-open ad with the id stored under ADMOBAPPOPENID, unless one is ready. */
    public static void fetchAd() {
        if (isAdAvailable()) {
            return;
        }
        AppOpenAd.load(context, new Pref(context).getString(Utils.ADMOBAPPOPENID, ""), new AdLoadCallback<AppOpenAd>() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        });
    }

    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }
}
