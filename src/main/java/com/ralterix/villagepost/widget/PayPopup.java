/*
 * Shows a bottom popup with two payment choices and a cancel button, and forwards a tap on
 * tv_weicha to the OnClick callback.
 */
package com.ralterix.villagepost.widget;

import android.content.Context;

import com.ralterix.villagepost.R;
import com.lxj.xpopup.core.BottomPopupView;

public class PayPopup extends BottomPopupView {
    private final OnClick onClick;

    public PayPopup(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_alipay).setOnClickListener(view -> {
            //支付宝支付未实现
        });
        // The popup is not dismissed here, so closing it after payment is left to whoever supplied
        // the callback.
        findViewById(R.id.tv_weicha).setOnClickListener(view -> {
           if (onClick != null) {
               onClick.onclick();
           }
        });
        // Cancel only closes the popup and calls nothing else.
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_pay;
    }
    
    public interface OnClick{
        void onclick();
    }
}
