/*
 * Shows a dialog from the fragment_other_company_options layout whose only behavior is closing
 * itself when the OK text is tapped. onCreateView inflates the layout, binds _txtOk, and installs
 * the dismiss listener.
 */
package com.drarotix.myantsms.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;

public class OtherCompanyOptions extends DialogFragment {

    @BindView(R.id.txt_ok)
    TextView _txtOk;

    public OtherCompanyOptions() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_other_company_options, container, false);
        // Binding comes first so that _txtOk is set before the listener is attached to it below.
        ButterKnife.bind(this, rootView);

        _txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherCompanyOptions.this.dismiss();
            }
        });

        return rootView;
    }


}
