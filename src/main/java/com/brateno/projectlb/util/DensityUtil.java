/*
 * Holds a dp-to-pixel helper that reads the density from the context it is given.
 */
package com.brateno.projectlb.util;

import android.content.Context;

public class DensityUtil {
    /**
     * Converts dp to whole pixels with the context's display density.
     */
    public static int dpToPx(Context context, float dp) {
        // Math.round gives the nearest pixel: 10.5 dp at density 1.5 is 15.75, which rounds to 16.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
