/*
 * Bottom popup with two choice rows and a cancel row. Taps on the choices go to the Onclick
 * handler passed to the constructor, and cancel only dismisses the popup.
 */
package com.ralterix.villagepost.widget;

import android.content.Context;

import com.ralterix.villagepost.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 性别选择：first() 为男，second() 为女
 */
public class SexPopup extends BottomPopupView {
    private Onclick onclick;
    public SexPopup(Context context, Onclick onclick) {
        super(context);
        this.onclick = onclick;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Choice taps leave the popup open; only the cancel row calls dismiss here.
        findViewById(R.id.tv_first).setOnClickListener(view -> onclick.first());
        findViewById(R.id.tv_second).setOnClickListener(view -> onclick.second());
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
    }

    public interface Onclick {
        void first();
        void second();
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain tv_first, tv_second and tv_cancel. Otherwise findViewById
        // returns null in onCreate and setting a listener throws.
        return R.layout.popup_sex;
    }
}
