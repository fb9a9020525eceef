/*
 * Assigns CatListFragment's bound view fields from the fragment layout by id and nulls them all on
 * unbind. Binding fails at once if a required view is missing or has the wrong type. The header
 * views and confirm_sp are not handled here; the fragment looks those up itself.
 */
package com.ralterix.villagepost.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralterix.villagepost.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CatListFragment_ViewBinding implements Unbinder {
  private CatListFragment target;

  /**
   * source must be the inflated cart layout root, since every id below is required in it.
   */
  public CatListFragment_ViewBinding(CatListFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mCatListRv = Utils.findRequiredViewAsType(source, R.id.cats_rv, "field 'mCatListRv'", RecyclerView.class);
    // mNoDataView is declared as a plain View, so no type check applies to it.
    target.mNoDataView = Utils.findRequiredView(source, R.id.layout_empty, "field 'mNoDataView'");
    target.mTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTotalMoney'", TextView.class);
    target.mTvMenuManager = Utils.findRequiredViewAsType(source, R.id.tv_menu_manager, "field 'mTvMenuManager'", TextView.class);
    target.mSettleGp = Utils.findRequiredViewAsType(source, R.id.settle_gp, "field 'mSettleGp'", Group.class);
    target.mSelectAllCb = Utils.findRequiredViewAsType(source, R.id.select_all_cb, "field 'mSelectAllCb'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    CatListFragment target = this.target;
    // target is cleared on the first call, so unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the old view tree be collected while the fragment instance
    // lives on.
    target.mToolbar = null;
    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mCatListRv = null;
    target.mNoDataView = null;
    target.mTotalMoney = null;
    target.mTvMenuManager = null;
    target.mSettleGp = null;
    target.mSelectAllCb = null;
    target.mTvDelete = null;
  }
}
