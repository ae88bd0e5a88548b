/*
 * Connects the four view fields of AnalyticsFragmentList to views found by id under a given root,
 * and clears them on unbind. Each lookup is required and typed, so a missing id or a view of the
 * wrong class throws while the binding is built rather than later.
 */
package com.drarotix.myantsms.fragments.analytics;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

import pl.pawelkleczkowski.customgauge.CustomGauge;

public class AnalyticsFragmentList_ViewBinding implements Unbinder {
  private AnalyticsFragmentList target;

  @UiThread
  public AnalyticsFragmentList_ViewBinding(AnalyticsFragmentList target, View source) {
    this.target = target;

    target.rankGauge = Utils.findRequiredViewAsType(source, R.id.ggRank, "field 'rankGauge'", CustomGauge.class);
    target.rankPositionGauge = Utils.findRequiredViewAsType(source, R.id.ggRankPosition, "field 'rankPositionGauge'", CustomGauge.class);
    target.rankText = Utils.findRequiredViewAsType(source, R.id.txt_rank, "field 'rankText'", TextView.class);
    target.rankPositionText = Utils.findRequiredViewAsType(source, R.id.txt_rank_position, "field 'rankPositionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyticsFragmentList target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankGauge = null;
    target.rankPositionGauge = null;
    target.rankText = null;
    target.rankPositionText = null;
  }
}
