/*
 * Shows a bottom popup with two options and a cancel button, and calls first() or second() on the
 * Onclick interface when one of the two options is tapped.
 */
package com.ralterix.villagepost.widget;

import android.content.Context;

import com.ralterix.villagepost.R;
import com.lxj.xpopup.core.BottomPopupView;

public class PhotoPopup extends BottomPopupView {
    private Onclick onclick;
    public PhotoPopup(Context context,Onclick onclick) {
        super(context);
        this.onclick = onclick;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // onclick is called without a null check, and neither option closes the popup itself.
        findViewById(R.id.tv_first).setOnClickListener(view->{
            onclick.first();
        });
        findViewById(R.id.tv_second).setOnClickListener(view->{
            onclick.second();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
        });
    }

    public interface Onclick {
        void first();
        void second();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_photo;
    }
}
