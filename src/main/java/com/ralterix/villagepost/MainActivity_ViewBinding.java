/*
 * Connects MainActivity to its layout. The constructor looks up the pager and five tab labels into
 * the activity's fields. It also attaches a click listener to each of five tab containers, and
 * every listener forwards to the activity's onClick. unbind reverses this by clearing the fields
 * and listeners, and it may be called only once per binding.
 */
package com.ralterix.villagepost;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ada.common.widget.NoTouchViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each clickable tab container is kept in its own field so that unbind can detach exactly the
   * listener attached here.
   */
  private View view2131230917;

  private View view2131230919;

  private View view2131230918;

  private View view2131230915;

  private View view2131230916;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoTouchViewPager.class);
    target.mTabHome = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'mTabHome'", TextView.class);
    target.mTabCity = Utils.findRequiredViewAsType(source, R.id.tv_tab_city, "field 'mTabCity'", TextView.class);
    target.mTabVillage = Utils.findRequiredViewAsType(source, R.id.tv_tab_village, "field 'mTabVillage'", TextView.class);
    target.mTabCat = Utils.findRequiredViewAsType(source, R.id.tv_tab_cat, "field 'mTabCat'", TextView.class);
    target.mTabMy = Utils.findRequiredViewAsType(source, R.id.tv_tab_my, "field 'mTabMy'", TextView.class);
    // The click targets are the tab container ids, not the label ids above, so a tap anywhere on a
    // tab reaches onClick with the container as its argument.
    view2131230917 = Utils.findRequiredView(source, R.id.tab_home, "method 'onClick'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap calls onClick once.
    view2131230917.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131230919 = Utils.findRequiredView(source, R.id.tab_city, "method 'onClick'");
    view2131230919.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131230918 = Utils.findRequiredView(source, R.id.tab_village, "method 'onClick'");
    view2131230918.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131230915 = Utils.findRequiredView(source, R.id.tab_cat, "method 'onClick'");
    view2131230915.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131230916 = Utils.findRequiredView(source, R.id.tab_my, "method 'onClick'");
    view2131230916.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind on the same binding throws here rather than clearing an already cleared
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabHome = null;
    target.mTabCity = null;
    target.mTabVillage = null;
    target.mTabCat = null;
    target.mTabMy = null;

    // Each listener captures the activity, so leaving them on the views would keep the activity
    // reachable after it is gone.
    view2131230917.setOnClickListener(null);
    view2131230917 = null;
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
    view2131230918.setOnClickListener(null);
    view2131230918 = null;
    view2131230915.setOnClickListener(null);
    view2131230915 = null;
    view2131230916.setOnClickListener(null);
    view2131230916 = null;
  }
}
