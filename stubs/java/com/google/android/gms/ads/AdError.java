/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): why an ad failed. */
package com.google.android.gms.ads;

public class AdError {
}
