/*
 * Looks up the notice text and progress bar in LocationLoadingFragment's layout and assigns them
 * to its fields; unbind sets both fields back to null. Both views are required, so a layout
 * missing either id fails at bind time. A second unbind call throws IllegalStateException.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class LocationLoadingFragment_ViewBinding implements Unbinder {
  private LocationLoadingFragment target;

  @UiThread
  public LocationLoadingFragment_ViewBinding(LocationLoadingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type.
    target.txt_notice_location = Utils.findRequiredViewAsType(source, R.id.txt_notice_location, "field 'txt_notice_location'", TextView.class);
    target.pbar_loader = Utils.findRequiredViewAsType(source, R.id.pbar_loader, "field 'pbar_loader'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationLoadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.txt_notice_location = null;
    target.pbar_loader = null;
  }
}
