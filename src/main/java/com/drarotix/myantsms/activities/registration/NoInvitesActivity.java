/*
 * Tells the user that no company has invited their stored email address. It offers two ways
 * forward, each a dialog: other company options or the create-company notice.
 */
package com.drarotix.myantsms.activities.registration;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.dialogs.CreateCompanyNotice;
import com.drarotix.myantsms.dialogs.OtherCompanyOptions;
import com.drarotix.myantsms.utils.PreferenceUtils;

/**
 * Shown after email verification when no company has invited the stored email. It offers the
 * other options and the create-company notice; the invitation screen opens on the next start.
 */
public class NoInvitesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_invites);

        TextView noInvites = findViewById(R.id.txt_no_invites);
        // The email comes from the stored logged-in user record, so that record must exist before
        // this screen opens.
        noInvites.setText(getString(R.string.no_invites_for, PreferenceUtils.getUserLoggedIn(this).getData().getEmail()));

        // Each click creates a new dialog instance and shows it under a fixed tag.
        findViewById(R.id.btn_other_options).setOnClickListener(v ->
                new OtherCompanyOptions().show(getSupportFragmentManager(), "OTHER_OPTIONS"));
        findViewById(R.id.btn_create_company).setOnClickListener(v ->
                new CreateCompanyNotice().show(getSupportFragmentManager(), "CREATE_COMPANY"));
    }
}
