package com.bradelor.nanshan.view;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the system display metrics, so it can run in static initialisers.
 */
public class DimensionUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
