package com.selmetro.zolo.utils;

import android.content.res.Resources;

/**
 * dp to pixels on the screen's density, e.g. 40 dp is 120 px at density 3.
 */
public class DensityUtil {

    private DensityUtil() {

    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
