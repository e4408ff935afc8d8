/*
 * Converts density-independent pixels to pixels with rounding; 10 dp at density 1.5 gives 15.
 */
package com.weltato.sysabexGollerCepte.utils;

import android.content.Context;

public class Utils {

    public static int dpToPixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
