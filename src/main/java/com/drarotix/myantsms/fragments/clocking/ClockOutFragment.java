/*
 * Shows the clock-in time and rank of a user who has clocked in, and keeps an in-office label
 * current from the distance that DistanceTraveledService reports. newInstance copies the Clocking
 * data into arguments, and onCreate reads them back and starts a once-a-second Handler loop.
 * onStart and onStop bind and unbind the service whose reference that loop polls. A tap on the
 * clock-out button is handed to the host through OnClockOutListener, which onAttach requires the
 * context to implement.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.services.distance.DistanceTraveledService;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;

public class ClockOutFragment extends Fragment {
    /**
     * These argument keys are shared by newInstance, which writes them, and onCreate, which reads
     * them.
     */
    private static final String CLOCKED_IN_TODAY = "ClockedInToday";
    private static final String POSITION = "position";
    private static final String TOTAL = "total";
    private static final String TIME_IN_DIFFERENCE = "timeInDifference";

    @BindView(R.id.txt_clocked_in_rank)
    TextView _clockedInRank;
    @BindView(R.id.txt_time_in)
    TextView _timeIn;
    @BindView(R.id.txt_appearance_in_office)
    TextView _inOffice;
    @BindView(R.id.btn_clock_out)
    Button _clockOutButton;
    @BindView(R.id.pBar_clocking_out)
    ProgressBar _clockOutLoader;

    private String mClockedInToday;
    private String mPosition;
    private long mTotal;
    private String mTimeInDifference;
    private OnClockOutListener mListener;
    /**
     * True only from onServiceConnected until an unbind or a disconnect; onStop and onAttach check
     * it so that unbindService is called only while bound.
     */
    boolean bound = false;
    /**
     * Null until the first connection, so until then the loop uses a distance of 0.
     */
    DistanceTraveledService mDistanceTraveledService;
    /**
     * Created in displayDistance and emptied of callbacks in onDestroy.
     */
    private Handler handler;

    public ClockOutFragment() {
    }

    public static ClockOutFragment newInstance(Clocking user) {
        String clockedInTime = user.getData().getTimeIn();
        // The time-in is passed through TimeUtils.onFormatToAmPm before it is stored, and
        // onCreateView shows it as stored.
        clockedInTime = TimeUtils.onFormatToAmPm(clockedInTime);
        String timeInPosition = user.getData().getPosition();
        long timeInTotal = user.getData().getTotal();
        String timeInDifference = user.getData().getTimeInDifference();
        ClockOutFragment fragment = new ClockOutFragment();
        Bundle args = new Bundle();
        args.putString(CLOCKED_IN_TODAY, clockedInTime);
        args.putString(POSITION, timeInPosition);
        args.putLong(TOTAL, timeInTotal);
        args.putString(TIME_IN_DIFFERENCE, timeInDifference);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mClockedInToday = getArguments().getString(CLOCKED_IN_TODAY);
            mPosition = getArguments().getString(POSITION);
            mTotal = getArguments().getLong(TOTAL);
            mTimeInDifference = getArguments().getString(TIME_IN_DIFFERENCE);
        }
        // Starts the polling loop once per instance, here in onCreate, before onCreateView has
        // bound any views.
        displayDistance();
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(getContext(), DistanceTraveledService.class);
        // Binding through the application context ties the connection to the app rather than to
        // the activity, and BIND_AUTO_CREATE creates the service if it is not running.
        getContext().getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinding is skipped when no connection completed, and the try keeps a failed unbind
        // from crashing onStop.
        if (bound) {
            try {
                getContext().getApplicationContext().unbindService(mServiceConnection);
                bound = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to return a DistanceTravelBinder.
            DistanceTraveledService.DistanceTravelBinder binder = (DistanceTraveledService.DistanceTravelBinder) service;
            mDistanceTraveledService = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is reset here; mDistanceTraveledService keeps its last reference.
            bound = false;
        }
    };

    private void displayDistance() {
        // The no-argument Handler uses the current thread's looper, and onCreate runs on the main
        // thread, so each tick runs there and can touch views.
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                double distance = 0;

                if (mDistanceTraveledService != null) {
                    distance = mDistanceTraveledService.getDistanceTraveled();
                }

                // isAdded guards getActivity and getString, which need an attached host.
                if (isAdded()){
                    try {
                        Address companyAddress = PreferenceUtils.getCompanyAddress(getActivity());

                        // Used when no company address is saved or its radius is 0. A stored
                        // radius is divided by 1000, e.g. 150 gives 0.15, the same as this default.
                        double maxRadius = 0.15;

                        if (companyAddress != null) {
                            // Only the first entry of the company address data supplies the
                            // radius.
                            int radius = companyAddress.getData().get(0).getRadius();
                            if (radius != 0) maxRadius = radius/1000f;
                        }
                        // Example: with the 0.15 default and a distance of 0.2, the label switches
                        // to currently_out, but only if it showed currently_in. A label still
                        // showing the loading text is left unchanged in this branch.
                        if (distance >= maxRadius) {
                            if (getString(R.string.currently_in).contentEquals(_inOffice.getText()))
                                _inOffice.setText(getString(R.string.currently_out));
                        } else {
                            // Inside the radius, any text other than currently_in, the loading
                            // text included, is replaced with currently_in.
                            if (!getString(R.string.currently_in).contentEquals(_inOffice.getText())  || getString(R.string.loading).contentEquals(_inOffice.getText()))
                                _inOffice.setText(getString(R.string.currently_in));
                        }
                    } catch (Exception e) {
                        // Any exception in the update, including one from a view not yet bound, is
                        // printed here, and the loop still reschedules below.
                        e.printStackTrace();
                    }
                }
                // Re-posts itself every 1000 ms, also while the fragment is not added, until
                // onDestroy removes it.
                handler.postDelayed(this, 1000);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_clock_out, container, false);
        ButterKnife.bind(this, rootView);

        // user_clock_in_rank is formatted with position, total and time-in difference in that
        // order, with mTotal passed as a long.
        _clockedInRank.setText(getString(R.string.user_clock_in_rank, mPosition, mTotal, mTimeInDifference));
        _timeIn.setText(mClockedInToday);
        return rootView;
    }

    @OnClick(R.id.btn_clock_out)
    public void onClockOut() {
        // Clocking out goes ahead only with an attached listener and when TimeUtils.isWorkingHour
        // returns ConstantUtils.isPastTime; otherwise the tap does nothing.
        if (mListener != null) {
            if (TimeUtils.isWorkingHour(getContext().getApplicationContext()) == ConstantUtils.isPastTime) {
                // The rank, the in-office label and the button are hidden before the host is
                // notified; _clockOutLoader is left as it is.
                _clockedInRank.setVisibility(View.GONE);
                _inOffice.setVisibility(View.GONE);
                _clockOutButton.setVisibility(View.GONE);
                mListener.onClockOutInteraction();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The throw makes attaching fail unless the host implements OnClockOutListener, so
        // mListener is set from attach until detach.
        if (context instanceof OnClockOutListener) {
            mListener = (OnClockOutListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnClockInListener");
        }

        // Drops any connection still bound when the fragment is attached again.
        if (bound) {
            getContext().getApplicationContext().unbindService(mServiceConnection);
            bound = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending callback on the handler, which ends the once-a-second loop.
        // handler is never null here because onCreate creates it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnClockOutListener {
        void onClockOutInteraction();
    }
}
