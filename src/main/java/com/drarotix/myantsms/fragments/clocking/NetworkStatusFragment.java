/*
 * Shows a no-network message with a reload button. On click it checks connectivity and, only when
 * connected, passes a fixed reload URI to the host activity through OnNetworkReloadListener. With
 * no connection the click does nothing. The host must implement the interface or onAttach throws.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.services.ConnectivityReceiver;

public class NetworkStatusFragment extends Fragment {

    @BindView(R.id.txt_network_status)
    TextView _networkStatus;
    @BindString(R.string.no_wifi_or_mobile)
    String no_network;
    @Nullable
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout _coordinatorLayout;
    private OnNetworkReloadListener mListener;


    public NetworkStatusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_network_status, container, false);
        ButterKnife.bind(this, v);
        // no_network is filled in during ButterKnife.bind, so this call has to come after it.
        _networkStatus.setText(no_network);
        return v;
    }

    @OnClick(R.id.btn_no_net_reload)
    public void onReloadNet() {
        // ConnectivityReceiver.isConnected decides the outcome; when it returns false the click
        // has no visible effect.
        boolean networkStatus = ConnectivityReceiver.isConnected(getContext());
        if (networkStatus) {
            Uri reloadUri = Uri.parse("http://.........");
            // Skipped after onDetach, when mListener is null.
            if (mListener != null) {
                mListener.onNetworkReloadInteraction(reloadUri);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host that lacks the interface fail as soon as it adds the
        // fragment.
        if (context instanceof OnNetworkReloadListener) {
            mListener = (OnNetworkReloadListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnClockInListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnNetworkReloadListener {
        void onNetworkReloadInteraction(Uri reloadUri);
    }
}
