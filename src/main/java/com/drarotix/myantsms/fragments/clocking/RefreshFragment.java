/*
 * Shows a screen with a progress loader and two buttons. One button asks the host activity to
 * retry through OnRefreshListener, and the other requests fine location permission. The host must
 * implement the listener, which onAttach checks. The listener is cleared on detach, so a refresh
 * click after that does nothing. ButterKnife fills _loader and wires both clicks in onCreateView,
 * so neither handler can run before the view exists.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.utils.ConstantUtils;

public class RefreshFragment extends Fragment {

    /**
     * Set in onAttach from the host context and cleared in onDetach; null means there is no host
     * to notify.
     */
    private OnRefreshListener mListener;
    @BindView(R.id.gps_granting)
    ContentLoadingProgressBar _loader;

    public RefreshFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment
     *
     * @return A new instance of fragment RefreshFragment.
     */
    public static RefreshFragment newInstance() {
        RefreshFragment fragment = new RefreshFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the returned view to the container to the
        // fragment manager.
        View view = inflater.inflate(R.layout.fragment_refresh, container, false);

        // Must run before any click can arrive, since it assigns _loader and installs both button
        // handlers.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.btn_refresh)
    public void onRefresh() {
        // When no host is attached the loader stays hidden, so it only appears while someone can
        // act on the refresh.
        if (mListener != null) {
            _loader.setVisibility(View.VISIBLE);
            mListener.onRefreshInteraction();
        }
    }

    @OnClick(R.id.btn_enable)
    public void onEnable() {
        _loader.setVisibility(View.VISIBLE);
        // The grant or denial goes to the host activity's permission callback under
        // PERMISSIONS_REQUEST_FINE_LOCATION.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ConstantUtils.PERMISSIONS_REQUEST_FINE_LOCATION);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time lets onRefresh count on a listener for as long as the fragment is
        // attached.
        if (context instanceof OnRefreshListener) {
            mListener = (OnRefreshListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnRefreshListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnRefreshListener {
        void onRefreshInteraction();
    }
}
