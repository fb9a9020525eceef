// Stands in for XPopup 2.x com.lxj.xpopup.impl.LoadingPopupView: a spinner with a line of text, built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xCC000000);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(getContext()));
        // The text view is added even for a null or empty title, unlike XPopup's LoadingPopupView,
        // which hides it then.
        TextView text = new TextView(getContext());
        text.setTextColor(0xFFFFFFFF);
        text.setText(title);
        root.addView(text);
        addView(root);
    }
}
