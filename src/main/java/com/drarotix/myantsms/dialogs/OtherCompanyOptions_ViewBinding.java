/*
 * Binds OtherCompanyOptions to its layout by looking up the OK text view and storing it in the
 * fragment. unbind clears that field and throws if the binding was already cleared.
 */
package com.drarotix.myantsms.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class OtherCompanyOptions_ViewBinding implements Unbinder {
  private OtherCompanyOptions target;

  @UiThread
  public OtherCompanyOptions_ViewBinding(OtherCompanyOptions target, View source) {
    this.target = target;

    // Throws if no TextView with this id exists under source, so a layout without it fails at bind
    // time.
    target._txtOk = Utils.findRequiredViewAsType(source, R.id.txt_ok, "field '_txtOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherCompanyOptions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._txtOk = null;
  }
}
