/*
 * Runs the launch screen: it requests the remote ad configuration, stores ad unit IDs in
 * preferences and link strings in static Utils fields, then opens StartActivity, showing an
 * app-open ad first when one is loaded. Every route ends in postDelay, which calls showAppOpen and
 * then gotoNext. When the response carries a non-empty VPNCONNECT value, leaving waits on
 * run_next: a live VPN goes straight on, otherwise Fetch_Service is started and the data_fetch
 * receiver moves on when the service broadcasts. Constant.IS_RUN is shared with that receiver as a
 * one-shot gate.
 */
package com.garravex.aronproplayer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.garravex.aronproplayer.Ads.AppOpenManager;
import com.garravex.aronproplayer.Api_Fetch_Service.Fetch_Service;
import com.garravex.aronproplayer.Base.BaseActivity;
import com.garravex.aronproplayer.Models.AdResponse;
import com.garravex.aronproplayer.Utils.Constant;
import com.garravex.aronproplayer.Utils.ResponseLogger;
import com.garravex.aronproplayer.Utils.Utils;

import org.strongswan.android.data.VpnProfileControlActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Listens for the local "data_fetch_receiver" action registered in start_service. It moves on
     * only while Constant.IS_RUN is true and then clears the flag, so a repeated broadcast does
     * not schedule a second transition; a failed fetch still moves on, after a toast.
     */
    public BroadcastReceiver data_fetch = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean is_fetched = intent.getBooleanExtra("data_fetched", false);
            if (Constant.IS_RUN) {
                if (!is_fetched)
                    Toast.makeText(SplashActivity.this, "Unable to fetch Data..!!", Toast.LENGTH_SHORT).show();
                move_to_next_Screen(false);
            }
            Constant.IS_RUN = false;
        }
    };
    public SharedPreferences splash_Activity_SP;

    /**
     * Asks the ad API for this package's configuration. Being offline, a failed call and any
     * non-200 status all take the same path after 3 seconds; only a 200 response stores the
     * configuration.
     */
    private void getAdsData() {
        if (checkConnection()) {
            String apikey = "YOUR_API_KEY";
            String packName = "YOUR_PACKAGE_KEY";

            Call<AdResponse> call = requestAPI.getAdsData(apikey, packName);
            call.enqueue(new Callback<AdResponse>() {
                @Override
                public void onFailure(Call<AdResponse> call, Throwable t) {
                    postDelay(3000);
                }

                @Override
                public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {

                    new ResponseLogger().log(response.body());


                    if (response.code() != 200) {
                        postDelay(3000);
                    } else {
                        pref.putString(Utils.ADMOBINTERID2, response.body().getApp().getAds().getGoogle1().getAdMob1InterstitialId());
                        Utils.more_app = response.body().getApp().getMoreApp();
                        Utils.privacy_policy = response.body().getApp().getPrivacyPolicyURL();
                        pref.putString(Utils.ADMOBINTERID, response.body().getApp().getAds().getGoogle().getAdMobInterstitialId());
                        pref.putString(Utils.ADMOBBANNERID, response.body().getApp().getAds().getGoogle().getAdMobBannerId());
                        pref.putString(Utils.ADMOBNATIVEID, response.body().getApp().getAds().getGoogle().getAdMobNativeId());
                        pref.putString(Utils.ADMOBNATIVEID2, response.body().getApp().getAds().getGoogle1().getAdMob1NativeId());

                        pref.putString(Utils.ADMOBVIDEOID, response.body().getApp().getAds().getGoogle().getAdMobRewardId());
                        pref.putString(Utils.ADMOBAPPOPENID, response.body().getApp().getAds().getGoogle().getAdMobAppId());

                        // The server timer becomes SHOWADCOUNT and ADCLKCOUNT starts one below it,
                        // e.g. a timer of 3 gives a click count of 2.
                        Utils.SHOWADCOUNT = response.body().getApp().getAds().getGoogle().getGoogleTimer();
                        Utils.ADCLKCOUNT=Utils.SHOWADCOUNT-1;

                        Utils.Link1 = response.body().getCustomAd().getCustomBannerLink();
                        Utils.Link2 = response.body().getApp().getAds().getFacebook().getFbInterstitialId();
                        Utils.Link3 = response.body().getApp().getAds().getFacebook().getFbBannerId();
                        Utils.VPNCONNECT=response.body().getCustomAd().getCustomNativeLink();
                        Utils.VPNISFORCETOENTER=response.body().getCustomAd().getCustomRoundLink();
                        Utils.VPNDIRECTCONNECT=response.body().getCustomAd().getCustomInterstitialLink();
                        Utils.UREKALINK=response.body().getCustomAd().getCustomSquareLink();
                        Utils.watchMovieLink=response.body().getCustomAd().getCustomBannerLink();

                        Utils.SHOWUREKAONLY=response.body().getApp().getAds().getFacebook().getFbAppId();

                        // Starts loading the app-open ad now, so it may be ready when showAppOpen
                        // runs at least a second later.
                        AppOpenManager.fetchAd();

                        // A non-empty VPNCONNECT routes through run_next before leaving; otherwise
                        // the screen moves on after 1 second.
                        if(!Utils.VPNCONNECT.isEmpty()){
                            run_next();
                        }else{
                            postDelay(1000);
                        }


                    }

                }
            });

        } else {
            postDelay(3000);
        }

    }

    /**
     * Schedules showAppOpen on a Handler tied to the calling thread's looper; Retrofit on Android
     * delivers callbacks on the main thread, so the ad is shown from there.
     */
    private void postDelay(long delayInMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAppOpen();
            }
        }, delayInMillis);
    }

    /**
     * With a loaded ad, navigation is left to the ad callbacks; without one it happens at once.
     * Dismissal and a failure to show both end in gotoNext, so either outcome of the ad leads on
     * to StartActivity.
     */
    private void showAppOpen() {
        if (AppOpenManager.isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.appOpenAd = null;
                            // Clears the showing flag and starts loading the next ad for later
                            // screens.
                            AppOpenManager.isShowingAd = false;
                            AppOpenManager.fetchAd();
                            gotoNext();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            gotoNext();

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Marks the ad as on screen while it is displayed.
                            AppOpenManager.isShowingAd = true;
                        }
                    };
            AppOpenManager.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            AppOpenManager.appOpenAd.show(SplashActivity.this);
        } else {
            gotoNext();
        }

    }

    /**
     * Finishes the splash after opening StartActivity so Back does not return to it.
     */
    private void gotoNext() {
        Intent i = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Skips the fetch service when the VPN is already connected.
     */
    private void run_next() {
         if(VpnProfileControlActivity.isConnected()){
             move_to_next_Screen(VpnProfileControlActivity.isConnected());
         }else{
             start_service();
         }
    }


    /**
     * Ignores its argument; both cases move on after 1 second.
     */
    private void move_to_next_Screen(boolean isVpnconnected) {
        postDelay(1000);
    }


    /**
     * Registers the receiver before starting the service, so a broadcast sent as soon as the
     * service starts reaches it. If starting the service throws IllegalStateException, the screen
     * moves on directly instead of waiting for a broadcast.
     */
    private void start_service() {
        LocalBroadcastManager.getInstance(this).registerReceiver(data_fetch, new IntentFilter("data_fetch_receiver"));
        try {
            Intent service = new Intent(SplashActivity.this, Fetch_Service.class);
            startService(service);
        } catch (IllegalStateException ig) {
            ig.printStackTrace();
            move_to_next_Screen(false);
        }

    }

    /**
     * Unregisters data_fetch so the local broadcast manager keeps no reference to the destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        if (data_fetch != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(data_fetch);
        }
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Resets the shared flags for this launch; the receiver acts only if IS_RUN has become
        // true by the time its broadcast arrives.
        Constant.IS_FROM_BACK = true;
        Constant.IS_RUN = false;
        splash_Activity_SP = getSharedPreferences("DATA", Context.MODE_PRIVATE);

        getAdsData();

    }
}
