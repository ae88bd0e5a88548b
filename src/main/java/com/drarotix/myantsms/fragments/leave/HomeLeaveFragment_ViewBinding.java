/*
 * Connects HomeLeaveFragment's annotated fields to the views of the inflated layout and routes
 * taps on the request button to the fragment's submit method. The constructor looks up each view
 * by id and assigns it into the target. unbind reverses this by nulling every field and removing
 * the button's click listener, and it can succeed only once per binding.
 */
package com.drarotix.myantsms.fragments.leave;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class HomeLeaveFragment_ViewBinding implements Unbinder {
  private HomeLeaveFragment target;

  /**
   * Kept so unbind can remove the listener from the same button view it was set on.
   */
  private View requestLeaveView;

  @UiThread
  public HomeLeaveFragment_ViewBinding(HomeLeaveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field description, when the
    // id is missing from the layout or the view has a different type.
    target._approvedLeave = Utils.findRequiredViewAsType(source, R.id.layout_approved_leave, "field '_approvedLeave'", LinearLayout.class);
    target._rejectedLeave = Utils.findRequiredViewAsType(source, R.id.layout_rejected_leave, "field '_rejectedLeave'", LinearLayout.class);
    target._pendingLeave = Utils.findRequiredViewAsType(source, R.id.layout_pending_leave, "field '_pendingLeave'", LinearLayout.class);
    View view;
    // The button is looked up once and serves both the field and the submit click, so the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_request_leave, "field '_btnRequestLeave' and method 'submit'");
    target._btnRequestLeave = Utils.castView(view, R.id.btn_request_leave, "field '_btnRequestLeave'", Button.class);
    requestLeaveView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs, so a quick burst of taps calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target._daysLeft = Utils.findRequiredViewAsType(source, R.id.txt_days_left, "field '_daysLeft'", TextView.class);
    target._leaveExpireDays = Utils.findRequiredViewAsType(source, R.id.txt_leave_expires, "field '_leaveExpireDays'", TextView.class);
    target._totalDaysApproved = Utils.findRequiredViewAsType(source, R.id.txt_total_days_approved, "field '_totalDaysApproved'", TextView.class);
    target._totalDaysRejected = Utils.findRequiredViewAsType(source, R.id.txt_total_days_rejected, "field '_totalDaysRejected'", TextView.class);
    target._totalDaysPending = Utils.findRequiredViewAsType(source, R.id.txt_total_days_pending, "field '_totalDaysPending'", TextView.class);
    target._lastApproved = Utils.findRequiredViewAsType(source, R.id.txt_last_approved, "field '_lastApproved'", TextView.class);
    target._lastRejected = Utils.findRequiredViewAsType(source, R.id.txt_last_rejected, "field '_lastRejected'", TextView.class);
    target._lastPending = Utils.findRequiredViewAsType(source, R.id.txt_last_pending, "field '_lastPending'", TextView.class);
    target._loaderPending = Utils.findRequiredViewAsType(source, R.id.loader_pending, "field '_loaderPending'", ProgressBar.class);
    target._loaderApproved = Utils.findRequiredViewAsType(source, R.id.loader_approved, "field '_loaderApproved'", ProgressBar.class);
    target._loaderRejected = Utils.findRequiredViewAsType(source, R.id.loader_rejected, "field '_loaderRejected'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLeaveFragment target = this.target;
    // A second unbind fails fast here instead of nulling the fragment's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._approvedLeave = null;
    target._rejectedLeave = null;
    target._pendingLeave = null;
    target._btnRequestLeave = null;
    target._daysLeft = null;
    target._leaveExpireDays = null;
    target._totalDaysApproved = null;
    target._totalDaysRejected = null;
    target._totalDaysPending = null;
    target._lastApproved = null;
    target._lastRejected = null;
    target._lastPending = null;
    target._loaderPending = null;
    target._loaderApproved = null;
    target._loaderRejected = null;

    // Detaches the listener so the button no longer references this binding or its target
    // fragment.
    requestLeaveView.setOnClickListener(null);
    requestLeaveView = null;
  }
}
