/*
 * Connects DashboardActivity's view fields to views found by id, by default in the activity
 * window's decor view, and clears them again on unbind. The first three lookups are optional and
 * leave their field null when the layout has no view with that id. The last four are required and
 * throw if the view is missing or is of another class. Binding happens in the constructor, and
 * unbind may run only once.
 */
package com.drarotix.myantsms.activities.dashboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; it becomes null once unbound, which is how a second
   * unbind is detected.
   */
  private DashboardActivity target;

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // Searches from the whole window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
    this.target = target;

    target._arrivalStatus = Utils.findOptionalViewAsType(source, R.id.txt_arrival_status, "field '_arrivalStatus'", TextView.class);
    target._userArrivalStatus = Utils.findOptionalViewAsType(source, R.id.user_arrival_status, "field '_userArrivalStatus'", LinearLayout.class);
    target._clockingContainer = Utils.findOptionalViewAsType(source, R.id.detail_clocking_container, "field '_clockingContainer'", FrameLayout.class);
    target._loaderDashboard = Utils.findRequiredViewAsType(source, R.id.loader_dashboard, "field '_loaderDashboard'", ProgressBar.class);
    target._frameDashboard = Utils.findRequiredViewAsType(source, R.id.fl_dashboard, "field '_frameDashboard'", FrameLayout.class);
    target._viewPager = Utils.findRequiredViewAsType(source, R.id.htab_viewpager, "field '_viewPager'", ViewPager.class);
    target._myAntsmsVersion = Utils.findRequiredViewAsType(source, R.id.txt_my_antsms_version, "field '_myAntsmsVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of silently
    // repeating the work.
    this.target = null;

    target._arrivalStatus = null;
    target._userArrivalStatus = null;
    target._clockingContainer = null;
    target._loaderDashboard = null;
    target._frameDashboard = null;
    target._viewPager = null;
    target._myAntsmsVersion = null;
  }
}
