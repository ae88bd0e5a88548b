/*
 * Connects LandingActivity's four click handlers to views in its layout. The constructor finds
 * each required view by id, fails with a descriptive error if one is missing, and attaches
 * debounced listeners that call onSignUpLinkPressed, onLogin, takeTour and onHelp. The views are
 * kept in fields so unbind can remove their listeners; unbind works only once.
 */
package com.drarotix.myantsms.activities.registration;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class LandingActivity_ViewBinding implements Unbinder {
  private LandingActivity target;

  private View linkSignupView;

  private View linkLoginView;

  private View btnTourView;

  private View linkHelpView;

  @UiThread
  public LandingActivity_ViewBinding(LandingActivity target) {
    // Searches from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LandingActivity_ViewBinding(final LandingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.link_signup, "method 'onSignUpLinkPressed'");
    linkSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpLinkPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_login, "method 'onLogin'");
    linkLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tour, "method 'takeTour'");
    btnTourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeTour(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.link_help, "method 'onHelp'");
    linkHelpView = view;
    // The clicked view is passed on to onHelp, matching its View parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelp(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    linkSignupView.setOnClickListener(null);
    linkSignupView = null;
    linkLoginView.setOnClickListener(null);
    linkLoginView = null;
    btnTourView.setOnClickListener(null);
    btnTourView = null;
    linkHelpView.setOnClickListener(null);
    linkHelpView = null;
  }
}
