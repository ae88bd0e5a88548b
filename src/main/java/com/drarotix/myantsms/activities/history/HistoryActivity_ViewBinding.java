/*
 * Fills HistoryActivity's twelve view fields from a view tree and sets them back to null on
 * unbind. Every lookup here is required. A missing id or a view of another class throws during
 * construction, and the message names the field. The layout the activity binds against must
 * therefore contain each of these ids with the matching view class. unbind may be called only
 * once.
 */
package com.drarotix.myantsms.activities.history;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;
import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; it becomes null after unbinding, which is how a
   * repeated unbind is detected.
   */
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Searches the whole window's decor view, so the activity must call setContentView before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target._historyUserImage = Utils.findRequiredViewAsType(source, R.id.img_history_user, "field '_historyUserImage'", CircleImageView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_rv_history, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target._historyLoader = Utils.findRequiredViewAsType(source, R.id.pbar_history_status, "field '_historyLoader'", ProgressBar.class);
    target._appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field '_appbar'", AppBarLayout.class);
    target._historyName = Utils.findRequiredViewAsType(source, R.id.txt_history_name, "field '_historyName'", TextView.class);
    target._historyEmail = Utils.findRequiredViewAsType(source, R.id.txt_history_email, "field '_historyEmail'", TextView.class);
    target._onTimeCount = Utils.findRequiredViewAsType(source, R.id.txt_on_time_count, "field '_onTimeCount'", TextView.class);
    target._lateCount = Utils.findRequiredViewAsType(source, R.id.txt_late_count, "field '_lateCount'", TextView.class);
    target._averageTimeIn = Utils.findRequiredViewAsType(source, R.id.txt_av_time_in_value, "field '_averageTimeIn'", TextView.class);
    target._averageTimeOut = Utils.findRequiredViewAsType(source, R.id.txt_av_time_out_value, "field '_averageTimeOut'", TextView.class);
    target._cardHistory = Utils.findRequiredViewAsType(source, R.id.card_history_item, "field '_cardHistory'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    this.target = null;

    // Nulling the fields drops the references to the old views; any later use of them through the
    // activity will throw a NullPointerException.
    target._historyUserImage = null;
    target.rvHistory = null;
    target.swipeRefreshLayout = null;
    target._historyLoader = null;
    target._appbar = null;
    target._historyName = null;
    target._historyEmail = null;
    target._onTimeCount = null;
    target._lateCount = null;
    target._averageTimeIn = null;
    target._averageTimeOut = null;
    target._cardHistory = null;
  }
}
