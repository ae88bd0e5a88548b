/*
 * Entry screen of registration, with links to sign up, log in, take a tour and read help. Sign-up
 * and login open their screen with a slide animation and finish this one; the tour opens on top of
 * it. Help shows two custom dialog pages that swap with each other using different window
 * animations, and the second page's image opens a download page through an app chooser. onCreate
 * puts the system bars in low-profile mode.
 */
package com.drarotix.myantsms.activities.registration;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.tour.TourActivity;

import java.util.Objects;

public class LandingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        ButterKnife.bind(this);

        // Low-profile mode dims the system bar icons without hiding the bars.
        int visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(visibility);

        cancelJobs();
    }

    private void cancelJobs() {
    }

    @OnClick(R.id.link_signup)
    public void onSignUpLinkPressed() {
        Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Finishing after the start means back from the next screen does not return here.
        finish();
    }

    @OnClick(R.id.link_login)
    public void onLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @OnClick(R.id.btn_tour)
    public void takeTour(View view) {
        // This activity is not finished, so pressing back from the tour returns here.
        startActivity(new Intent(this, TourActivity.class));
    }

    @OnClick(R.id.link_help)
    public void onHelp(View view) {

        // Both help pages are built up front, so moving between them only shows one and dismisses
        // the other.
        final MaterialDialog help_one = new MaterialDialog.Builder(new ContextThemeWrapper(this,
                R.style.AppTheme_Dark_Dialog_rounded))
                .customView(R.layout.dialog_custom_help_one, true)
                .build();
        final MaterialDialog help_two = new MaterialDialog.Builder(new ContextThemeWrapper(this,
                R.style.AppTheme_Dark_Dialog_rounded))
                .customView(R.layout.dialog_custom_help_two, true)
                .build();

        Objects.requireNonNull(help_one.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Objects.requireNonNull(help_two.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button _btnOneOk = Objects.requireNonNull(help_one.getCustomView()).findViewById(R.id.btn_help_one_ok);
        ImageButton _btnOneNext = help_one.getCustomView().findViewById(R.id.btn_help_one_back);
        Button _btnTwoOk = Objects.requireNonNull(help_two.getCustomView()).findViewById(R.id.btn_help_two_ok);
        ImageButton _btnTwoBack = help_two.getCustomView().findViewById(R.id.btn_help_two_back);
        ImageView _imgMyAntsms = help_two.getCustomView().findViewById(R.id.img_my_antsms);

        // When page one has its forward button, pressing it shows page two with the out animation
        // and closes page one; page one's OK button just dismisses it.
        if (_btnOneNext != null) {
            _btnOneNext.setOnClickListener(view1 -> {
                // The animation is set before show so it applies to this appearance.
                help_two.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_out;
                help_two.show();
                help_one.dismiss();
            });
            _btnOneOk.setOnClickListener(view12 -> help_one.dismiss());
        }

        _btnTwoBack.setOnClickListener(view1 -> {
            // Going back uses the in animation, the mirror of the forward move.
            help_one.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_in;
            help_one.show();
            help_two.dismiss();
        });

        _btnTwoOk.setOnClickListener(view13 -> help_two.dismiss());

        _imgMyAntsms.setOnClickListener(view14 -> {
            // A chooser lets the user pick which app opens the download link.
            Uri uri = Uri.parse("https://download-portal.example/download");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Intent chooser = Intent.createChooser(intent, "Open with");
            startActivity(chooser);
        });
        // Only page one is shown at first.
        help_one.show();

    }
}
