/*
 * Fragment that binds to DistanceTraveledService while started and polls it on the main thread
 * with a Runnable that reposts itself. Polling stops after the first non-zero distance reaches the
 * listener, so the listener is called at most once per start. Binding and polling both begin in
 * onStart and end in onStop.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.services.distance.DistanceTraveledService;

/**
 * The "locating you" panel. It reads DistanceTraveledService once a second and, as soon as the
 * distance is known, hands it to its listener (the parent HomeClockingFragment, else the host), which
 * decides the clocking status again.
 */
public class LocationLoadingFragment extends Fragment {

    @BindView(R.id.txt_notice_location)
    TextView txt_notice_location;
    @BindView(R.id.pbar_loader)
    ProgressBar pbar_loader;

    DistanceTraveledService mDistanceTraveledService;
    /**
     * Set only by the connection callbacks, so onStop unbinds only after onServiceConnected has
     * run.
     */
    boolean bound = false;
    private OnLocationLoadingListener mListener;
    /**
     * Tied to the main looper, so checkDistance and the listener call both run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDistanceTraveledService = ((DistanceTraveledService.DistanceTravelBinder) service).getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    private final Runnable checkDistance = new Runnable() {
        @Override
        public void run() {
            // Reads 0 until the service is connected, which keeps the poll going instead of
            // failing on a null service.
            double distance = mDistanceTraveledService == null ? 0 : mDistanceTraveledService.getDistanceTraveled();
            // A known distance with no listener attached also reposts, so the value is delivered
            // once a listener exists. After delivery nothing reposts, and polling ends.
            if (distance != 0 && mListener != null) {
                mListener.onFragmentLocationLoading(distance);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public LocationLoadingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location_loading, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getContext().bindService(new Intent(getContext(), DistanceTraveledService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        // The first check runs at once. Until the connection arrives it reads 0 and reposts every
        // 1000 ms.
        mHandler.post(checkDistance);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The callback is removed first so that a queued check cannot read the service after it is
        // unbound.
        mHandler.removeCallbacks(checkDistance);
        if (bound) {
            getContext().unbindService(mServiceConnection);
            bound = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment implementing the interface takes precedence over the host activity. If
        // neither implements it, mListener stays null and no distance is ever delivered.
        if (getParentFragment() instanceof OnLocationLoadingListener) {
            mListener = (OnLocationLoadingListener) getParentFragment();
        } else if (context instanceof OnLocationLoadingListener) {
            mListener = (OnLocationLoadingListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the poll cannot call a listener the fragment has left.
        mListener = null;
    }

    public interface OnLocationLoadingListener {
        void onFragmentLocationLoading(double currentDistanceOfUserToWorkAddress);
    }
}
