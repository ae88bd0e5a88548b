/*
 * Binds OnTimeLocationFalseFragment to its layout. The distance text view becomes
 * _distanceFromWork, and clicks on the can't-work view call cantWork, with
 * DebouncingOnClickListener dropping quick repeats. unbind nulls the field, removes the click
 * listener, and throws IllegalStateException on a second call.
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

public class OnTimeLocationFalseFragment_ViewBinding implements Unbinder {
  private OnTimeLocationFalseFragment target;

  private View view2131296928;

  @UiThread
  public OnTimeLocationFalseFragment_ViewBinding(OnTimeLocationFalseFragment target, View source) {
    this.target = target;

    View view;
    target._distanceFromWork = Utils.findRequiredViewAsType(source, R.id.txt_distance_from_work_lf, "field '_distanceFromWork'", TextView.class);
    // Only the click matters for this view, so it is looked up as a plain View with no cast and no
    // field in the fragment.
    view = Utils.findRequiredView(source, R.id.txt_cant_work, "method 'cantWork'");
    view2131296928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cantWork();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnTimeLocationFalseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._distanceFromWork = null;

    // Removing the listener drops the view's last reference back to the fragment.
    view2131296928.setOnClickListener(null);
    view2131296928 = null;
  }
}
