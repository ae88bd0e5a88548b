/*
 * Shows a dialog with a network status message and a reload button. newInstance stores the message
 * and an error type in the fragment arguments, onCreate copies them into fields, and onCreateView
 * binds the views and shows the message. The reload handler checks connectivity through
 * ConnectivityReceiver and, when connected, passes a fixed Uri to the host if it implements
 * OnNetworkReloadListener; the dialog closes either way. onAttach and onDetach set and clear the
 * listener, so callbacks reach only a host that is currently attached.
 */
package com.drarotix.myantsms.dialogs;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.services.ConnectivityReceiver;

public class NetworkErrorDialog extends DialogFragment {

    /**
     * Both the arguments bundle and the saved instance state use these keys, so the two bundles
     * hold the same two values under the same names.
     */
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_ERROR_TYPE = "error_type";

    private String mMessage, mErrorType;

    @BindView(R.id.txt_network_status) TextView _networkStatus;
    @BindString(R.string.no_wifi_or_mobile) String no_network;


    /**
     * Set only in onAttach when the host implements the interface; it stays null otherwise, and
     * each call through it is guarded by a null check.
     */
    private OnNetworkReloadListener mListener;

    public NetworkErrorDialog() {
        // Required empty public constructor
    }

    public interface OnNetworkReloadListener {
        void onNetworkReloadInteraction(Uri uri);
    }

    /**
     * Use this factory rather than the constructor: the values live in the arguments bundle, which
     * the framework keeps when it recreates the fragment through the empty constructor.
     */
    public static NetworkErrorDialog newInstance(String message, String error_type) {
        NetworkErrorDialog fragment = new NetworkErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_ERROR_TYPE, error_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMessage = getArguments().getString(ARG_MESSAGE);
            mErrorType = getArguments().getString(ARG_ERROR_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation with a non-empty saved state, the values are read again from the
        // arguments, not from savedInstanceState, so the keys written in onSaveInstanceState are
        // not read back here.
        if(savedInstanceState != null
                && !savedInstanceState.isEmpty()
                && getArguments() !=null) {

            mMessage = getArguments().getString(ARG_MESSAGE);
            mErrorType = getArguments().getString(ARG_ERROR_TYPE);
        }
        View view = inflater.inflate(R.layout.fragment_network_status, container, false);

        // Binding must come after inflation and before _networkStatus is used below, since the
        // field is null until bound.
        ButterKnife.bind(this,view);

        _networkStatus.setText(mMessage);

        return view;
    }


    @OnClick(R.id.btn_no_net_reload)
    public void onReloadNet(){
        // When not connected, the listener is not called, but the dialog is still dismissed below.
        if (ConnectivityReceiver.isConnected(getContext())) {
            Uri uri = Uri.parse("http://.........");
            if (mListener != null) {
                mListener.onNetworkReloadInteraction(uri);
            }

        }

        this.dismiss();
    }


    /**
     * Delivers to the listener just as the reload handler does, but for any Uri the caller gives
     * and without a connectivity check.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onNetworkReloadInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNetworkReloadListener) {
            mListener = (OnNetworkReloadListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog keeps no reference to a host that has been detached.
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before the super call so both values go into the bundle the framework saves.
        outState.putString(ARG_MESSAGE, mMessage);
        outState.putString(ARG_ERROR_TYPE, mErrorType);

        super.onSaveInstanceState(outState);
    }
}
