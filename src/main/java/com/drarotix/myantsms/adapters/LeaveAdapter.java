/*
 * Shows leave requests in a RecyclerView, one row per entry with its day count, how long ago it
 * was created, its reason and its creation time, and reports a tapped row to the listener. Rows
 * are drawn from mValues, while mAllValues keeps the list given to the constructor. The filter
 * searches mAllValues by leave reason and swaps the matches into mValues. Every row uses this
 * adapter as its touch listener, which lifts the row while it is pressed.
 */
package com.drarotix.myantsms.adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.leaves.LeaveData;
import com.drarotix.myantsms.fragments.leave.LeaveListFragment;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeAgo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.ViewHolder> implements View.OnTouchListener, Filterable {
    private static final String TAG = LeaveAdapter.class.getSimpleName();

    /**
     * The list the rows are drawn from. It is replaced by each filter result, so positions always
     * refer to this list and not to mAllValues.
     */
    private List<LeaveData> mValues;
    private final LeaveListFragment.OnListFragmentInteractionListener mListener;
    /**
     * The unfiltered list. It is the same reference the constructor received and is never replaced
     * here.
     */
    private List<LeaveData> mAllValues;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private LeaveAdapter.ValueFilter valueFilter;

    /**
     * Both fields start as the same list, so until a filter runs the rows show the caller's list
     * directly.
     */
    public LeaveAdapter(List<LeaveData> items, LeaveListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mAllValues = items;
        mListener = listener;
    }

    @Override
    public LeaveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_leave, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeaveAdapter.ViewHolder holder, int position) {
        // Built again on every bind. The fixed locale sets the language of the day and month
        // names.
        SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM 'at' hh:mm:ss", Locale.CANADA);

        // The creation time is parsed once and used for both the relative text and the formatted
        // date below.
        Date parsedCreatedAtDate = PreferenceUtils.fromISO8601UTC(mValues.get(position).getCreatedAt());
        // The relative text is measured against the current time at the moment of binding.
        String timePeriod = TimeAgo.toRelative(new Date(new Date().getTime()), parsedCreatedAtDate, 1);

        // Stored on the holder so that the click listener reports the entry bound right now, not
        // the one from when the holder was created.
        holder.mItem = mValues.get(position);
        holder.mDaysView.setText(String.valueOf(mValues.get(position).getLeaveDays()));
        holder.mCreatedTimeView.setText(timePeriod);
        holder.mReasonView.setText(mValues.get(position).getLeaveReason());
        // The line break puts the formatted date on a second line under the label.
        holder.mApprovedView.setText(String.format("Created on\n%1$s", date.format(parsedCreatedAtDate)));


        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                // Notify the listener that an item has been selected.
                mListener.onListFragmentInteraction(holder.mItem);
            }
        });
        holder.mView.setOnTouchListener(this);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // A press raises translationZ to 16 over 150 ms with a decelerating curve. Lifting the
        // finger or cancelling lowers it to 0 with an accelerating curve.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationZ", 16);
                anim.setDuration(150);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.start();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "translationZ", 0);
                anim2.setDuration(150);
                anim2.setInterpolator(new AccelerateInterpolator());
                anim2.start();
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the row's click listener still fires.
        return false;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new LeaveAdapter.ValueFilter();
        }
        return valueFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mCreatedTimeView;
        final TextView mReasonView;
        final TextView mApprovedView;
        final TextView mDaysView;
        LeaveData mItem;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            mCreatedTimeView = view.findViewById(R.id.txt_leave_create_at);
            mReasonView = view.findViewById(R.id.txt_leave_reason);
            mApprovedView = view.findViewById(R.id.txt_leave_approved_at);
            mDaysView = view.findViewById(R.id.txt_leave_days);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mReasonView.getText() + "'";
        }
    }

    private class ValueFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // A null or empty constraint skips the search and returns the full list itself.
            if (constraint != null && constraint.length() > 0) {
                List<LeaveData> filterList = new ArrayList<>();
                for (int i = 0; i < mAllValues.size(); i++) {
                    // Both sides are upper-cased, so the match ignores case. For example, "sick"
                    // becomes "SICK", which is found in "SICK LEAVE".
                    if ((mAllValues.get(i).getLeaveReason()).toUpperCase().contains(constraint.toString()
                            .toUpperCase())) {

                        filterList.add(mAllValues.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mAllValues.size();
                results.values = mAllValues;
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Only the shown list is swapped. mAllValues stays the full set, so every new
            // constraint searches all entries.
            mValues = (List<LeaveData>) results.values;
            notifyDataSetChanged();
        }
    }
}
