/*
 * Converts density-independent pixels to whole pixels by calling SizeUtils.
 */
package com.ralterix.villagepost.util;

import com.blankj.utilcode.util.SizeUtils;

public class DensityUtil {

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }
}
