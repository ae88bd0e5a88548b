/*
 * Connects EmailVerificationActivity's fields and click handlers to the views of its layout. The
 * constructor finds each view by id, failing with a descriptive error when one is missing, assigns
 * the four fields, and attaches debounced listeners that call confirmCode, resendCodeDialog and
 * cancelVerification. The clickable views are kept in fields so unbind can remove their listeners
 * and null the activity's view references; unbind works only once.
 */
package com.drarotix.myantsms.activities.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class EmailVerificationActivity_ViewBinding implements Unbinder {
  private EmailVerificationActivity target;

  private View btnVerifyCodeView;

  private View txtResendCodeView;

  private View linkEmailCancelView;

  @UiThread
  public EmailVerificationActivity_ViewBinding(EmailVerificationActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailVerificationActivity_ViewBinding(final EmailVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    target._inputCode = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field '_inputCode'", EditText.class);
    // The verify button is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field '_btnCode' and method 'confirmCode'");
    target._btnCode = Utils.castView(view, R.id.btn_verify_code, "field '_btnCode'", Button.class);
    btnVerifyCodeView = view;
    // The debouncing listener limits rapid repeated clicks, so a quick double tap does not start
    // two verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmCode();
      }
    });
    target._emailVerify = Utils.findRequiredViewAsType(source, R.id.txt_email_verify, "field '_emailVerify'", TextView.class);
    target._verificationCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.verificationCoordinatorLayout, "field '_verificationCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_resend_code, "method 'resendCodeDialog'");
    txtResendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendCodeDialog(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.link_email_cancel, "method 'cancelVerification'");
    linkEmailCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelVerification();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the next lines can still null its
    // views.
    EmailVerificationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._inputCode = null;
    target._btnCode = null;
    target._emailVerify = null;
    target._verificationCoordinatorLayout = null;

    btnVerifyCodeView.setOnClickListener(null);
    btnVerifyCodeView = null;
    txtResendCodeView.setOnClickListener(null);
    txtResendCodeView = null;
    linkEmailCancelView.setOnClickListener(null);
    linkEmailCancelView = null;
  }
}
