/*
 * Connects SignUpActivity's annotated fields and click handlers to its views and string resources,
 * and undoes the view links on unbind. The constructor looks up each view by id and sets the
 * target's fields. A missing view, or one of the wrong type, fails with the given description. It
 * also installs debouncing click listeners that call onSignUp, termsOfService, privacyPolicy and
 * onBack. unbind may run only once.
 */
package com.drarotix.myantsms.activities.registration;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View signUpView;
  private View termsOfServiceView;
  private View privacyPolicyView;
  private View backView;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    View view;
    target._emailText = Utils.findRequiredViewAsType(source, R.id.input_email, "field '_emailText'", EditText.class);
    target._passwordText = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_passwordText'", EditText.class);
    // The view is looked up once and used both for the field and for the listener. Keeping it in
    // signUpView lets unbind detach the listener later.
    view = Utils.findRequiredView(source, R.id.btn_signup, "field '_signUpButton' and method 'onSignUp'");
    target._signUpButton = Utils.castView(view, R.id.btn_signup, "field '_signUpButton'", Button.class);
    signUpView = view;
    // The debouncing listener drops rapid repeat clicks, which adds to the button disabling done
    // in onSignUp.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_terms_of_service, "field '_termsOfService' and method 'termsOfService'");
    target._termsOfService = Utils.castView(view, R.id.txt_terms_of_service, "field '_termsOfService'", TextView.class);
    termsOfServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsOfService();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_privacy_policy, "field '_privacyPolicy' and method 'privacyPolicy'");
    target._privacyPolicy = Utils.castView(view, R.id.txt_privacy_policy, "field '_privacyPolicy'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
    // The back button has a click method but no field, so only the view itself is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });

    // The error strings are resolved through the source view's context resources once, at bind
    // time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target._errorEmail = res.getString(R.string.error_email);
    target._errorPassword = res.getString(R.string.error_password);
    target._errorRequired = res.getString(R.string.error_required);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View fields are nulled here, while the resolved strings stay set on the activity.
    target._emailText = null;
    target._passwordText = null;
    target._signUpButton = null;
    target._termsOfService = null;
    target._privacyPolicy = null;

    signUpView.setOnClickListener(null);
    signUpView = null;
    termsOfServiceView.setOnClickListener(null);
    termsOfServiceView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
