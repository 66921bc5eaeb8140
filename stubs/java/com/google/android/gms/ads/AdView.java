/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): a banner or native slot, a plain box with the word "Ad". */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setBackgroundColor(0xFFE0E0E0);
    }

    /** An empty ad unit id fails to load and leaves nothing to see. */
    public void loadAd(String adUnitId) {
        setVisibility(adUnitId == null || adUnitId.isEmpty() ? GONE : VISIBLE);
    }
}
