/*
 * Stand-in for the DensityUtils helper of the JPTabBar library (com.jpeng:JPTabBar), which no
 * registry here serves. Only dp2px is called by the app.
 */
package com.jpeng.jptabbar;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts density-independent pixels to pixels for the context's display density,
     * rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
