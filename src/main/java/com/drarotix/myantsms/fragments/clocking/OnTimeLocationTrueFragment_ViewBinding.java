/*
 * Binds OnTimeLocationTrueFragment to its layout. The distance text becomes _distanceFromWork, and
 * clicks on the clock-in button call onClockIn through DebouncingOnClickListener. unbind nulls the
 * field, removes the listener, and refuses a second call with IllegalStateException.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class OnTimeLocationTrueFragment_ViewBinding implements Unbinder {
  private OnTimeLocationTrueFragment target;

  private View view2131296330;

  @UiThread
  public OnTimeLocationTrueFragment_ViewBinding(OnTimeLocationTrueFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the text view is missing or is of another type.
    target._distanceFromWork = Utils.findRequiredViewAsType(source, R.id.txt_distance_from_work, "field '_distanceFromWork'", TextView.class);
    // The button is needed only for its click, so it is kept in view2131296330 and not assigned to
    // the fragment.
    view = Utils.findRequiredView(source, R.id.btn_clock_in, "method 'onClockIn'");
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClockIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnTimeLocationTrueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._distanceFromWork = null;

    // Left in place, the listener would keep the fragment reachable from the view after unbinding.
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
