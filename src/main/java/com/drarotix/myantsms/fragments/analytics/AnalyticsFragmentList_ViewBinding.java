package com.drarotix.myantsms.fragments.analytics;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

import pl.pawelkleczkowski.customgauge.CustomGauge;

/**
 * Looks up the four views by id and assigns them to the fragment's fields. unbind clears them
 * again.
 */
public class AnalyticsFragmentList_ViewBinding implements Unbinder {
  private AnalyticsFragmentList target;

  @UiThread
  public AnalyticsFragmentList_ViewBinding(AnalyticsFragmentList target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type. The quoted field name appears in
    // that error.
    target.gauge2 = Utils.findRequiredViewAsType(source, R.id.ggRank, "field 'gauge2'", CustomGauge.class);
    target.gauge3 = Utils.findRequiredViewAsType(source, R.id.ggRankPosition, "field 'gauge3'", CustomGauge.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.txt_rank, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.txt_rank_position, "field 'text3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyticsFragmentList target = this.target;
    // unbind works only once. A second call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gauge2 = null;
    target.gauge3 = null;
    target.text2 = null;
    target.text3 = null;
  }
}
