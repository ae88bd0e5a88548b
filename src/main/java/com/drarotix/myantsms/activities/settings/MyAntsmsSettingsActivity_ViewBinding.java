/*
 * Connects the settings activity's annotated fields and click handler to its views. The
 * constructor looks up each required id in the given root view and assigns the result to the
 * matching field. It also attaches a click listener to the delete image that calls onLeaveCompany.
 * unbind clears those fields, removes the listener and drops the target, so it can run only once.
 */
package com.drarotix.myantsms.activities.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class MyAntsmsSettingsActivity_ViewBinding implements Unbinder {
  private MyAntsmsSettingsActivity target;

  private View imgDeleteCompany;

  @UiThread
  public MyAntsmsSettingsActivity_ViewBinding(MyAntsmsSettingsActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has placed the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAntsmsSettingsActivity_ViewBinding(final MyAntsmsSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target._userImage = Utils.findRequiredViewAsType(source, R.id.img_setting_user_setting_profile, "field '_userImage'", ImageView.class);
    target._userName = Utils.findRequiredViewAsType(source, R.id.txt_setting_user_name, "field '_userName'", TextView.class);
    target._userEmail = Utils.findRequiredViewAsType(source, R.id.txt_setting_user_email, "field '_userEmail'", TextView.class);
    target._companyImage = Utils.findRequiredViewAsType(source, R.id.img_setting_company_profile, "field '_companyImage'", ImageView.class);
    target._companyName = Utils.findRequiredViewAsType(source, R.id.txt_setting_company_name, "field '_companyName'", TextView.class);
    target._companyEmail = Utils.findRequiredViewAsType(source, R.id.txt_setting_company_email, "field '_companyEmail'", TextView.class);
    target._companyImageLoader = Utils.findRequiredViewAsType(source, R.id.image_loader, "field '_companyImageLoader'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_delete_company, "method 'onLeaveCompany'");
    // The view is kept so that unbind can remove its listener later.
    imgDeleteCompany = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two leave
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaveCompany();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAntsmsSettingsActivity target = this.target;
    // Once target has been cleared, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._userImage = null;
    target._userName = null;
    target._userEmail = null;
    target._companyImage = null;
    target._companyName = null;
    target._companyEmail = null;
    target._companyImageLoader = null;

    imgDeleteCompany.setOnClickListener(null);
    imgDeleteCompany = null;
  }
}
