/*
 * Shows two gauges, each with a text label. After the layout is inflated and the views are bound,
 * each label is set to its gauge's current value and both gauges are stepped through a fixed
 * sweep. The arguments from newInstance hold a number and a date string, but only the number is
 * read back, into mNum. onButtonPressed forwards a Uri only while mListener is set, and onDetach
 * clears it.
 */
package com.drarotix.myantsms.fragments.analytics;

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

import pl.pawelkleczkowski.customgauge.CustomGauge;

public class AnalyticsFragmentList extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The four views are filled by ButterKnife.bind in onCreateView and stay null before that
     * call.
     */
    @BindView(R.id.txt_rank)
    TextView rankText;
    @BindView(R.id.txt_rank_position)
    TextView rankPositionText;
    @BindView(R.id.ggRank)
    CustomGauge rankGauge;
    @BindView(R.id.ggRankPosition)
    CustomGauge rankPositionGauge;

    private OnFragmentInteractionListener mListener;
    /**
     * The sweep's loop counter is a field because the anonymous run method assigns it, and a
     * captured local would have to be effectively final.
     */
    private int i;

    int mNum;
    String currentDateTimeString;
    /**
     * Stores num under "num" and the date under "date" in the argument bundle, so both survive
     * when the framework re-creates the fragment.
     */
    public static AnalyticsFragmentList newInstance(int num, String currentDateTimeString) {
        AnalyticsFragmentList f = new AnalyticsFragmentList();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("date", currentDateTimeString);
        f.setArguments(args);
        return f;
    }

    public AnalyticsFragmentList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example after the empty constructor alone, mNum falls back to 1;
        // the "date" argument is never read.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_analytics_list, container, false);

       // Binding has to come before gageInitialisation, which dereferences the bound views.
       ButterKnife.bind(this, v);

        gageInitialisation();
        return v;
    }

    private void gageInitialisation() {
        // The labels first show whatever values the gauges hold from the layout, before the sweep
        // changes them.
        rankText.setText(String.valueOf(rankGauge.getValue()));

        rankText.setText(String.valueOf(rankGauge.getValue()));

        rankPositionText.setText(String.valueOf(rankPositionGauge.getValue()));

        rankPositionText.setText(String.valueOf(rankPositionGauge.getValue()));


        Thread thread = new Thread() {

            @Override
            public void run() {
                // i runs from 0 to 99, so rankGauge ends at 49 (99/2 with integer division) and
                // rankPositionGauge goes from -20 to 79.
                for (i = 0; i < 100; i++) {
                    // Each label is written before its gauge is updated, so it shows the previous
                    // pass's value. On the last pass rankText reads 49 (from i = 98), and
                    // rankPositionText reads 78 while its gauge ends at 79.
                    rankText.setText(String.valueOf(rankGauge.getValue()));
                    rankGauge.setValue(i/2);

                    rankPositionText.setText(String.valueOf(rankPositionGauge.getValue()));
                    rankPositionGauge.setValue(i-20);

                }
            }
        };

        // The sweep changes views, so it runs on the main thread rather than on a thread of its own.
        rankText.post(thread);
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

    /**
     * Callback for interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
