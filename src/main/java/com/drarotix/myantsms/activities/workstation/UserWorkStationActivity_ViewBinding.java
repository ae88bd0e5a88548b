/*
 * Connects the activity's view fields and click handlers to the views found in a layout, and later
 * undoes that link. The constructor looks up each required view by id, assigns it to the matching
 * field on the target, and attaches debounced click listeners that forward to onLeaveCompany,
 * onUserTitleDetails, onUserLeaveDetails and onLocationClick. Each clickable view is also kept in
 * a field so that unbind can detach its listener. unbind clears the target's fields and listeners,
 * and it may run only once per binding.
 */
package com.drarotix.myantsms.activities.workstation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class UserWorkStationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, where it is set to null; a null value marks the binding as
   * cleared.
   */
  private UserWorkStationActivity target;

  /**
   * Keeps the view found for img_delete_company so that unbind can remove its click listener.
   */
  private View view7f09011f;

  private View view7f09006b;

  private View view7f090057;

  private View view7f090130;

  /**
   * Searches from the window's decor view, so it must run after setContentView; otherwise the
   * required lookups fail.
   */
  @UiThread
  public UserWorkStationActivity_ViewBinding(UserWorkStationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserWorkStationActivity_ViewBinding(final UserWorkStationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name is used only in that error message.
    target._userImage = Utils.findRequiredViewAsType(source, R.id.img_map_user_profile, "field '_userImage'", ImageView.class);
    target._userName = Utils.findRequiredViewAsType(source, R.id.txt_map_user_name, "field '_userName'", TextView.class);
    target._userEmail = Utils.findRequiredViewAsType(source, R.id.txt_map_user_email, "field '_userEmail'", TextView.class);
    target._companyImage = Utils.findRequiredViewAsType(source, R.id.img_map_company_profile, "field '_companyImage'", ImageView.class);
    target._companyName = Utils.findRequiredViewAsType(source, R.id.txt_map_company_name, "field '_companyName'", TextView.class);
    target._companyEmail = Utils.findRequiredViewAsType(source, R.id.txt_map_company_email, "field '_companyEmail'", TextView.class);
    target._clockInTime = Utils.findRequiredViewAsType(source, R.id.txt_user_clock_in, "field '_clockInTime'", TextView.class);
    target._clockOutTime = Utils.findRequiredViewAsType(source, R.id.txt_user_clock_out, "field '_clockOutTime'", TextView.class);
    target._consideredLateTime = Utils.findRequiredViewAsType(source, R.id.txt_user_considered_late, "field '_consideredLateTime'", TextView.class);
    target._sunday = Utils.findRequiredViewAsType(source, R.id.txt_sunday, "field '_sunday'", TextView.class);
    target._monday = Utils.findRequiredViewAsType(source, R.id.txt_monday, "field '_monday'", TextView.class);
    target._tuesday = Utils.findRequiredViewAsType(source, R.id.txt_tuesday, "field '_tuesday'", TextView.class);
    target._wednesday = Utils.findRequiredViewAsType(source, R.id.txt_wednesday, "field '_wednesday'", TextView.class);
    target._thursday = Utils.findRequiredViewAsType(source, R.id.txt_thursday, "field '_thursday'", TextView.class);
    target._friday = Utils.findRequiredViewAsType(source, R.id.txt_friday, "field '_friday'", TextView.class);
    target._saturday = Utils.findRequiredViewAsType(source, R.id.txt_saturday, "field '_saturday'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'mRecyclerView'", RecyclerView.class);
    target._location = Utils.findRequiredViewAsType(source, R.id.location, "field '_location'", TextView.class);
    // The local view variable is reused for each clickable view; the field copy keeps each one
    // reachable for unbind.
    view = Utils.findRequiredView(source, R.id.img_delete_company, "method 'onLeaveCompany'");
    view7f09011f = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap opens the leave dialog
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaveCompany();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title, "method 'onUserTitleDetails'");
    view7f09006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserTitleDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_leave, "method 'onUserLeaveDetails'");
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserLeaveDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_location, "method 'onLocationClick'");
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
  }

  /**
   * Must run on the UI thread; subclasses overriding it must call through because of CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserWorkStationActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target._userImage = null;
    target._userName = null;
    target._userEmail = null;
    target._companyImage = null;
    target._companyName = null;
    target._companyEmail = null;
    target._clockInTime = null;
    target._clockOutTime = null;
    target._consideredLateTime = null;
    target._sunday = null;
    target._monday = null;
    target._tuesday = null;
    target._wednesday = null;
    target._thursday = null;
    target._friday = null;
    target._saturday = null;
    target.mRecyclerView = null;
    target._location = null;

    // Each listener captures target, so it is removed to keep the views from holding the activity
    // reachable.
    view7f09011f.setOnClickListener(null);
    view7f09011f = null;
    view7f09006b.setOnClickListener(null);
    view7f09006b = null;
    view7f090057.setOnClickListener(null);
    view7f090057 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
