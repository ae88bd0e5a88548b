/*
 * Shows a result dialog for registration steps: a header, up to three content lines and a status
 * icon, with an OK button that moves to another registration screen. newInstance packs six strings
 * into one array under REGISTRATION_ALERT. onCreateView reads the array by position, hides empty
 * text lines, sets the texts and icon, and maps the sixth entry to the activity to start. The host
 * activity is finished after the new one starts, so Back does not return to it.
 */
package com.drarotix.myantsms.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.registration.AcceptInvitationActivity;
import com.drarotix.myantsms.activities.registration.CreateProfileActivity;
import com.drarotix.myantsms.activities.registration.LoginActivity;

public class Registration extends DialogFragment {

    public static final String REGISTRATION_ALERT = "REGISTRATION_ALERT";
    public static final String EMPTY ="EMPTY";

    /**
     * Positions: 0 is the header, 1 to 3 are the content lines, 4 is the icon index as a decimal
     * string, and 5 is the name of the calling screen.
     */
    String AlertContent[];

    @BindView(R.id.txt_header)
    TextView _txtHeader;

    @BindView(R.id.btnOk)
    Button _btnOk;

    @BindView(R.id.txt_ct_1)
    TextView _txtCt1;

    @BindView(R.id.txt_ct_2)
    TextView _txtCt2;

    @BindView(R.id.txt_ct_3)
    TextView _txtCt3;

    @BindView(R.id.img_alert)
    ImageView _imgAlertLogo;

    /**
     * img must parse to 0 or 1, and the first four strings must be non-null, because onCreateView
     * calls length on each of them.
     */
    public static Registration newInstance(String Header, String ct_1, String ct_2, String ct_3, String img, String currentActivity) {

        Bundle args = new Bundle();
        args.putStringArray(REGISTRATION_ALERT, new String[]{Header, ct_1, ct_2, ct_3, img, currentActivity});
        Registration fragment = new Registration();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgotten_password, container, false);
        ButterKnife.bind(this, rootView);

        // Indexed by the integer in position 4: "0" gives the red do-not-disturb icon and "1" the
        // done icon.
        int[] alert_logo_type = {R.drawable.ic_do_not_disturb_alt_red_24dp, R.drawable.ic_round_done};

        AlertContent = getArguments().getStringArray(REGISTRATION_ALERT);

        // An empty string hides its view. The text is still set below, so a hidden view simply
        // holds an empty string.
        if(AlertContent[0].length() == 0) _txtHeader.setVisibility(View.GONE);
        if(AlertContent[1].length() == 0) _txtCt1.setVisibility(View.GONE);
        if(AlertContent[2].length() == 0) _txtCt2.setVisibility(View.GONE);
        if(AlertContent[3].length() == 0) _txtCt3.setVisibility(View.GONE);

        _txtHeader.setText(AlertContent[0]);
        _txtCt1.setText(AlertContent[1]);
        _txtCt2.setText(AlertContent[2]);
        _txtCt3.setText(AlertContent[3]);
        _imgAlertLogo.setBackgroundResource(alert_logo_type[Integer.valueOf(AlertContent[4])]);

        // Only the second content line gets the warning color.
        _txtCt2.setTextColor(getResources().getColor(R.color.warning));

        _btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No case dismisses the dialog itself, and with any other value of the sixth entry
                // the click does nothing.
                switch (AlertContent[5]) {
                    // Each case starts the next screen and then finishes the host activity, which
                    // removes this dialog along with it.
                    case "AcceptInvitation":
                        startActivity(new Intent(getActivity(), CreateProfileActivity.class));
                        getActivity().finish();
                        break;
                    case "emailVerify":
                        startActivity(new Intent(getActivity(), AcceptInvitationActivity.class));
                        getActivity().finish();
                        break;
                    case "requestNewPassword":
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        break;
                }
            }
        });

        return rootView;
    }
}
