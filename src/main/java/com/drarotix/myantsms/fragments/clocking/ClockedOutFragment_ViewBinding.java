/*
 * Connects the four text fields of ClockedOutFragment to views found by id under a root view, and
 * nulls them again on unbind. Each lookup is required and typed, so a missing id or a wrong view
 * class throws while the binding is built.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class ClockedOutFragment_ViewBinding implements Unbinder {
  private ClockedOutFragment target;

  @UiThread
  public ClockedOutFragment_ViewBinding(ClockedOutFragment target, View source) {
    this.target = target;

    target._hoursWorked = Utils.findRequiredViewAsType(source, R.id.txt_hours_worked, "field '_hoursWorked'", TextView.class);
    target._todaysRanks = Utils.findRequiredViewAsType(source, R.id.txt_today_ranks, "field '_todaysRanks'", TextView.class);
    target._totalClockedInTime = Utils.findRequiredViewAsType(source, R.id.txt_clocked_in_time, "field '_totalClockedInTime'", TextView.class);
    target._totalClockedOutTime = Utils.findRequiredViewAsType(source, R.id.txt_clocked_out_time, "field '_totalClockedOutTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockedOutFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._hoursWorked = null;
    target._todaysRanks = null;
    target._totalClockedInTime = null;
    target._totalClockedOutTime = null;
  }
}
