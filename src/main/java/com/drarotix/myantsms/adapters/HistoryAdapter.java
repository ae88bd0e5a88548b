/*
 * Shows one row for each Clocking with the clock-in and clock-out times, the hours worked and the
 * day of the month, and reports taps to an OnHistoryListener. onBindViewHolder formats each value
 * from the shared list, then installs the click listener and sets the adapter itself as touch
 * listener, which lifts the row while pressed. The list is held by reference, so getItemCount and
 * binding see any changes the owner makes to it.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.interfance.OnHistoryListener;
import com.drarotix.myantsms.data.model.history.Clocking;
import com.drarotix.myantsms.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder>
        implements View.OnTouchListener {

    private Context mContext;
    private final List<Clocking> mValues;
    private OnHistoryListener mListener;

    public HistoryAdapter(Context mContext, List<Clocking> items, OnHistoryListener mListener) {
        this.mContext = mContext;
        mValues = items;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_history_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        String clockIn = mValues.get(position).getClockIn();
        // Clock-in and clock-out strings go through PreferenceUtils.getTimeFormat and are printed
        // with the pattern HH:mm: a, so a morning time shows as 09:05: followed by the default
        // locale's AM marker.
        holder.mTimeInView.setText(new SimpleDateFormat("HH:mm: a", Locale.getDefault())
                .format(PreferenceUtils.getTimeFormat(clockIn)));

        String clockOut = mValues.get(position).getClockOut();
        holder.mTimeOutView.setText(new SimpleDateFormat("HH:mm: a", Locale.getDefault())
                .format(PreferenceUtils.getTimeFormat(clockOut)));

        holder.mPeriodWorkedView.setText(mValues.get(position).getHoursWorked());

        String clockingDate = mValues.get(position).getClockingDate();
        // The clocking date is parsed by PreferenceUtils.fromISO8601UTC, and only its two-digit
        // day of the month is shown, for example 07.
        holder.mDateCreatedView.setText(new SimpleDateFormat("dd", Locale.getDefault())
                .format(PreferenceUtils.fromISO8601UTC(clockingDate)));

        applyClickEvents(holder, position);

        holder.mView.setOnTouchListener(this);
    }

    /**
     * Passes the Clocking at the bind-time position to the listener. The listener must be
     * non-null, because it is called without a check.
     */
    private void applyClickEvents(ViewHolder holder, final int position) {
        holder.mView.setOnClickListener(
                view -> mListener.onHistoryListInteraction(mValues.get(position))
        );
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * On press, translationZ rises to 16 over 150 ms, and it returns to 0 on release or cancel.
     * Returning false lets the click still reach the row.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        /**
         * Looked up once per holder, so each bind only sets text.
         */
        final TextView mTimeInView, mTimeOutView, mPeriodWorkedView, mDateCreatedView;
        Clocking mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mPeriodWorkedView = view.findViewById(R.id.txt_period_worked);
            mTimeInView = view.findViewById(R.id.txt_time_in);
            mTimeOutView = view.findViewById(R.id.txt_time_out);
            mDateCreatedView = view.findViewById(R.id.txt_date_created);
        }

        @Override
        public String toString() {
            // Describes the holder by the clock-in text it currently shows.
            return super.toString() + " '" + mTimeInView.getText() + "'";
        }
    }
}
