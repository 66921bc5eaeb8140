/*
 * Shared app-wide state and helpers: preference keys for ad ids, the interstitial click counter,
 * links and VPN flags from the server, and intents that open a URL, share the app or rate it. The
 * fields are static and mutable, so every screen reads and changes the same values.
 */
package com.garravex.aronproplayer.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.strongswan.android.logic.VpnStateService;

public class Utils {

    /**
     * These are keys into Pref, not ad ids; the ids themselves are stored under them.
     */
    public static final String ADMOBINTERID = "ADMOBINTERID";
    public static final String ADMOBINTERID2 = "ADMOBINTERID2";
    public static final String ADMOBBANNERID = "ADMOBBANNERID";
    public static final String ADMOBNATIVEID = "ADMOBNATIVEID";
    public static final String ADMOBNATIVEID2 = "ADMOBNATIVEID2";
    public static final String ADMOBVIDEOID = "ADMOBVIDEOID";
    public static final String ADMOBAPPOPENID = "ADMOBAPPOPENID";

    /** An interstitial shows on every SHOWADCOUNT-th counted tap; the splash sets both from the server. */
    public static int SHOWADCOUNT = 3;
    /**
     * Starts one below SHOWADCOUNT, so the first counted tap already reaches it (2 + 1 = 3) and
     * shows an interstitial. This initializer runs once, so changing SHOWADCOUNT later does not
     * adjust the counter.
     */
    public static int ADCLKCOUNT = SHOWADCOUNT - 1;

    public static String more_app, privacy_policy = "", Link1, Link2, Link3, UREKALINK, watchMovieLink, SHOWUREKAONLY;
    public static String VPNCONNECT = "", VPNISFORCETOENTER = "", VPNDIRECTCONNECT = "";

    public static VpnStateService strongswam_service;

    public static void openURL(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the URL, a toast is shown instead of letting the
            // exception escape.
            Toast.makeText(context, "No app can open " + url, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, storeLink(context));
        // A chooser lets the user pick the target app each time.
        context.startActivity(Intent.createChooser(send, "Share App"));
    }

    public static void rateApp(Context context) {
        openURL(context, storeLink(context));
    }

    private static String storeLink(Context context) {
        // Built from the running package name, so the link follows the installed app id.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
