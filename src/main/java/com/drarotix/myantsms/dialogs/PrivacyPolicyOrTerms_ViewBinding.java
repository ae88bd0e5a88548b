/*
 * Attaches PrivacyPolicyOrTerms to its layout by looking up the OK button, the header text and the
 * icon image under source and storing them in the fragment's fields. unbind sets all three back to
 * null and throws IllegalStateException if the binding was already cleared.
 */
package com.drarotix.myantsms.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class PrivacyPolicyOrTerms_ViewBinding implements Unbinder {
  private PrivacyPolicyOrTerms target;

  @UiThread
  public PrivacyPolicyOrTerms_ViewBinding(PrivacyPolicyOrTerms target, View source) {
    this.target = target;

    // Each lookup throws at bind time when the id is absent or the view has another class, and the
    // message names the field.
    target._btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field '_btnOk'", Button.class);
    target._tos_pp = Utils.findRequiredViewAsType(source, R.id.txt_terms_or_policy_header, "field '_tos_pp'", TextView.class);
    target._imgAlertLogo = Utils.findRequiredViewAsType(source, R.id.alert_tos_pp, "field '_imgAlertLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyOrTerms target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._btnOk = null;
    target._tos_pp = null;
    target._imgAlertLogo = null;
  }
}
