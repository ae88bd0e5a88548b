/*
 * Connects each view field of AnalyticsAdapter.ViewHolder to its view in the inflated card, and
 * later clears those links. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's class name and calls its constructor, so the fields are set before onBindViewHolder
 * reads them. unbind may be called once; it empties the target fields so the holder no longer
 * points at the views.
 */
package com.drarotix.myantsms.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;

import pl.pawelkleczkowski.customgauge.CustomGauge;

public class AnalyticsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnalyticsAdapter.ViewHolder target;

  @UiThread
  public AnalyticsAdapter$ViewHolder_ViewBinding(AnalyticsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given type. The quoted
    // field name goes into the error ButterKnife raises when the id is missing, so every id listed
    // must exist in the card layout.
    target.mTxtRank = Utils.findRequiredViewAsType(source, R.id.txt_rank, "field 'mTxtRank'", TextView.class);
    target.mTxtRankTotal = Utils.findRequiredViewAsType(source, R.id.txt_rank_total, "field 'mTxtRankTotal'", TextView.class);
    target.mTxtRankPosition = Utils.findRequiredViewAsType(source, R.id.txt_rank_position, "field 'mTxtRankPosition'", TextView.class);
    target.mTxtRankPositionTotal = Utils.findRequiredViewAsType(source, R.id.txt_rank_position_total, "field 'mTxtRankPositionTotal'", TextView.class);
    target.mTxtAverageTimeIn = Utils.findRequiredViewAsType(source, R.id.txt_average_time_in, "field 'mTxtAverageTimeIn'", TextView.class);
    target.mTxtAverageTimeInPosition = Utils.findRequiredViewAsType(source, R.id.txt_average_time_in_position, "field 'mTxtAverageTimeInPosition'", TextView.class);
    target.mTxtAverageTimeInPositionTotal = Utils.findRequiredViewAsType(source, R.id.txt_average_time_in_position_total, "field 'mTxtAverageTimeInPositionTotal'", TextView.class);
    target.mTxtAverageHoursWorked = Utils.findRequiredViewAsType(source, R.id.txt_average_hours_worked, "field 'mTxtAverageHoursWorked'", TextView.class);
    target.mTxtAverageHoursWorkedPosition = Utils.findRequiredViewAsType(source, R.id.txt_average_hours_worked_position, "field 'mTxtAverageHoursWorkedPosition'", TextView.class);
    target.mTxtAverageHoursWorkedPositionTotal = Utils.findRequiredViewAsType(source, R.id.txt_average_hours_worked_position_total, "field 'mTxtAverageHoursWorkedPositionTotal'", TextView.class);
    target.mTxtRankMonth = Utils.findRequiredViewAsType(source, R.id.txt_date_month, "field 'mTxtRankMonth'", TextView.class);
    target.mGaugeRank = Utils.findRequiredViewAsType(source, R.id.ggRank, "field 'mGaugeRank'", CustomGauge.class);
    target.mGaugeRankPosition = Utils.findRequiredViewAsType(source, R.id.ggRankPosition, "field 'mGaugeRankPosition'", CustomGauge.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyticsAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently;
    // the target is dropped next so that any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set, so no view reference outlives the binding.
    target.mTxtRank = null;
    target.mTxtRankTotal = null;
    target.mTxtRankPosition = null;
    target.mTxtRankPositionTotal = null;
    target.mTxtAverageTimeIn = null;
    target.mTxtAverageTimeInPosition = null;
    target.mTxtAverageTimeInPositionTotal = null;
    target.mTxtAverageHoursWorked = null;
    target.mTxtAverageHoursWorkedPosition = null;
    target.mTxtAverageHoursWorkedPositionTotal = null;
    target.mTxtRankMonth = null;
    target.mGaugeRank = null;
    target.mGaugeRankPosition = null;
  }
}
