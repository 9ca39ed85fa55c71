/*
 * Converts dp to pixels by display density, rounded: 3 dp at density 2 is 6 px.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.utils;

import android.content.Context;

public class SizeUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
