/*
 * Fills one analytics card for each AnalyticsData entry with a score out of ten, the staff rank,
 * the average arrival time, the average hours worked and the month range, and drives two gauges
 * from those numbers. onCreateViewHolder inflates the card and the holder gets its views through
 * ButterKnife; onBindViewHolder then reads the Analytics object and writes every field. The
 * adapter is also the touch listener of each card and lifts it while pressed, and a click shows
 * the entry's month in a toast. The list is held by reference, so its size is read again on each
 * getItemCount call.
 */
package com.drarotix.myantsms.adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.analytics.Analytics;
import com.drarotix.myantsms.data.model.analytics.AnalyticsData;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import pl.pawelkleczkowski.customgauge.CustomGauge;

public class AnalyticsAdapter extends RecyclerView.Adapter<AnalyticsAdapter.ViewHolder>
        implements View.OnTouchListener {

    private Context mContext;
    private final List<AnalyticsData> mAnalyticsValues;

    public AnalyticsAdapter(Context mContext, List<AnalyticsData> analyticsData) {
        this.mContext = mContext;
        mAnalyticsValues = analyticsData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_analytics_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.mItem = mAnalyticsValues.get(position).getAnalytics();

        // Scaling by 0.1 puts the score on the ten-point scale shown beside the fixed total of 10:
        // a grand score of 73 shows as 7.3.
        double total = holder.mItem.getGrandScore();
        double totalTenPoint = total * 0.1;
        holder.mTxtRank.setText(String.format(Locale.getDefault(), "%.1f", totalTenPoint));
        holder.mTxtRankTotal.setText(String.format("%s", 10));
        // The gauge takes whole numbers, so 7.3 sets 7. Below 1 the gauge is set to 0, so a
        // recycled card does not keep the previous card's value.
        if (totalTenPoint >= 1) {
            holder.mGaugeRank.setValue((int) totalTenPoint);
        } else {
            holder.mGaugeRank.setValue(0);
        }

        int totalStaff = holder.mItem.getTotalStaff();

        // The rank gauge fills from the bottom of the ranking. With 20 staff and rank position 3,
        // the gauge end is 20 and its value is 17, so a better rank fills more of it.
        int valueRankPosition = totalStaff - holder.mItem.getRankPosition();
        holder.mTxtRankPosition.setText(String.valueOf(holder.mItem.getRankPosition()));
        holder.mTxtRankPositionTotal.setText(String.valueOf(holder.mItem.getTotalStaff()));
        holder.mGaugeRankPosition.setEndValue(holder.mItem.getTotalStaff());
        holder.mGaugeRankPosition.setValue(valueRankPosition);

        String averageArrivalTime = holder.mItem.getAverageArrivalTime();
        // The arrival time string is parsed by PreferenceUtils.getTimeFormat and shown as hours
        // and minutes with a literal hrs suffix, for example 08:45hrs.
        String averageArrivalTimeFormat = new SimpleDateFormat("HH:mm'hrs'", Locale.getDefault())
                .format(PreferenceUtils.getTimeFormat(averageArrivalTime));
        holder.mTxtAverageTimeIn.setText(averageArrivalTimeFormat);
        holder.mTxtAverageTimeInPosition.setText(String.valueOf(holder.mItem.getArrivalPosition()));
        holder.mTxtAverageTimeInPositionTotal.setText(String.valueOf(holder.mItem.getTotalStaff()));

        String hoursWorked = String.valueOf(holder.mItem.getHoursWorked());
        holder.mTxtAverageHoursWorked.setText(String.format("%shrs", hoursWorked));

        String endOfMonth = holder.mItem.getEndOfMonth();
        // TimeUtils converts the end-of-month date between the two given patterns, and the result
        // is shown after a fixed start day, giving text such as 1 - followed by the converted
        // date.
        String endOfMonthFormat = TimeUtils.changeToCustomFormat(endOfMonth, "dd/MM/yyy", "yyy-MM-dd");
        holder.mTxtRankMonth.setText(String.format("1 - %s", endOfMonthFormat));

        holder.mTxtAverageHoursWorkedPosition
                .setText(String.valueOf(holder.mItem.getHoursWorkedPosition()));
        holder.mTxtAverageHoursWorkedPositionTotal
                .setText(String.valueOf(holder.mItem.getTotalStaff()));

        // The touch and click listeners are set on every bind because holders are reused across
        // positions.
        holder.mView.setOnTouchListener(this);

        applyClickEvents(holder, position);
    }

    @Override
    public int getItemCount() {
        return mAnalyticsValues.size();
    }

    /**
     * On press, raises the card's translationZ to 16 over 150 ms; on release or cancel, brings it
     * back to 0, so a cancelled gesture does not leave the card raised. Returning false leaves the
     * event unconsumed, so the click listener set in applyClickEvents still fires.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Change elevation to a higher degree
                ObjectAnimator up = ObjectAnimator.ofFloat(v, "translationZ", 16f);
                up.setDuration(150);
                up.setInterpolator(new DecelerateInterpolator());
                up.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Change elevation to its original one
                ObjectAnimator down = ObjectAnimator.ofFloat(v, "translationZ", 0f);
                down.setDuration(150);
                down.setInterpolator(new AccelerateInterpolator());
                down.start();
                break;
        }
        return false;
    }

    /**
     * The lambda keeps the position given at bind time and reads that entry's month when clicked.
     * Rebinding the holder replaces the listener with one for the new position.
     */
    private void applyClickEvents(ViewHolder holder, final int position) {
        holder.mView.setOnClickListener(
                view -> Toast.makeText(mContext,
                        mAnalyticsValues.get(position).getAnalytics().getMonth(),
                        Toast.LENGTH_SHORT).show());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_rank)
        TextView mTxtRank;
        @BindView(R.id.txt_rank_total)
        TextView mTxtRankTotal;
        @BindView(R.id.txt_rank_position)
        TextView mTxtRankPosition;
        @BindView(R.id.txt_rank_position_total)
        TextView mTxtRankPositionTotal;
        @BindView(R.id.txt_average_time_in)
        TextView mTxtAverageTimeIn;
        @BindView(R.id.txt_average_time_in_position)
        TextView mTxtAverageTimeInPosition;
        @BindView(R.id.txt_average_time_in_position_total)
        TextView mTxtAverageTimeInPositionTotal;
        @BindView(R.id.txt_average_hours_worked)
        TextView mTxtAverageHoursWorked;
        @BindView(R.id.txt_average_hours_worked_position)
        TextView mTxtAverageHoursWorkedPosition;
        @BindView(R.id.txt_average_hours_worked_position_total)
        TextView mTxtAverageHoursWorkedPositionTotal;
        @BindView(R.id.txt_date_month)
        TextView mTxtRankMonth;
        @BindView(R.id.ggRank)
        CustomGauge mGaugeRank;
        @BindView(R.id.ggRankPosition)
        CustomGauge mGaugeRankPosition;

        /**
         * The card's root view, kept so the touch and click listeners can be attached to it.
         */
        final View mView;
        /**
         * The Analytics last bound to this holder; toString includes it.
         */
        Analytics mItem;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mItem + "'";
        }
    }
}
