/*
 * Screen for adding a second email address to the logged-in account. It shows the stored primary
 * address, checks the typed address locally, then sends it with the stored user id to the API
 * through RxJava, with the request on an IO thread and the results on the main thread. On success
 * it opens EmailVerificationActivity for the address the server returns. On failure it shows a
 * timeout or IO dialog, puts a server "email" field error on the input, or shows a generic failure
 * dialog. Subscriptions are collected so onDestroy can dispose of any request still running.
 */
package com.drarotix.myantsms.activities.registration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.alternativeMail.AlternativeMail;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.dialogs.NetworkErrorDialog;
import com.drarotix.myantsms.utils.PreferenceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

public class AddAlternativeEmailActivity extends AppCompatActivity {
    private static final String TAG = "AddAlternativeEmail";

    /**
     * Filled by ButterKnife.bind in onCreate; null until then.
     */
    @BindView(R.id.txt_email_primary)
    TextView _emailPrimary;

    @BindView(R.id.input_alternative_email)
    EditText _alternativeEmail;

    /**
     * Resolved from resources when the activity is bound, then reused for every failed validation.
     */
    @BindString(R.string.error_email)
    String _errorEmail;

    /**
     * Holds the dialog from the most recent save, which the network callbacks dismiss.
     */
    private ProgressDialog progressDialog;

    /**
     * Collects every request subscription so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alternative_email);
        ButterKnife.bind(this);

        // The primary address shown comes from the user stored in preferences, not from a network
        // call.
        CurrentUser userLogedIn = PreferenceUtils.getUserLoggedIn(this);
        String email = userLogedIn.getData().getEmail();
        _emailPrimary.setText(email);
        // The drawable is placed at the right-hand end of the input field.
        _alternativeEmail.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_person_black_24dp), null);
    }

    @OnClick(R.id.btn_save_alternative_mail)
    public void onSaveAlternativeEmail() {
        // validate has already put the error message on the field, so returning here leaves that
        // message visible.
        if (!validate()) {
            return;
        }

        // A new dialog is created for each save and stored in the field, replacing the reference
        // to any earlier one.
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Adding email wait...");
        progressDialog.show();

        String UserUuid = PreferenceUtils.getUserId(this);
        // Surrounding whitespace is trimmed before the address is sent.
        String alternativeEmail = _alternativeEmail.getText().toString().trim();

        // subscribeOn runs the request off the main thread; observeOn brings the callbacks back to
        // it so they can touch views and start activities.
        AntsmsClient.getInstance(this)
                .addAlternativeMail(UserUuid, alternativeEmail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlternativeMail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy dispose of it if the screen
                        // closes mid-request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(AlternativeMail alternativeMail) {
                        // The verification screen is started before the progress dialog is
                        // dismissed.
                        onSuccess(alternativeMail);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e(TAG, "onError: " + throwable.getLocalizedMessage());
                        progressDialog.dismiss();

                        // SocketTimeoutException is itself an IOException, so it must be tested
                        // first or timeouts would get the IO message.
                        if (throwable instanceof SocketTimeoutException) {
                            String message = "Socket Time out. Please try again.";
                            showErrorDialog(message, "time_out");
                        } else if (throwable instanceof IOException) {
                            String message = "IOException. Please contact the admin.";
                            showErrorDialog(message, "io_exception");
                        } else {
                            // An HTTP error response's "invalid_fields" value is parsed again as a
                            // JSON object whose keys are field names. Any other error goes
                            // straight to the dialog below.
                            String message = null;
                            if (throwable instanceof HttpException) {
                                HttpException error = (HttpException) throwable;
                                try {
                                    // Reads the raw HTTP error body as text so it can be parsed as
                                    // JSON.
                                    String errorBody = error.response().errorBody().string();
                                    JSONObject jsonObject = new JSONObject(errorBody);
                                    // Android's getString returns the value's JSON text even when
                                    // it is a nested object, so the second parse works whether the
                                    // server sends an object or a string holding JSON. For a body
                                    // of {"invalid_fields":{"email":"taken"}}, message becomes
                                    // {"email":"taken"} and the field shows "taken".
                                    message = jsonObject.getString("invalid_fields");
                                    jsonObject = new JSONObject(message);
                                    if (jsonObject.has("email")) {
                                        _alternativeEmail.setError(jsonObject.getString("email"));
                                        // Returning skips the dialog below, so the field error is
                                        // the only feedback for a rejected address.
                                        return;
                                    }
                                } catch (IOException e) {
                                    // On a parse failure the dialog still shows; message is null
                                    // if the first parse failed, or the raw invalid_fields text if
                                    // only the second parse failed.
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            throwable.printStackTrace();
                            Timber.e("onError: %s", message);
                            Timber.e("In onError() %s", throwable.toString());
                            // The positive button has no handler here, so it only closes the
                            // dialog and leaves the form open for another try; the negative button
                            // closes the screen.
                            new MaterialDialog.Builder(AddAlternativeEmailActivity.this)
                                    .itemsGravity(GravityEnum.END)
                                    .iconRes(R.drawable.ic_exclamation_mark_warning)
                                    .titleColorRes(R.color.danger)
                                    .title("Ooops...")
                                    .content("Adding alternative mail failed with. \n\"" + message + "\" error.")
                                    .positiveText("add again!")
                                    .negativeText("exit")
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            finish();
                                        }
                                    })
                                    .theme(Theme.LIGHT)
                                    .show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes the address returned by the server, not the text typed into the field.
     */
    private void onSuccess(AlternativeMail alternativeMail) {
        Intent intent = new Intent(this, EmailVerificationActivity.class);
        intent.putExtra("email", alternativeMail.getEmail());
        startActivity(intent);
    }

    public boolean validate() {
        boolean valid = true;

        String email = _alternativeEmail.getText().toString();

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _alternativeEmail.setError(_errorEmail);
            valid = false;
        } else {
            // Clearing the error here also removes any earlier server-side error once the text
            // becomes valid.
            _alternativeEmail.setError(null);
        }

        return valid;
    }

    /**
     * error_type is a short tag passed to the dialog with the message; making it non-cancelable
     * stops a back press or an outside tap from dismissing it.
     */
    private void showErrorDialog(String message, String error_type) {
        final NetworkErrorDialog dialog = NetworkErrorDialog.newInstance(message, error_type);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "network error");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes of any request still in flight, so its callbacks do not run against a
        // destroyed activity.
        disposables.clear();
    }
}
