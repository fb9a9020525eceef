/*
 * Wires MsgFragment to its layout. It finds the three filter labels, the list and the banner by
 * id, stores them in the fragment's fields, and routes label clicks to onViewClicked. The
 * constructor must run against the inflated view before the fragment uses those fields. unbind
 * reverses everything and may be called only once.
 */
package com.ralterix.villagepost.activity.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralterix.villagepost.R;
import com.youth.banner.Banner;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  /**
   * These are kept so unbind can remove the click listeners it attached, because the fragment's
   * own fields are nulled before that step.
   */
  private View breedTvView;
  private View breedCategoryTvView;
  private View dateTvView;

  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.breed_tv, "field 'mBreedTv' and method 'onViewClicked'");
    target.mBreedTv = Utils.castView(view, R.id.breed_tv, "field 'mBreedTv'", TextView.class);
    breedTvView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.breed_category_tv, "field 'mBreedCategoryTv' and method 'onViewClicked'");
    target.mBreedCategoryTv = Utils.castView(view, R.id.breed_category_tv, "field 'mBreedCategoryTv'", TextView.class);
    breedCategoryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_tv, "field 'mDateTv' and method 'onViewClicked'");
    target.mDateTv = Utils.castView(view, R.id.date_tv, "field 'mDateTv'", TextView.class);
    dateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    MsgFragment target = this.target;
    // A second call finds target null and throws rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBreedTv = null;
    target.mBreedCategoryTv = null;
    target.mDateTv = null;
    target.mRvList = null;
    target.banner = null;

    // Detaching the listeners stops the anonymous classes from keeping a reference to the fragment
    // through the views.
    breedTvView.setOnClickListener(null);
    breedTvView = null;
    breedCategoryTvView.setOnClickListener(null);
    breedCategoryTvView = null;
    dateTvView.setOnClickListener(null);
    dateTvView = null;
  }
}
