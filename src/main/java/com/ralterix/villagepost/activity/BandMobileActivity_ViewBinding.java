/*
 * Connects BandMobileActivity to its layout. The constructor fills seven view fields and attaches
 * a listener to the three views that are both fields and click targets. Each listener forwards to
 * onViewClicked, which switches on the view id. unbind, allowed only once, clears the fields and
 * detaches those listeners.
 */
package com.ralterix.villagepost.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralterix.villagepost.R;

public class BandMobileActivity_ViewBinding implements Unbinder {
  private BandMobileActivity target;

  private View view2131231075;

  private View view2131231497;

  private View view2131231377;

  public BandMobileActivity_ViewBinding(BandMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BandMobileActivity_ViewBinding(final BandMobileActivity target, View source) {
    this.target = target;

    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    // A view that is both field and click target is looked up once and then cast for the field, so
    // the same instance gets the listener.
    view2131231075 = Utils.findRequiredView(source, R.id.tv_code, "field 'sendCodeTv' and method 'onViewClicked'");
    target.sendCodeTv = Utils.castView(view2131231075, R.id.tv_code, "field 'sendCodeTv'", TextView.class);
    // The debouncing listener drops a click that arrives before the previous one is handled, so
    // one quick double tap sends one code request.
    view2131231075.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets a listener even though init hides it. onViewClicked has no case for its id,
    // so a click on it does nothing.
    view2131231497 = Utils.findRequiredView(source, R.id.tv_weix_login, "field 'tvWeixLogin' and method 'onViewClicked'");
    target.tvWeixLogin = Utils.castView(view2131231497, R.id.tv_weix_login, "field 'tvWeixLogin'", TextView.class);
    view2131231497.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWarnTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvWarnTitle'", TextView.class);
    view2131231377 = Utils.findRequiredView(source, R.id.login_tv, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view2131231377, R.id.login_tv, "field 'tvLogin'", TextView.class);
    view2131231377.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    BandMobileActivity target = this.target;
    // Throws on a second unbind instead of clearing a released activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.pwdEt = null;
    target.sendCodeTv = null;
    target.tvWeixLogin = null;
    target.tvWarnTitle = null;
    target.tvLogin = null;
    target.mBtnBack = null;

    // Detaching the listeners drops the reference to the activity that each anonymous listener
    // captured.
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
    view2131231497.setOnClickListener(null);
    view2131231497 = null;
    view2131231377.setOnClickListener(null);
    view2131231377 = null;
  }
}
