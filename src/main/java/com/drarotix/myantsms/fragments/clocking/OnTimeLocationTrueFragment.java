/*
 * Shows the distance from work and a clock-in button; a click passes a fixed clock-in URI to the
 * host activity via OnClockInListener. onAttach checks that the host implements that interface,
 * then starts a handler loop that reads DistanceTraveledService once a second. onDetach clears the
 * listener and stops the loop. The service is bound in onStart and unbound in onStop only if the
 * connection had completed.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.services.distance.DistanceTraveledService;

public class OnTimeLocationTrueFragment extends Fragment {

    /**
     * Null until the binder arrives; while it is null the loop shows 0.
     */
    DistanceTraveledService mDistanceTraveledService;
    @BindView(R.id.txt_distance_from_work)
    TextView _distanceFromWork;
    private OnClockInListener mListener;
    /**
     * Set in onServiceConnected and read by onStop to decide whether to unbind.
     */
    boolean isDistanceServiceBound = false;
    /**
     * Created in onAttach by displayDistance; onDetach cancels its callbacks.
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

    public OnTimeLocationTrueFragment() {
        // Required empty public constructor
    }

    /**
     * Passes an empty arguments bundle, so getArguments() is non-null but holds no keys.
     */
    public static OnTimeLocationTrueFragment newInstance() {
        OnTimeLocationTrueFragment fragment = new OnTimeLocationTrueFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ontime_location_true, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent mService = new Intent(getContext(), DistanceTraveledService.class);
        // A new bind on each onStart pairs with the unbind in onStop.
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
        mDistanceHandler = new Handler();
        // post runs the first refresh on a later pass of the message loop, not inside onAttach.
        mDistanceHandler.post(new Runnable() {
            @Override
            public void run() {
                // Before the service connects, distance stays 0, and the text shows 0 through the
                // distance_form_work format.
                double distance = 0f;
                if (mDistanceTraveledService != null) {
                    distance = mDistanceTraveledService.getDistanceTraveled();

                }
                // getString() needs an attached fragment. The loop runs from onAttach until
                // onDetach removes it.
                if (isAdded()) {
                    _distanceFromWork.setText(getString(R.string.distance_form_work, distance));
                }
                mDistanceHandler.postDelayed(this, 1000);
            }
        });
    }

    @OnClick(R.id.btn_clock_in)
    public void onClockIn() {
        // The same parsed URI is built on every click and sent only while a listener is attached.
        Uri clockInUri = Uri.parse("https://.....");
        if (mListener != null) {
            mListener.onClockInInteraction(clockInUri);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnClockInListener) {
            mListener = (OnClockInListener) context;
        } else {
            // The throw comes before displayDistance, so a host without the interface never starts
            // the refresh loop.
            throw new RuntimeException(context.toString() + " must implement OnClockInListener");
        }
        displayDistance();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Needs the handler created in onAttach; passing null cancels the pending repost along
        // with any other queued work.
        mDistanceHandler.removeCallbacksAndMessages(null);
    }


    public interface OnClockInListener {
        void onClockInInteraction(Uri uri);
    }
}
