/*
 * Shows how far the user is from work and offers a can't-work link that opens
 * NotWorkingOrLateFragment as a dialog. From onAttach a handler loop reads the distance from
 * DistanceTraveledService once a second and writes it into the text view; onDetach stops the loop.
 * The service is bound in onStart and unbound in onStop. Until the connection arrives, the loop
 * shows a distance of 0.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.dialogs.NotWorkingOrLateFragment;
import com.drarotix.myantsms.services.distance.DistanceTraveledService;

public class OnTimeLocationFalseFragment extends Fragment {

    private static final String ARG_DISTANCE = "distance";
    @BindView(R.id.txt_distance_from_work_lf)
    TextView _distanceFromWork;
    /**
     * Null until onServiceConnected; the refresh loop treats null as a distance of 0.
     */
    DistanceTraveledService mDistanceTraveledService;
    private OnFragmentInteractionListener mListener;
    /**
     * Tells onStop whether there is a completed connection to unbind.
     */
    boolean isDistanceServiceBound = false;
    /**
     * Created in displayDistance, called from onAttach; onDetach uses it to cancel the loop, so
     * onDetach depends on onAttach having run.
     */
    private Handler mDistanceHandler;
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DistanceTraveledService.DistanceTravelBinder binder = ((DistanceTraveledService.DistanceTravelBinder) service);
            mDistanceTraveledService = binder.getService();
            isDistanceServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isDistanceServiceBound = false;

        }
    };

    public OnTimeLocationFalseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent mService = new Intent(getContext(), DistanceTraveledService.class);
        // There is no exception handling here, so anything bindService throws escapes onStart.
        getContext().bindService(mService, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isDistanceServiceBound) {
            getContext().unbindService(mServiceConnection);
            isDistanceServiceBound = false;
        }

    }

    // Refreshes the shown distance once a second
    private void displayDistance() {
        // new Handler() attaches to the calling thread's looper, which for onAttach is the main
        // thread, so run() may update views.
        mDistanceHandler = new Handler();
        mDistanceHandler.post(new Runnable() {
            @Override
            public void run() {
                // Starts at 0 and stays 0 while no service is connected.
                double distance = 0f;
                if (mDistanceTraveledService != null) {
                    distance = mDistanceTraveledService.getDistanceTraveled();

                }
                // getString needs an attached fragment; while detached the update is skipped but
                // the loop keeps going.
                if (isAdded()) {
                    _distanceFromWork.setText(getString(R.string.distance_form_work, distance));
                }
                // Reposts itself every 1000 ms until onDetach removes it.
                mDistanceHandler.postDelayed(this, 1000);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_on_time_location_false, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.txt_cant_work)
    public void cantWork() {
        // Both parameters are empty strings. setCancelable(false) keeps the dialog open on back
        // press or an outside touch, so the user has to act in it.
        NotWorkingOrLateFragment notWorkingFragment = NotWorkingOrLateFragment.newInstance("", "");
        notWorkingFragment.setCancelable(false);
        // Shown through the child fragment manager, so the dialog belongs to this fragment and
        // goes away with it.
        notWorkingFragment.show(getChildFragmentManager(), "Not coming");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Starts the refresh loop, which runs until onDetach.
        displayDistance();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Passing null removes every pending callback and message on this handler, which ends the
        // repost cycle.
        mDistanceHandler.removeCallbacksAndMessages(null);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
