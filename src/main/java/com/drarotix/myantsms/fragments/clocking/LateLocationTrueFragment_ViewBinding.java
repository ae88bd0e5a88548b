/*
 * Connects LateLocationTrueFragment to its inflated layout. The constructor finds the required
 * clock-in button, stores it in the fragment's _clockIn field and routes its clicks to
 * onLateClockIn. unbind reverses both steps and may run only once; a second call throws
 * IllegalStateException.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class LateLocationTrueFragment_ViewBinding implements Unbinder {
  private LateLocationTrueFragment target;

  private View view2131296332;

  @UiThread
  public LateLocationTrueFragment_ViewBinding(LateLocationTrueFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_clock_in_late, "field '_clockIn' and method 'onLateClockIn'");
    target._clockIn = Utils.castView(view, R.id.btn_clock_in_late, "field '_clockIn'", Button.class);
    view2131296332 = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap opens
    // one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLateClockIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LateLocationTrueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._clockIn = null;

    // Clears the listener so the view no longer refers back to the fragment.
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
  }
}
