/*
 * Binds the views of the invitation-acceptance layout into fields of AcceptInvitationActivity and
 * connects four clickable views to its handler methods, then undoes both in unbind. The
 * constructor looks up each id under one root view; a missing id or a view of the wrong class
 * throws at once, with the quoted description in the message. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeat taps. Each clickable view is also kept in a
 * field of this class so that unbind can detach its listener, which holds a reference to the
 * activity.
 */
package com.drarotix.myantsms.activities.registration;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class AcceptInvitationActivity_ViewBinding implements Unbinder {
  private AcceptInvitationActivity target;

  /**
   * Kept only so unbind can remove the listener that calls onConfirmCompany.
   */
  private View btnConfirmView;

  private View txtRefreshView;

  /**
   * The terms-of-service view has no field in the activity, so this reference is the only handle
   * for clearing its listener.
   */
  private View termsOfServiceView;

  private View privacyPolicyView;

  @UiThread
  public AcceptInvitationActivity_ViewBinding(AcceptInvitationActivity target) {
    // Uses the window's decor view as the root, so the activity must have set its content view
    // before this runs or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcceptInvitationActivity_ViewBinding(final AcceptInvitationActivity target,
      View source) {
    this.target = target;

    View view;
    // This view is both stored in a field and given a click handler, so it is looked up once and
    // the reference is reused for both.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field '_btn_confirm' and method 'onConfirmCompany'");
    target._btn_confirm = Utils.castView(view, R.id.btn_confirm, "field '_btn_confirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmCompany();
      }
    });
    // Looks up and casts in one call; used for views that need a field but no click handler.
    target._companyInvited = Utils.findRequiredViewAsType(source, R.id.radioButton, "field '_companyInvited'", RadioButton.class);
    target._companyLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field '_companyLayout'", RelativeLayout.class);
    target._companyProfile = Utils.findRequiredViewAsType(source, R.id.img_company_profile, "field '_companyProfile'", ImageView.class);
    target._companyName = Utils.findRequiredViewAsType(source, R.id.txt_company_name, "field '_companyName'", TextView.class);
    target._companyContact = Utils.findRequiredViewAsType(source, R.id.txt_company_contact, "field '_companyContact'", TextView.class);
    target._companyUuid = Utils.findRequiredViewAsType(source, R.id.txt_company_uuid, "field '_companyUuid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_refresh, "field '_txtRefresh' and method 'onRefresh'");
    target._txtRefresh = Utils.castView(view, R.id.txt_refresh, "field '_txtRefresh'", TextView.class);
    txtRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    target._companyProfileLoader = Utils.findRequiredViewAsType(source, R.id.pbar_company_profile, "field '_companyProfileLoader'", ProgressBar.class);
    target._coCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field '_coCoordinatorLayout'", CoordinatorLayout.class);
    // Stored as a plain View with no cast, so any view class with this id is accepted.
    target._errorContainer = Utils.findRequiredView(source, R.id.vErrorContainer, "field '_errorContainer'");
    // Only the click handler is bound here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.txt_terms_of_service, "method 'termsOfService'");
    termsOfServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsOfService();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_privacy_policy, "method 'privacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptInvitationActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes any later unbind call fail the check above.
    this.target = null;

    target._btn_confirm = null;
    target._companyInvited = null;
    target._companyLayout = null;
    target._companyProfile = null;
    target._companyName = null;
    target._companyContact = null;
    target._companyUuid = null;
    target._txtRefresh = null;
    target._companyProfileLoader = null;
    target._coCoordinatorLayout = null;
    target._errorContainer = null;

    // Removing each listener drops the anonymous class's captured reference to the activity, so
    // the view no longer keeps it reachable.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    txtRefreshView.setOnClickListener(null);
    txtRefreshView = null;
    termsOfServiceView.setOnClickListener(null);
    termsOfServiceView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
