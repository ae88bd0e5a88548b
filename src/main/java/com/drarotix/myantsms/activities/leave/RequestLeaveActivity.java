/*
 * Collects a leave request from three text fields and two spinners and checks the text fields. It
 * then sends the request through AntsmsClient on an IO thread and handles the result on the main
 * thread. A progress dialog covers the request. Success shows a toast and closes the screen;
 * failure shows either a network dialog or the server's message. The running request is held in a
 * CompositeDisposable that is cleared when the activity is destroyed.
 */
package com.drarotix.myantsms.activities.leave;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.leaves.PostLeave;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.dialogs.NetworkErrorDialog;
import com.drarotix.myantsms.utils.PreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.HttpException;
import timber.log.Timber;

/**
 * The leave request form: days, start date, type, level and reason, posted to "leaves". The request
 * then waits as pending.
 */
public class RequestLeaveActivity extends AppCompatActivity {

    /**
     * Holds the running request so that onDestroy can dispose it, and its callbacks then never
     * reach a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    EditText _days, _start, _reason;
    Spinner _type, _level;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_leave);
        _days = findViewById(R.id.txt_leave_days);
        _start = findViewById(R.id.txt_leave_start);
        _reason = findViewById(R.id.txt_leave_reason);
        _type = findViewById(R.id.spinner_leave_type);
        _level = findViewById(R.id.spinner_leave_level);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Requesting leave...");
        findViewById(R.id.btn_send_leave_request).setOnClickListener(v -> onSaveLeaveRequest());
    }

    /**
     * Sends nothing when validation fails; the field errors set by validate are the only feedback.
     */
    void onSaveLeaveRequest() {
        if (!validate()) {
            return;
        }
        progressDialog.show();
        // The user id comes from stored preferences. The form values are passed as strings in this
        // order: days, start, level, reason, type. The spinner values are the selected items'
        // text.
        disposables.add(AntsmsClient.getInstance(this)
                .saveLeaveRequest(PreferenceUtils.getUserId(this), _days.getText().toString(),
                        _start.getText().toString(), _level.getSelectedItem().toString(),
                        _reason.getText().toString(), _type.getSelectedItem().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PostLeave>() {
                    @Override
                    public void onNext(PostLeave postLeave) {
                        // Dismissed before finish so the dialog does not outlive the activity's
                        // window.
                        progressDialog.dismiss();
                        Toast.makeText(RequestLeaveActivity.this, "Leave requested", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        Timber.e(e);
                        // Connection failures arrive as IOException and get the generic retry
                        // dialog; anything else is treated as a server reply.
                        if (e instanceof IOException) {
                            NetworkErrorDialog.newInstance("Network error. Please try again.", "io_exception")
                                    .show(getSupportFragmentManager(), "network error");
                            return;
                        }
                        String errorMessage = null;
                        // Reads the message field of the JSON error body. If e is not an
                        // HttpException, the body is missing or not JSON, or it has no message,
                        // the exception is only logged and errorMessage stays null.
                        try {
                            errorMessage = new JSONObject(((HttpException) e).response().errorBody().string()).getString("message");
                        } catch (Exception e1) {
                            Timber.e(e1);
                        }
                        new MaterialDialog.Builder(RequestLeaveActivity.this)
                                .iconRes(R.drawable.ic_exclamation_mark_warning)
                                .titleColorRes(R.color.danger)
                                .title("Ooops...")
                                .content("Requesting leave failed with \"" + errorMessage + "\" error.\nTry again!!")
                                .negativeText("Ok")
                                .theme(Theme.LIGHT)
                                .show();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Checks every field, so all empty fields show their error together.
     */
    private boolean validate() {
        boolean valid = true;
        // Whitespace-only text counts as empty, and a field that is now filled has its earlier
        // error cleared. The spinners are not checked.
        for (EditText field : new EditText[]{_days, _start, _reason}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.error_required));
                valid = false;
            } else {
                field.setError(null);
            }
        }
        return valid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
