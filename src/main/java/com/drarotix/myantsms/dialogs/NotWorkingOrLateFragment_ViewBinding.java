/*
 * Connects a NotWorkingOrLateFragment to its layout. The constructor assigns the reason spinner
 * and the text input layout to the fragment's fields and attaches click handlers that call
 * onCancelDialog and onSendReason. The button views are kept here so unbind can detach their
 * listeners after clearing the fragment fields. Binding and unbinding are a one-to-one pair, and
 * calling unbind twice throws IllegalStateException.
 */
package com.drarotix.myantsms.dialogs;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;
import com.google.android.material.textfield.TextInputLayout;

public class NotWorkingOrLateFragment_ViewBinding implements Unbinder {
  private NotWorkingOrLateFragment target;

  private View cancelButtonView;

  private View sendButtonView;

  @UiThread
  public NotWorkingOrLateFragment_ViewBinding(final NotWorkingOrLateFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing under source or the view is not of the expected
    // class, and the message names the field.
    target._lateClockInReason = Utils.findRequiredViewAsType(source, R.id.spn_clock_in_reason, "field '_lateClockInReason'", Spinner.class);
    target._otherInputText = Utils.findRequiredViewAsType(source, R.id.others, "field '_otherInputText'", TextInputLayout.class);
    // The local view is reused for both buttons, so each one is saved to its own field before the
    // next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelDialog'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onSendReason'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendReason();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotWorkingOrLateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._lateClockInReason = null;
    target._otherInputText = null;

    // Listeners are removed so the buttons no longer call into the fragment after unbinding.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
