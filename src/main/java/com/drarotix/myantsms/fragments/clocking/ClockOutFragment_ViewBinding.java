/*
 * Binds five view fields of ClockOutFragment to views found by id under a root view, and sends
 * clicks on the clock-out button to the fragment's onClockOut. The button view is also kept in
 * clockOutView so that unbind can detach its listener after nulling the fragment's fields. unbind
 * may be called only once.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class ClockOutFragment_ViewBinding implements Unbinder {
  private ClockOutFragment target;

  private View clockOutView;

  @UiThread
  public ClockOutFragment_ViewBinding(final ClockOutFragment target, View source) {
    this.target = target;

    target._clockedInRank = Utils.findRequiredViewAsType(source, R.id.txt_clocked_in_rank, "field '_clockedInRank'", TextView.class);
    target._timeIn = Utils.findRequiredViewAsType(source, R.id.txt_time_in, "field '_timeIn'", TextView.class);
    target._inOffice = Utils.findRequiredViewAsType(source, R.id.txt_appearance_in_office, "field '_inOffice'", TextView.class);
    target._clockOutLoader = Utils.findRequiredViewAsType(source, R.id.pBar_clocking_out, "field '_clockOutLoader'", ProgressBar.class);
    // The button is fetched once, then cast for the field and kept for the listener, so both refer
    // to the same view.
    View view = Utils.findRequiredView(source, R.id.btn_clock_out, "field '_clockOutButton' and method 'onClockOut'");
    target._clockOutButton = Utils.castView(view, R.id.btn_clock_out, "field '_clockOutButton'", Button.class);
    clockOutView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClockOut once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClockOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockOutFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._clockedInRank = null;
    target._timeIn = null;
    target._inOffice = null;
    target._clockOutLoader = null;
    target._clockOutButton = null;

    // Removing the listener drops the anonymous class's hold on target, so the view no longer
    // keeps the fragment reachable.
    clockOutView.setOnClickListener(null);
    clockOutView = null;
  }
}
