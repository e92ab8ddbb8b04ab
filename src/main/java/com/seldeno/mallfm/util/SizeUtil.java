/*
 * Converts lengths between dip and pixels with the display density of the given resources.
 */
package com.seldeno.mallfm.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Conversions between dip and pixels.
 */
public class SizeUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Resources res, int dp) {
        // Truncates instead of rounding, so 3 dp at density 1.5 gives 4 here, where dip2px gives
        // 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static float px2dip(Context context, float px) {
        // No rounding, so the fraction is kept.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
