/*
 * Fragment that only inflates its layout; it holds no state and reads nothing.
 */
package com.drarotix.myantsms.fragments.vpn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.drarotix.myantsms.R;

/**
 * The "turn your VPN off to clock" panel HomeClockingFragment shows while a VPN is up.
 */
public class VpnFragment extends Fragment {

    public VpnFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_vpn, container, false);
    }
}
