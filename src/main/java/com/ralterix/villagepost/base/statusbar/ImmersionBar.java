/*
 * Builder for the status bar: with creates it, the setters record a colour resource and a font
 * choice, and nothing reaches the window until init is called. Without any settings, init makes
 * the bar transparent with light text.
 */
package com.ralterix.villagepost.base.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * 状态栏颜色与字体颜色
 */
public class ImmersionBar {

    private final Activity mActivity;
    private int mColorRes = android.R.color.transparent;
    private boolean mDarkFont;
    private float mAlpha;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        return statusBarDarkFont(darkFont, 0f);
    }

    /**
     * @param alpha 不支持深色字体的系统上，状态栏颜色加深的程度
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        mDarkFont = darkFont;
        mAlpha = alpha;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        // Translucent status must be cleared and system bar backgrounds enabled, or the window
        // ignores setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = ContextCompat.getColor(mActivity, mColorRes);
        // These flags let the content draw under the status bar, so layouts must leave room for it
        // themselves.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mDarkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Where the bar's text cannot turn dark, the colour is darkened instead: alpha 0
                // keeps it, 1 makes it black, and 0.2 moves it a fifth of the way to black.
                color = ColorUtils.blendARGB(color, Color.BLACK, mAlpha);
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }
}
