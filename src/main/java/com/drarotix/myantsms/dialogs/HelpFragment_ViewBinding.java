/*
 * Connects the help layout to HelpFragment: each @BindView field is looked up and cast by id, and
 * the four clickable views get listeners that forward to staffEmployer, videoLink, socialLink and
 * onHelp. The clickable views are also kept in fields so unbind can detach their listeners and
 * release every view reference, leaving the fragment's bound fields null afterwards.
 */
package com.drarotix.myantsms.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  /**
   * References to the clickable views, kept so unbind can remove their listeners.
   */
  private View view7f090231;

  private View view7f090339;

  private View view7f090221;

  private View view7f0902e5;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws with the quoted description if the id is missing or the
    // view is not of the given class, so a layout change fails at bind time.
    target._doNotShow = Utils.findRequiredViewAsType(source, R.id.chbox_do_not_show, "field '_doNotShow'", CheckBox.class);
    target._userCompanyProfile = Utils.findRequiredViewAsType(source, R.id.img_user_staff, "field '_userCompanyProfile'", ImageView.class);
    target._employerName = Utils.findRequiredViewAsType(source, R.id.txt_employer_name, "field '_employerName'", TextView.class);
    // staff_company is both the _employerLayout field and the staffEmployer click target, so one
    // lookup serves both.
    view = Utils.findRequiredView(source, R.id.staff_company, "field '_employerLayout' and method 'staffEmployer'");
    target._employerLayout = Utils.castView(view, R.id.staff_company, "field '_employerLayout'", LinearLayout.class);
    view7f090231 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not run staffEmployer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.staffEmployer();
      }
    });
    target._loaderImage = Utils.findRequiredViewAsType(source, R.id.image_loader, "field '_loaderImage'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.video_card, "method 'videoLink'");
    view7f090339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.social_network_card, "method 'socialLink'");
    view7f090221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.socialLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'onHelp'");
    view7f0902e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local lets this.target be nulled first, so a repeated unbind throws,
    // while the fragment's fields can still be cleared through the local.
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._doNotShow = null;
    target._userCompanyProfile = null;
    target._employerName = null;
    target._employerLayout = null;
    target._loaderImage = null;

    view7f090231.setOnClickListener(null);
    view7f090231 = null;
    view7f090339.setOnClickListener(null);
    view7f090339 = null;
    view7f090221.setOnClickListener(null);
    view7f090221 = null;
    view7f0902e5.setOnClickListener(null);
    view7f0902e5 = null;
  }
}
