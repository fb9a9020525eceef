// Stands in for XPopup 2.x com.lxj.xpopup.interfaces.SimpleCallback: an XPopupCallback to override in part.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}
