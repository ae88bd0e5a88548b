/*
 * Wires the btn_ok view of a CreateCompanyNotice layout to its onOk method and undoes that wiring
 * on unbind, dropping both the target and the view reference.
 */
package com.drarotix.myantsms.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class CreateCompanyNotice_ViewBinding implements Unbinder {
  private CreateCompanyNotice target;

  private View view7f09005f;

  @UiThread
  public CreateCompanyNotice_ViewBinding(final CreateCompanyNotice target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_ok is missing from source, and the quoted description appears
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOk'");
    view7f09005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f09005f.setOnClickListener(null);
    view7f09005f = null;
  }
}
