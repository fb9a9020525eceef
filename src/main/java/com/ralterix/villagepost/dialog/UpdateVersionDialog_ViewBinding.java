/*
 * Connects the dialog's four TextView fields to views in the inflated layout and later clears
 * them. The constructor looks up each id in source and assigns it, failing when a view is missing
 * or is not a TextView. unbind sets the fields back to null.
 */
package com.ralterix.villagepost.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralterix.villagepost.R;

public class UpdateVersionDialog_ViewBinding implements Unbinder {
  private UpdateVersionDialog target;

  public UpdateVersionDialog_ViewBinding(UpdateVersionDialog target, View source) {
    this.target = target;

    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_version, "field 'mTvVersion'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'mTvContent'", TextView.class);
    target.mTvDialogLeft = Utils.findRequiredViewAsType(source, R.id.tv_dialog_left, "field 'mTvDialogLeft'", TextView.class);
    target.mTvDialogRight = Utils.findRequiredViewAsType(source, R.id.tv_dialog_right, "field 'mTvDialogRight'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateVersionDialog target = this.target;
    // Because the first call clears target, a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mTvContent = null;
    target.mTvDialogLeft = null;
    target.mTvDialogRight = null;
  }
}
