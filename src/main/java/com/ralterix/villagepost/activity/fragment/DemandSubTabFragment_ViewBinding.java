/*
 * Looks up the tab strip and the view pager in the fragment's inflated layout, assigns them to
 * DemandSubTabFragment's fields, and clears those fields again on unbind.
 */
package com.ralterix.villagepost.activity.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralterix.villagepost.R;

public class DemandSubTabFragment_ViewBinding implements Unbinder {
  private DemandSubTabFragment target;

  /**
   * Each lookup throws an exception naming the field if the id is absent or the view has a
   * different type.
   */
  public DemandSubTabFragment_ViewBinding(DemandSubTabFragment target, View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DemandSubTabFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
  }
}
