/*
 * Connects a ReportsAnalyticsActivity to its views. The two-argument constructor looks up each
 * required view under the given root, assigns it to the activity's fields, and wires the back and
 * refresh buttons to onClickBack and onRefreshAnalytics through debouncing click listeners. The
 * one-argument form uses the activity window's decor view as the root. unbind reverses all of this
 * and may run only once.
 */
package com.drarotix.myantsms.activities.analytics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

public class ReportsAnalyticsActivity_ViewBinding implements Unbinder {
  private ReportsAnalyticsActivity target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View btnAnalyticsBackView;
  private View btnRefreshAnalyticsView;

  @UiThread
  public ReportsAnalyticsActivity_ViewBinding(ReportsAnalyticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportsAnalyticsActivity_ViewBinding(final ReportsAnalyticsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, citing the quoted field, if the id is absent or the view has a
    // different type.
    target._userImage = Utils.findRequiredViewAsType(source, R.id.img_map_user_profile, "field '_userImage'", ImageView.class);
    target._userName = Utils.findRequiredViewAsType(source, R.id.txt_map_user_name, "field '_userName'", TextView.class);
    target._userEmail = Utils.findRequiredViewAsType(source, R.id.txt_map_user_email, "field '_userEmail'", TextView.class);
    target._containerNoAnalytics = Utils.findRequiredViewAsType(source, R.id.container_no_analytics, "field '_containerNoAnalytics'", LinearLayout.class);
    target.rvAnalytics = Utils.findRequiredViewAsType(source, R.id.rvAnalytics, "field 'rvAnalytics'", RecyclerView.class);
    target.loaderActivity = Utils.findRequiredViewAsType(source, R.id.pbar_history_status, "field 'loaderActivity'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_analytics_back, "method 'onClickBack'");
    btnAnalyticsBackView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh_analytics, "method 'onRefreshAnalytics'");
    btnRefreshAnalyticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshAnalytics();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportsAnalyticsActivity target = this.target;
    // target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._userImage = null;
    target._userName = null;
    target._userEmail = null;
    target._containerNoAnalytics = null;
    target.rvAnalytics = null;
    target.loaderActivity = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    btnAnalyticsBackView.setOnClickListener(null);
    btnAnalyticsBackView = null;
    btnRefreshAnalyticsView.setOnClickListener(null);
    btnRefreshAnalyticsView = null;
  }
}
