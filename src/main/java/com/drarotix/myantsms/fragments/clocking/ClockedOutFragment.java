/*
 * Shows a finished day's summary: hours worked, rank, and the clock-in and clock-out times.
 * newInstance copies six values from a Clocking into the argument bundle, and onCreate reads them
 * into fields. onCreateView binds the views and writes those fields out as two formatted strings
 * and two raw times. onButtonPressed forwards a Uri only while mListener is set, and onDetach
 * clears it.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.clocking.Clocking;

public class ClockedOutFragment extends Fragment {
    /**
     * These keys pair each newInstance write with the matching read in onCreate.
     */
    private static final String CLOCKED_IN_TODAY = "ClockedInToday";
    private static final String CLOCKED_OUT_TODAY = "ClockedOutToday";
    private static final String POSITION = "position";
    private static final String TOTAL = "total";
    private static final String TIME_IN_DIFFERENCE = "timeInDifference";
    private static final String HOURS_WORKED = "hoursWorked";
    @BindView(R.id.txt_hours_worked)
    TextView _hoursWorked;
    @BindView(R.id.txt_today_ranks)
    TextView _todaysRanks;
    @BindView(R.id.txt_clocked_in_time)
    TextView _totalClockedInTime;
    @BindView(R.id.txt_clocked_out_time)
    TextView _totalClockedOutTime;

    private String mClockedInToday;
    private String mClockedOutToday;
    private String mPosition;
    private long mTotal;
    private String mTimeInDifference;
    private String mHoursWorked;
    private OnFragmentInteractionListener mListener;

    public ClockedOutFragment() {
    }


    public static ClockedOutFragment newInstance(Clocking user) {
        // Unlike ClockOutFragment, the time-in is stored as received, with no AM/PM formatting.
        String clockedInTime = user.getData().getTimeIn();
        String clockedOutTime = user.getData().getTimeOut();
        String position = user.getData().getPosition();
        long total = user.getData().getTotal();
        String timeInDifference = user.getData().getTimeInDifference();
        // getWorksWorked supplies the value stored under HOURS_WORKED.
        String worksHoursWorked = user.getData().getWorksWorked();
        ClockedOutFragment fragment = new ClockedOutFragment();
        Bundle args = new Bundle();
        args.putString(CLOCKED_IN_TODAY, clockedInTime);
        args.putString(CLOCKED_OUT_TODAY, clockedOutTime);
        args.putString(POSITION, position);
        args.putLong(TOTAL, total);
        args.putString(TIME_IN_DIFFERENCE, timeInDifference);
        args.putString(HOURS_WORKED, worksHoursWorked);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, null for the strings and 0 for the
        // total, and onCreateView shows those defaults.
        if (getArguments() != null) {
            mClockedInToday = getArguments().getString(CLOCKED_IN_TODAY);
            mClockedOutToday = getArguments().getString(CLOCKED_OUT_TODAY);
            mPosition = getArguments().getString(POSITION);
            mTotal = getArguments().getLong(TOTAL);
            mTimeInDifference = getArguments().getString(TIME_IN_DIFFERENCE);
            mHoursWorked = getArguments().getString(HOURS_WORKED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clocked_out, container, false);
        ButterKnife.bind(this, rootView);

        // worked_hrs takes the hours worked, and today_s_rank takes the position and then the
        // total.
        _hoursWorked.setText(getString(R.string.worked_hrs, mHoursWorked));
        _todaysRanks.setText(getString(R.string.today_s_rank, mPosition, mTotal));
        _totalClockedInTime.setText(mClockedInToday);
        _totalClockedOutTime.setText(mClockedOutToday);
        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
