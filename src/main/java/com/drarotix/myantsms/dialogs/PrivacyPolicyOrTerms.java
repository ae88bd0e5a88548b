/*
 * Shows a dialog with a header text and one of two icons, and closes when OK is pressed.
 * newInstance puts the header and an icon index into the arguments. onCreateView reads them back,
 * sets the header, picks the drawable by that index, and installs the dismiss handler.
 */
package com.drarotix.myantsms.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;

public class PrivacyPolicyOrTerms extends DialogFragment {

    @BindView(R.id.btn_ok)
    Button _btnOk;

    @BindView(R.id.txt_terms_or_policy_header)
    TextView _tos_pp;

    @BindView(R.id.alert_tos_pp)
    ImageView _imgAlertLogo;

    /**
     * These are static fields, written on each onCreateView from that instance's arguments.
     */
    private static String termsHeader;
    private static Integer alertLogo;

    /**
     * alertType is used as an index into the icon array in onCreateView: 0 selects the books icon
     * and 1 the lock icon. Any other value throws ArrayIndexOutOfBoundsException there.
     */
    public static PrivacyPolicyOrTerms newInstance(String header, int alertType) {

        Bundle args = new Bundle();
        args.putString("Header", header);
        args.putInt("logo", alertType);
        PrivacyPolicyOrTerms fragment = new PrivacyPolicyOrTerms();
        fragment.setArguments(args);
        return fragment;
    }

    public PrivacyPolicyOrTerms() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy_policy_or_terms, container, false);
        ButterKnife.bind(this, rootView);

        termsHeader = getArguments().getString("Header");
        alertLogo = getArguments().getInt("logo");
        _tos_pp.setText(termsHeader);

        // Order matters, because a position in this array is the alertType passed to newInstance.
        int[] alert_logo_type = {R.drawable.ic_library_books_black_24dp, R.drawable.ic_lock_black_24dp};
        Drawable alert_logo = AppCompatResources.getDrawable(getActivity(), alert_logo_type[alertLogo]);

        _imgAlertLogo.setImageDrawable(alert_logo);

        _btnOk.setOnClickListener(view -> {
            PrivacyPolicyOrTerms.this.dismiss();
        });

        return rootView;
    }


}
