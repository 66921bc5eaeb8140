/*
 * Plain data holder that Gson fills from the settings server's JSON. No annotations rename the
 * fields, so each field name must match its JSON key exactly, and there are no setters. The nested
 * static classes mirror the nesting of the JSON: app holds the ad ids and two links, ads groups
 * the ids by network, and customAd sits beside app. Any object or key missing from the JSON leaves
 * its field null, or 0 for googleTimer, so callers have to check each getter's result.
 */
package com.garravex.aronproplayer.Models;

/** The settings server's answer for one package, filled by Gson. */
public class AdResponse {

    private App app;
    private CustomAd customAd;

    public App getApp() { return app; }
    public CustomAd getCustomAd() { return customAd; }

    /**
     * Holds the per-network ad ids plus the more-apps and privacy-policy strings.
     */
    public static class App {
        private Ads ads;
        private String moreApp, privacyPolicyURL;

        public Ads getAds() { return ads; }
        public String getMoreApp() { return moreApp; }
        public String getPrivacyPolicyURL() { return privacyPolicyURL; }
    }

    /**
     * One object per ad network; a network absent from the JSON comes back as null here.
     */
    public static class Ads {
        private Google google;
        private Google1 google1;
        private Facebook facebook;

        public Google getGoogle() { return google; }
        public Google1 getGoogle1() { return google1; }
        public Facebook getFacebook() { return facebook; }
    }

    public static class Google {
        private String adMobInterstitialId, adMobBannerId, adMobNativeId, adMobRewardId, adMobAppId;
        /**
         * Parsed as a number; a missing key leaves 0.
         */
        private int googleTimer;

        public String getAdMobInterstitialId() { return adMobInterstitialId; }
        public String getAdMobBannerId() { return adMobBannerId; }
        public String getAdMobNativeId() { return adMobNativeId; }
        public String getAdMobRewardId() { return adMobRewardId; }
        public String getAdMobAppId() { return adMobAppId; }
        public int getGoogleTimer() { return googleTimer; }
    }

    /**
     * A second, smaller set of AdMob ids with its own JSON keys, independent of the ids in Google.
     */
    public static class Google1 {
        private String adMob1InterstitialId, adMob1NativeId;

        public String getAdMob1InterstitialId() { return adMob1InterstitialId; }
        public String getAdMob1NativeId() { return adMob1NativeId; }
    }

    public static class Facebook {
        private String fbInterstitialId, fbBannerId, fbAppId;

        public String getFbInterstitialId() { return fbInterstitialId; }
        public String getFbBannerId() { return fbBannerId; }
        public String getFbAppId() { return fbAppId; }
    }

    /**
     * Five link strings, read through getCustomAd at the top level rather than through App.
     */
    public static class CustomAd {
        private String customBannerLink, customNativeLink, customRoundLink, customInterstitialLink, customSquareLink;

        public String getCustomBannerLink() { return customBannerLink; }
        public String getCustomNativeLink() { return customNativeLink; }
        public String getCustomRoundLink() { return customRoundLink; }
        public String getCustomInterstitialLink() { return customInterstitialLink; }
        public String getCustomSquareLink() { return customSquareLink; }
    }
}
