/*
 * Returns the screen width in pixels from the context's display metrics.
 */
package com.garravex.aronproplayer.Utils;

import android.content.Context;

public class DisplayUtil {

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
