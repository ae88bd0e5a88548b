/*
 * Runs the email verification step of registration. The user types a five-character code, validate
 * checks its length, and confirmEmail sends it with the stored user id. On success a
 * registration-tracking preference is saved and a dialog leads to getUserInvitation, which looks
 * up invitations for the logged-in email and opens either the invitation screen or the no-invites
 * screen, clearing the task. Resending goes through a confirmation dialog to resendEmail. Every
 * network subscription goes into one shared CompositeDisposable that onDestroy clears. The
 * activity-wide progressDialog serves the success and invitation paths, while confirmCode and
 * onSendCode each show a dialog of their own.
 */
package com.drarotix.myantsms.activities.registration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.invites.Invites;
import com.drarotix.myantsms.data.model.users.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.dialogs.NetworkErrorDialog;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

public class EmailVerificationActivity extends AppCompatActivity {

    private static final String TAG = "EmailVerification";

    /**
     * These four view fields are filled by ButterKnife.bind in onCreate, so they are null until
     * that call returns.
     */
    @BindView(R.id.txt_pin_entry)
    EditText _inputCode;
    @BindView(R.id.btn_verify_code)
    Button _btnCode;
    @BindView(R.id.txt_email_verify)
    TextView _emailVerify;
    @BindView(R.id.verificationCoordinatorLayout)
    CoordinatorLayout _verificationCoordinatorLayout;

    /**
     * The activity-wide progress dialog, created in onCreate. onVerificationSuccess,
     * onVerificationFailed and getUserInvitation show or dismiss this instance, not the local
     * dialogs that confirmCode and onSendCode create.
     */
    ProgressDialog progressDialog;

    /**
     * Collects the subscriptions from all three network calls so onDestroy can cancel them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        // Binding has to happen before _emailVerify is written two lines below.
        ButterKnife.bind(this);

        // Reads the stored logged-in user; the chained getters expect a saved user whose data is
        // present.
        String email = PreferenceUtils.getUserLoggedIn(this).getData().getEmail();
        _emailVerify.setText(email);

        _inputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Created once here and reused; getUserInvitation only changes its message before showing
        // it.
        progressDialog = new ProgressDialog(this);

    }

    @OnClick(R.id.txt_resend_code)
    public void resendCodeDialog(View view) {

        // Nothing is sent until the user presses Proceed, which calls onSendCode.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyTheme))
                .setTitle("Resend code.")
                .setMessage("Are you sure you want to resend code to your email?")
                .setPositiveButton("Proceed", (dialog, which) -> onSendCode())
                .setCancelable(false)
                .setIcon(R.drawable.ic_menu_send)
                .show();

    }

    /**
     * Asks the server to resend the code to the user with the stored id. The request runs on the
     * IO scheduler and its results arrive on the main thread, so the callbacks can touch views.
     */
    private void onSendCode() {

        // This local dialog shadows the field, so the dismiss calls inside this observer close
        // this one.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Wait Sending code...");
        progressDialog.show();

        AntsmsClient.getInstance(EmailVerificationActivity.this).resendEmail(PreferenceUtils.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe: " + d);
                        // Registering the Disposable lets onDestroy cancel the request if the
                        // activity is destroyed first.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Shows the "code resent" dialog before this request's progress dialog is
                        // dismissed.
                        onResendSuccess(responseBody);
                        progressDialog.dismiss();
                        _btnCode.setEnabled(true);
                        Log.d(TAG, "In onNext()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        // A failed resend reuses the verification-failure handling, including its
                        // offer to resend again.
                        onVerificationFailed(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Reads the body into a string and discards the text. A read failure is only printed, and the
     * confirmation dialog is shown in either case. The non-null message selects the "Code Resent"
     * branch of showDialog.
     */
    private void onResendSuccess(ResponseBody responseBody) {
        try {
            responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        showDialog(getString(R.string.verified_mail));
    }

    /**
     * Sends the entered code to the server. The button stays disabled from the request's start
     * until a callback re-enables it, which blocks duplicate submissions.
     */
    @OnClick(R.id.btn_verify_code)
    public void confirmCode() {

        // For invalid input no request is made and the button stays enabled; validate has already
        // put the error on the field.
        if (!validate()) {
            _btnCode.setEnabled(true);
            return;
        }
        _btnCode.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Verifying Email...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String code = _inputCode.getText().toString();
        final String userUuid = PreferenceUtils.getUserId(this);

        AntsmsClient.deleteAntsmsInstance();
        AntsmsClient.getInstance(EmailVerificationActivity.this).confirmEmail(userUuid, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CurrentUser>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe: " + d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CurrentUser userSignUp) {
                        // onVerificationSuccess saves the tracking step and opens the verified
                        // dialog; this observer then closes its own local progress dialog.
                        onVerificationSuccess(userSignUp);
                        progressDialog.dismiss();
                        _btnCode.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        _btnCode.setEnabled(true);
                        progressDialog.dismiss();
                        // The timeout case is tested first because SocketTimeoutException is a
                        // subclass of IOException. In the reverse order, timeouts would get the IO
                        // message.
                        if (e instanceof SocketTimeoutException) {
                            String message = "Socket Time out. Please try again.";
                            showErrorDialog(message, "time_out");
                        } else if (e instanceof IOException) {
                            String message = "IOException. Please contact the admin.";
                            showErrorDialog(message, "io_exception");
                        } else {
                            // Any other error, an HTTP error response or not, shows the dialog
                            // below.
                            String message = null;
                            // An HTTP error body is read as JSON with a "message" field, so
                            // {"message":"Invalid code"} gives "Invalid code". If the body cannot
                            // be read or parsed, message stays null. The message is only logged
                            // and does not change the dialog text.
                            if (e instanceof HttpException) {
                                HttpException response = (HttpException) e;
                                try {
                                    String errBody = response.response().errorBody().string();
                                    message = new JSONObject(errBody).getString("message");

                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            e.printStackTrace();
                            Timber.e("onError: %s", message);
                            Timber.e("In onError() %s", e.toString());
                            // Wraps the activity in the rounded dark dialog style before building
                            // the dialog.
                            Context context = new ContextThemeWrapper(EmailVerificationActivity.this,
                                    R.style.AppTheme_Dark_Dialog_rounded);
                            final MaterialDialog showDialog = new MaterialDialog.Builder(context)
                                    .itemsGravity(GravityEnum.END)
                                    .iconRes(R.drawable.ic_exclamation_mark_warning)
                                    .titleColorRes(R.color.danger)
                                    .title("Ooops...")
                                    .contentGravity(GravityEnum.CENTER)
                                    .content("Verifying your email failed, Do you want to try resending code to your email?")
                                    .positiveText("No")
                                    .negativeText("resend")
                                    .onNegative((dialog, which) -> onSendCode())
                                    .theme(Theme.LIGHT)
                                    .build();
                            // Clears the default window background so the rounded style shows
                            // through.
                            showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            showDialog.show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens the login screen without finishing this activity, so pressing back returns here.
     */
    @OnClick(R.id.link_email_cancel)
    public void cancelVerification() {

        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Accepts only exactly five characters. "1234" gets the "less than" error, "123456" gets "more
     * than", and "12345" passes with the error cleared. The characters themselves are not checked
     * to be digits, and since valid never changes, reaching the end returns true.
     */
    public boolean validate() {

        boolean valid = true;

        String _code = _inputCode.getText().toString();

        if (_code.isEmpty()) {
            _inputCode.setError("enter a 5 digit code");
            return false;
        } else {
            _inputCode.setError(null);
        }
        if (_code.length() < 5) {
            _inputCode.setError("Code is less than 5 digits");
            return false;
        } else {
            _inputCode.setError(null);
        }
        if (_code.length() > 5) {
            _inputCode.setError("code is more than 5 digits");
            return false;
        } else {
            _inputCode.setError(null);
        }

        return valid;
    }

    /**
     * Failure handler for the resend request. It sorts errors the same way as confirmCode's
     * onError (timeout, other IO, anything else), but it acts on the field progressDialog and also
     * centers the title.
     */
    private void onVerificationFailed(Throwable e) {

        _btnCode.setEnabled(true);
        progressDialog.dismiss();
        if (e instanceof SocketTimeoutException) {
            String message = "Socket Time out. Please try again.";
            showErrorDialog(message, "time_out");
        } else if (e instanceof IOException) {
            String message = "IOException. Please contact the admin.";
            showErrorDialog(message, "io_exception");
        } else {
            String message = null;
            // As in confirmCode, a parsed server message is only logged; the dialog content is
            // fixed text.
            if (e instanceof HttpException) {
                HttpException response = (HttpException) e;
                try {
                    String erroBody = response.response().errorBody().string();
                    message = new JSONObject(erroBody).getString("message");

                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
            Timber.e("onError: %s", message);
            Timber.e("In onError() %s", e.toString());
            Context context = new ContextThemeWrapper(EmailVerificationActivity.this,
                    R.style.AppTheme_Dark_Dialog_rounded);
            final MaterialDialog showDialog = new MaterialDialog.Builder(context)
                    .itemsGravity(GravityEnum.END)
                    .iconRes(R.drawable.ic_exclamation_mark_warning)
                    .titleColorRes(R.color.danger)
                    .title("Ooops...")
                    .titleGravity(GravityEnum.CENTER)
                    .contentGravity(GravityEnum.CENTER)
                    .content("Verifying your email failed, Do you want to try resending code to your email?")
                    .positiveText("No")
                    .negativeText("resend")
                    .onNegative((dialog, which) -> onSendCode())
                    .theme(Theme.LIGHT)
                    .build();
            showDialog.show();
        }
    }

    private void showToast(String message) {

        Toast.makeText(EmailVerificationActivity.this, message, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * The indefinite snackbar stays until OK is pressed; the empty action still closes it, because
     * a snackbar dismisses itself when its action is clicked.
     */
    public void showSnackMessage(String message) {

        Snackbar snackbar = Snackbar.make(_verificationCoordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", view -> {
                });

        snackbar.setActionTextColor(getResources().getColor(R.color.white));

        View sbView = snackbar.getView();
        // Looks up the Material library's own message view by id so its text can be recolored.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));

        snackbar.show();
    }

    /**
     * Shows the network error dialog followed by a verification failed dialog.
     */
    private void showErrorDialog(String message, String error_type) {

        // The fragment is added under the tag "network error", and error_type is passed through
        // unchanged. The MaterialDialog below opens at the same time, and its "resend" button
        // calls onSendCode.
        final NetworkErrorDialog dialog = NetworkErrorDialog.newInstance(message, error_type);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "network error");

        new MaterialDialog.Builder(EmailVerificationActivity.this)
                .itemsGravity(GravityEnum.END)
                .iconRes(R.drawable.ic_round_done)
                .titleColorRes(R.color.success)
                .title("Email verification failed")
                .content(message)
                .negativeText(getResources().getString(R.string.ok))
                .positiveText("resend")
                .onPositive((materialDialog, which) -> onSendCode())
                .theme(Theme.LIGHT)
                .show();

    }

    /**
     * Stores "AcceptInvitationActivity" under the registration_tracking key. It then passes null
     * to showDialog, which selects the Proceed branch.
     */
    private void onVerificationSuccess(CurrentUser userSignUp) {

        _btnCode.setEnabled(true);
        progressDialog.dismiss();

        PreferenceUtils.saveSharedSetting(this, "registration_tracking", "AcceptInvitationActivity");

        showDialog(null);
    }

    /**
     * Builds the custom account-verified dialog in one of two modes chosen by message. A non-null
     * message is shown under "Code Resent" and OK just closes the dialog. A null message relabels
     * the button Proceed and starts the invitation lookup.
     */
    private void showDialog(String message) {

        Context context = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        MaterialDialog dialog_email = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_custom_account_verified, true)
                .build();
        dialog_email.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button _btnOk = dialog_email.getCustomView().findViewById(R.id.btnOk);
        final TextView _message = dialog_email.getCustomView().findViewById(R.id.txt_ct_1);
        final TextView _header = dialog_email.getCustomView().findViewById(R.id.txt_header);
        if (message != null) {
            _message.setText(message);
            _header.setText("Code Resent");
            _btnOk.setOnClickListener(view -> dialog_email.dismiss());
        } else {
            _btnOk.setText(R.string.proceed);
            // Both the button and the dismiss listener call getUserInvitation, so closing the
            // dialog any other way still moves on to the lookup.
            _btnOk.setOnClickListener(view -> getUserInvitation());
            dialog_email.setOnDismissListener(dialogInterface -> getUserInvitation());
        }

        dialog_email.show();
    }

    /**
     * Fetches invitations for the logged-in email while the field progress dialog is showing. A
     * non-empty data list leads to AcceptInvitationActivity and an empty one to NoInvitesActivity.
     * On error the dialog is dismissed and the error logged, and the user stays on this screen.
     */
    private void getUserInvitation() {

        String email_id = PreferenceUtils.getUserLoggedIn(this).getData().getEmail();

        progressDialog.setMessage("please wait...");
        progressDialog.show();

        AntsmsClient.getInstance(this).getCompanyInvitation(email_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Invites>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Invites invites) {
                        // Assumes getData returns a list, not null.
                        if (!invites.getData().isEmpty()) {
                            progressDialog.dismiss();
                            showUserCompany(invites);
                        } else {
                            progressDialog.dismiss();

                            showNoUserCompany();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Log.e(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showUserCompany(Invites invites) {
        // NEW_TASK together with CLEAR_TASK empties the back stack, so back cannot return to the
        // registration screens; finish also ends this instance.
        Intent intent = new Intent(this, AcceptInvitationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    private void showNoUserCompany() {
        Intent intent = new Intent(this, NoInvitesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        // Called right after finish so the slide animation applies to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Clearing disposes every pending subscription so no callback touches views after destruction.
     * Unlike dispose, clear leaves the container usable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
