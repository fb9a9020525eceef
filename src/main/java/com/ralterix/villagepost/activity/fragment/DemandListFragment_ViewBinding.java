/*
 * Binds DemandListFragment's search box, list and refresh layout by id, and routes clicks on tv_sx
 * to onViewClicked. The tv_sx view is kept so that unbind can detach its listener as well as
 * clearing the fields.
 */
package com.ralterix.villagepost.activity.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralterix.villagepost.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DemandListFragment_ViewBinding implements Unbinder {
  private DemandListFragment target;

  private View tvSxView;

  /**
   * target is final so the anonymous click listener can capture it.
   */
  public DemandListFragment_ViewBinding(final DemandListFragment target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRecLv = Utils.findRequiredViewAsType(source, R.id.rec_lv, "field 'mRecLv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // tv_sx has no field in the fragment; it is looked up only for the click binding, and a
    // missing view still fails here.
    view = Utils.findRequiredView(source, R.id.tv_sx, "method 'onViewClicked'");
    tvSxView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DemandListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRecLv = null;
    target.mRefreshLayout = null;

    // Removing the listener stops a late click from calling into a fragment whose bindings are
    // gone.
    tvSxView.setOnClickListener(null);
    tvSxView = null;
  }
}
