/*
 * Validates an email address and sends it to AntsmsClient.requestNewPassword off the main thread,
 * then shows the result on the main thread. Success opens a non-cancelable dialog; failure puts an
 * error on the field. Both the login link and the system back button start a new LoginActivity and
 * close this screen.
 */
package com.drarotix.myantsms.activities.registration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.users.ResetPassword;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.dialogs.Registration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Asks the server to mail a password reset link to the entered address, then tells the user with
 * the Registration dialog, whose OK leads back to LoginActivity.
 */
public class RequestPasswordResetActivity extends AppCompatActivity {

    private EditText _emailText;
    private Button _requestButton;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_password_reset);

        _emailText = findViewById(R.id.input_email);
        _requestButton = findViewById(R.id.btn_request_reset);
        _requestButton.setOnClickListener(v -> onRequestReset());
        findViewById(R.id.link_login).setOnClickListener(v -> onBackPressed());
    }

    private void onRequestReset() {
        // Trimmed before matching, so surrounding spaces neither fail the pattern nor reach the
        // server. The trimmed value is also what the success message names.
        String email = _emailText.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError(getString(R.string.error_email));
            return;
        }
        // Blocks repeat requests while one runs. Only onError re-enables it, so after success the
        // button stays off behind the dialog.
        _requestButton.setEnabled(false);

        disposables.add(AntsmsClient.getInstance(this).requestNewPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResetPassword>() {
                    @Override
                    public void onNext(ResetPassword resetPassword) {
                        Registration dialog = Registration.newInstance(getString(R.string.reset_link_sent),
                                getString(R.string.reset_link_sent_to, email), "", "", "1", "requestNewPassword");
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), Registration.REGISTRATION_ALERT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("onError: %s", e.getLocalizedMessage());
                        _requestButton.setEnabled(true);
                        // Any failure, network or server, shows the same reset_failed error on the
                        // email field.
                        _emailText.setError(getString(R.string.reset_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Never calls super, so back always starts LoginActivity and finishes this screen instead of
     * returning to an earlier one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
