/*
 * Wires LoginActivity to its layout: the constructor looks up each annotated view by id, throwing
 * if a required one is missing, assigns it to the activity's field, attaches click listeners that
 * call the activity's handler methods, and reads the three error strings from resources. unbind
 * reverses this by nulling the fields and detaching the listeners, and may be called only once.
 */
package com.drarotix.myantsms.activities.registration;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;
import com.facebook.login.widget.LoginButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private LoginActivity target;


  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View loginButtonView;
  private View restPasswordView;
  private View loginFacebookView;
  private View loginGoogleView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target._emailText = Utils.findRequiredViewAsType(source, R.id.input_email, "field '_emailText'", EditText.class);
    target._passwordText = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_passwordText'", EditText.class);
    // One lookup serves both the _loginButton field and its click handler; the description text
    // appears in the error thrown when the id is missing.
    View view = Utils.findRequiredView(source, R.id.btn_login, "field '_loginButton' and method 'onLoginAntsms'");
    target._loginButton = Utils.castView(view, R.id.btn_login, "field '_loginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a double tap starts one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginAntsms();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_password_reset, "field '_restPassword' and method 'onPasswordResetLinkPressed'");
    target._restPassword = Utils.castView(view, R.id.link_password_reset, "field '_restPassword'", TextView.class);
    restPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordResetLinkPressed();
      }
    });
    target._LoginButtonFacebook = Utils.findRequiredViewAsType(source, R.id.btn_facebook_login, "field '_LoginButtonFacebook'", LoginButton.class);
    target.loaderSettingAccount = Utils.findRequiredViewAsType(source, R.id.loader_setting_account, "field 'loaderSettingAccount'", FrameLayout.class);
    target._txt_loader_status = Utils.findRequiredViewAsType(source, R.id.txt_status_loading, "field '_txt_loader_status'", TextView.class);
    // The Facebook and Google triggers get click handlers but no fields.
    view = Utils.findRequiredView(source, R.id.btn_login_facebook, "method 'onLoginFaceBook'");
    loginFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginFaceBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_google, "method 'onLoginGoogle'");
    loginGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginGoogle();
      }
    });

    // Strings come from the source view's context, so they follow its resources and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target._errorEmail = res.getString(R.string.error_email);
    target._errorPassword = res.getString(R.string.error_password);
    target._errorRequired = res.getString(R.string.error_required);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._emailText = null;
    target._passwordText = null;
    target._loginButton = null;
    target._restPassword = null;
    target._LoginButtonFacebook = null;
    target.loaderSettingAccount = null;
    target._txt_loader_status = null;

    // Listeners are removed before the view references are dropped, so the views stop holding the
    // activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    restPasswordView.setOnClickListener(null);
    restPasswordView = null;
    loginFacebookView.setOnClickListener(null);
    loginFacebookView = null;
    loginGoogleView.setOnClickListener(null);
    loginGoogleView = null;
  }
}
