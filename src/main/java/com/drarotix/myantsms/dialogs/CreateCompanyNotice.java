/*
 * Dialog fragment that inflates the notice layout and binds its OK button through ButterKnife, so
 * that a tap dismisses it.
 */
package com.drarotix.myantsms.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;

/**
 * Tells a user without an invitation that a company is created by its administrator, who then
 * invites the staff. OK closes it.
 */
public class CreateCompanyNotice extends DialogFragment {

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public CreateCompanyNotice() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_company_notice, container, false);
        // Without this bind, the @OnClick handler is never attached to the button.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.btn_ok)
    public void onOk() {
        dismiss();
    }
}
