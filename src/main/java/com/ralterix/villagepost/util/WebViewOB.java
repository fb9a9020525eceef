/*
 * Declares a class with a single public constructor that takes an Activity.
 */
package com.ralterix.villagepost.util;

import android.app.Activity;

/**
 * 网页脚本通过 window.android 调用的对象
 */
public class WebViewOB {

    public WebViewOB(Activity activity) {
    }
}
