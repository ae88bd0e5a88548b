/*
 * Connects ClockingActivity's rvClocking field to the rv_clocking view and clears that field again
 * on unbind. The one-argument constructor searches the window's decor view.
 */
package com.drarotix.myantsms.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class ClockingActivity_ViewBinding implements Unbinder {
  private ClockingActivity target;

  @UiThread
  public ClockingActivity_ViewBinding(ClockingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockingActivity_ViewBinding(ClockingActivity target, View source) {
    this.target = target;

    // Throws if no view with that id exists or if it is not a RecyclerView.
    target.rvClocking = Utils.findRequiredViewAsType(source, R.id.rv_clocking, "field 'rvClocking'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockingActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvClocking = null;
  }
}
