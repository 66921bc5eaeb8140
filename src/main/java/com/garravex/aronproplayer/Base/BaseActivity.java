/*
 * Base for the app's screens. onCreate gives each subclass a Pref and a RequestAPI and hands the
 * application context to AppOpenManager. Subclasses must call super.onCreate before they use pref
 * or requestAPI. checkConnection and loadNativeAd are helpers for them.
 */
package com.garravex.aronproplayer.Base;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.garravex.aronproplayer.Ads.AppOpenManager;
import com.garravex.aronproplayer.Api_Fetch_Service.RequestAPI;
import com.garravex.aronproplayer.Utils.Utils;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends Activity {

    public RequestAPI requestAPI;
    public Pref pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new Pref(this);
        requestAPI = RequestAPI.create(this);
        // Stores the application context, not this activity, so the static field does not hold the
        // screen after it is destroyed.
        AppOpenManager.context = getApplicationContext();
    }

    public boolean checkConnection() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /** Type 4 is a banner; types 1 and 3 are native slots. */
    public void loadNativeAd(int type, FrameLayout container) {
        AdView adView = new AdView(this);
        // Any type other than 4 uses the native id; an id that was never saved is passed as "".
        adView.loadAd(pref.getString(type == 4 ? Utils.ADMOBBANNERID : Utils.ADMOBNATIVEID, ""));
        // Clears the container first, so repeated calls leave a single ad view.
        container.removeAllViews();
        container.addView(adView);
    }
}
