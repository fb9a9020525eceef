/*
 * Binder that fills BaseListActivity's rec_lv, refreshLayout and layout_empty fields by id,
 * failing if a view is missing or of the wrong type. The one-argument constructor searches the
 * window's decor view. unbind later nulls the fields and throws if called a second time.
 */
package com.ralterix.villagepost.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralterix.villagepost.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BaseListActivity_ViewBinding implements Unbinder {
    private BaseListActivity target;

    public BaseListActivity_ViewBinding(BaseListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
        this.target = target;

        target.recLv = Utils.findRequiredViewAsType(source, R.id.rec_lv, "field 'recLv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recLv = null;
        target.refreshLayout = null;
        target.layoutEmpty = null;
    }
}
