/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): a banner or native slot, a plain box with the word "Ad". */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
        setTextColor(0xFF212121);
    }

    /** An empty ad unit id fails to load and leaves nothing to see. */
    public void loadAd(String adUnitId) {
        boolean loaded = adUnitId != null && !adUnitId.isEmpty();
        setText(loaded ? "Ad" : "");
        setVisibility(loaded ? VISIBLE : GONE);
    }
}
