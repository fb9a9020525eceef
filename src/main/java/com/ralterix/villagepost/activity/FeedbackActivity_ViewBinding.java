/*
 * Connects FeedbackActivity to its layout. The constructor fills six radio-button fields and the
 * group field, then attaches one listener to confirm_tv that calls the no-argument onViewClicked.
 * unbind, allowed once, clears those fields and removes the listener so that it no longer holds
 * the activity.
 */
package com.ralterix.villagepost.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralterix.villagepost.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view2131230884;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches from the decor view, so the activity's content must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class makes the lookup throw, so the layout must keep every one
    // of these ids.
    target.mRbSearch = Utils.findRequiredViewAsType(source, R.id.rb_search, "field 'mRbSearch'", RadioButton.class);
    target.mRbPay = Utils.findRequiredViewAsType(source, R.id.rb_pay, "field 'mRbPay'", RadioButton.class);
    target.mRbKf = Utils.findRequiredViewAsType(source, R.id.rb_kf, "field 'mRbKf'", RadioButton.class);
    target.mRbHyxg = Utils.findRequiredViewAsType(source, R.id.rb_hyxg, "field 'mRbHyxg'", RadioButton.class);
    target.mRbShouhou = Utils.findRequiredViewAsType(source, R.id.rb_shouhou, "field 'mRbShouhou'", RadioButton.class);
    target.mRbQita = Utils.findRequiredViewAsType(source, R.id.rb_qita, "field 'mRbQita'", RadioButton.class);
    target.mSexRg = Utils.findRequiredViewAsType(source, R.id.sex_rg, "field 'mSexRg'", RadioGroup.class);
    // Only the view is kept here, not as a field on the activity, because the activity binds
    // confirm_tv only for its click.
    view2131230884 = Utils.findRequiredView(source, R.id.confirm_tv, "method 'onViewClicked'");
    view2131230884.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Prevents a second unbind from running on an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbSearch = null;
    target.mRbPay = null;
    target.mRbKf = null;
    target.mRbHyxg = null;
    target.mRbShouhou = null;
    target.mRbQita = null;
    target.mSexRg = null;

    view2131230884.setOnClickListener(null);
    view2131230884 = null;
  }
}
