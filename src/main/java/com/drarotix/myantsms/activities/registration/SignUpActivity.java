/*
 * Registers a user from an email and password form, then logs the same credentials in and moves on
 * to email verification. A click on the sign-up button runs validate, checks the cached
 * connectivity flag, shows the progress dialog and sends the sign-up request through a Retrofit
 * service built for that call. On success the returned user is stored as JSON, a login request
 * follows, its token data is stored and EmailVerificationActivity opens in a cleared task.
 * Failures close the progress dialog and show a dialog, field errors or a toast. Request
 * subscriptions are collected in one CompositeDisposable that onDestroy clears.
 */
package com.drarotix.myantsms.activities.registration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.antsmsTokenManeger.AntsmsTokenManager;
import com.drarotix.myantsms.data.model.users.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.data.remote.AntsmsService;
import com.drarotix.myantsms.dialogs.PrivacyPolicyOrTerms;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUpActivity extends AppCompatActivity {

    @BindView(R.id.input_email)
    EditText _emailText;
    @BindView(R.id.input_password) EditText _passwordText;
    @BindView(R.id.txt_terms_of_service) TextView _termsOfService;
    @BindView(R.id.txt_privacy_policy) TextView _privacyPolicy;
    @BindView(R.id.btn_signup) Button _signUpButton;

    @BindString(R.string.error_email)
    String _errorEmail;
    @BindString(R.string.error_password)
    String _errorPassword;
    @BindString(R.string.error_required)
    String _errorRequired;

    private static final String TAG = "SignUpActivity";
    /**
     * One dialog reused by both stages: onSignUp and loginUser switch its message, and each
     * success or failure handler dismisses it.
     */
    ProgressDialog progressDialog;
    public static final String TERMS_OF_SERVICE = "Terms of Service";
    public static final String PRIVACY_POLICY = "Privacy policy";
    /**
     * Holds the most recent error dialog so onSignUp and the reload button can dismiss it before
     * another is shown.
     */
    private MaterialDialog dialog;
    /**
     * Null until the first checkNetwork result arrives, then true or false from the latest
     * completed check.
     */
    private Boolean isConnected;
    /**
     * Collects the sign-up and login subscriptions so onDestroy can cancel any request still
     * running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);

        // Built once here and reused, so later calls only change its message and show it again.
        progressDialog = new ProgressDialog(this);

        progressDialog.setIndeterminate(true);

        // The third argument is the right-hand drawable, so the person icon sits at the right end
        // of the email field.
        _emailText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_person_black_24dp), null);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so returning to the screen refreshes
        // isConnected.
        checkNetwork();
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call. The interceptor passes the
     * request through unchanged. The base URL comes from a system property, with a built-in
     * default used when it is not set. Responses are parsed with Gson and returned as RxJava 2
     * types.
     */
    private AntsmsService loadJSON() {
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(chain -> {

            Request request = chain.request();
            return chain.proceed(request);

        })
                .build();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("myantsms.base_url", "https://sms-service.example/api/"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                ;

        Retrofit retrofit = builder.build();
        return retrofit.create(AntsmsService.class);
    }

    @OnClick(R.id.btn_signup)
    public void onSignUp() {
        AntsmsClient.deleteAntsmsInstance();
        // validate has already set the field errors; the button is re-enabled so the user can
        // correct the fields and try again.
        if (!validate()) {
            _signUpButton.setEnabled(true);
            return;
        }
        // isConnected is filled in asynchronously by checkNetwork in onStart. This reads the value
        // from the latest completed check; before the first one completes the request is tried.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Boolean.FALSE.equals compares without unboxing, so a null flag does not throw and is
            // not treated as offline.
            if (Boolean.FALSE.equals(isConnected)) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showErrorDialog(getResources().getString(R.string.no_wifi_or_mobile), "No Internet");
                return;
            }

        }

        // The button stays disabled until onSignUpSuccess or onSignUpFailed re-enables it, so
        // repeated taps cannot send duplicate sign-ups.
        _signUpButton.setEnabled(false);

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating Account...");
        progressDialog.show();

        // loginUser trims the fields the same way, so the login request carries the same strings
        // the account was created with.
        String email = _emailText.getText().toString().trim();
        String password = _passwordText.getText().toString().trim();
        // Every account created from this screen is sent with this fixed user level.
        String userLevel = "my_antsms_staff";

        // On API 21 and above the connectivity state is checked just before sending; older
        // versions send straight away.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            signUpOnLatestAndroid(email, password, userLevel);
        } else {
            onSignUpOnOldAndroidLambda(email, password, userLevel);
             }
    }
    private void onSignUpOnOldAndroidLambda(String email, String password, String userLevel) {
        // The request runs on the io scheduler and its result is handled on the main thread. The
        // disposable is added so onDestroy can cancel it.
        disposables.add(loadJSON().signUpAntsmsUser(email, password, userLevel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignUpSuccess, this::onSignUpFailed));
    }

    private void onSignUpOnOldAndroid(ProgressDialog progressDialog, String email, String password, String userLevel) {
        loadJSON().signUpAntsmsUser(email, password, userLevel)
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
                        onSignUpSuccess(userSignUp);
                        progressDialog.dismiss();
                        _signUpButton.setEnabled(true);
                        Log.d(TAG, "In onNext()");
                    }

                    @Override
                    public void onError(Throwable t) {
                        progressDialog.dismiss();
                        t.printStackTrace();
                        onSignUpFailed(t);

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Observable.just runs inside subscribeOn(Schedulers.io()), so both the flatMap and the
     * connectivity read happen on an io thread.
     */
    private void signUpOnLatestAndroid(String email, String password, String userLevel) {
        // Only send the sign-up request once the network reports a connected state
        disposables.add(Observable.just(Connectivity.create(this))
                .flatMap(connectivity -> {
                    // Only the current state is read, so a later change of network cannot send
                    // the request again, and no connectivity listener stays registered.
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                       return loadJSON().signUpAntsmsUser(email, password, userLevel);
                    } else {
                        // The flatMap runs on an io thread, so the toast is posted to the main
                        // looper instead of being shown directly.
                        new Handler(Looper.getMainLooper()).post(() ->
                                PreferenceUtils.showToast(this, "check your network connection", "error"));
                        // The RuntimeException is neither an IOException nor an HttpException.
                        // onSignUpFailed therefore only closes the progress dialog, re-enables the
                        // button and logs it, and the toast is the only message the user sees.
                        return Observable.error(RuntimeException::new);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignUpSuccess, this::onSignUpFailed));


    }

    private void checkNetwork() {
        Single<Boolean> single = ReactiveNetwork.checkInternetConnectivity();
        // The result is delivered on the main thread, so isConnected is written on the same thread
        // that onSignUp reads it from.
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isConnectedToTheInternet -> isConnected = isConnectedToTheInternet);
    }

    /**
     * The button is re-enabled and the user stored before login starts. loginUser then reuses the
     * same progress dialog with a new message.
     */
    public void onSignUpSuccess(CurrentUser userSignUp) {
        progressDialog.dismiss();
        _signUpButton.setEnabled(true);
        saveToSharedPreferences(userSignUp);
        loginUser(userSignUp);

    }

    /**
     * The whole CurrentUser is serialized with Gson and stored as a single string under the
     * logged-in-user key.
     */
    private void saveToSharedPreferences(CurrentUser userSignUp) {
        Gson gson = new Gson();
        String currentUserLoggedIn = gson.toJson(userSignUp);
        PreferenceUtils.saveSharedSetting(this, getString(R.string.antsms_user_currently_logged), currentUserLoggedIn);
    }

    public void onSignUpFailed(Throwable t) {
        progressDialog.dismiss();
        t.printStackTrace();
        _signUpButton.setEnabled(true);
        // The order matters: SocketTimeoutException is a subclass of IOException, so the timeout
        // branch must come first or timeouts would show the internal-error dialog.
        if (t instanceof SocketTimeoutException) {
            String msg = getString(R.string.time_out);
            showErrorDialog(msg, "Time out");
            return;
        } else if (t instanceof IOException) {
            String msg = getString(R.string.internal_error);
            showErrorDialog(msg, "Internal Error");
            return;
        }

        else if (t instanceof HttpException) {
            // The error body is expected to look like {"invalid_credentials": {"email": "...",
            // "password": "..."}}. Each key that is present becomes the error text on the matching
            // field, and an absent key leaves that field's error unchanged. Read or parse failures
            // are only printed.
            HttpException httpException = (HttpException) t;
            try {
                // An OkHttp response body can only be read once, so it is read into a string here
                // before parsing.
                String errorJson = httpException.response().errorBody().string();

                JSONObject jsonObjectData = new JSONObject(errorJson);
                // getString returns a nested object as its JSON text, so the value is parsed again
                // whether the server sends an object or an already-encoded string.
                String jsonArrayOfErrors = jsonObjectData.getString("invalid_credentials");
                JSONObject errorObject = new JSONObject(jsonArrayOfErrors);
                if(errorObject.has("email")) {
                    _emailText.setError(errorObject.getString("email"));
                }
                if (errorObject.has("password")) {
                    _passwordText.setError(errorObject.getString("password"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only HttpException and other throwables reach this log; timeouts and other IOExceptions
        // return earlier.
        Log.e(TAG, "In onError()" + t.toString());

    }

    /**
     * Logs in with the field text trimmed as at sign-up, the password grant and the admin scope. The service
     * receives grant type, password, email, scope in that order.
     */
    private void loginUser(CurrentUser userSignUp) {

        progressDialog.setMessage("Authenticating...");
        // With cancelable off, the back key cannot close the dialog while the token request is
        // pending.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The credentials are read again from the fields rather than from userSignUp, so login
        // uses exactly what the user typed.
        String email = _emailText.getText().toString().trim();
        String password = _passwordText.getText().toString().trim();
        String grant_type = "password";
        String scope = "admin";

        // subscribeWith returns the DisposableObserver itself, which is what allows it to be added
        // to disposables.
        disposables.add(loadJSON().logInAntsmsUser(grant_type, password, email, scope)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AntsmsTokenManager>() {

                    @Override
                    public void onNext(AntsmsTokenManager antsmsTokenManager) {
                        onLoginSuccess(antsmsTokenManager);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onLoginFailed(throwable);

                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }
    public void onLoginSuccess(AntsmsTokenManager antsmsTokenManager) {
        progressDialog.dismiss();
        saveToSharedPreference(antsmsTokenManager);

        Intent sendIntent = new Intent(this, EmailVerificationActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this and any earlier activities, so Back from
        // email verification cannot return to sign-up.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(sendIntent);
        finish();

    }

    /**
     * Writes the four token fields into one JSON string and also stores the access token on its
     * own under a separate key. The registration step is then set to "EmailVerificationActivity".
     */
    private void saveToSharedPreference(AntsmsTokenManager antsmsTokenManager) {
        JSONObject jsonObject = new JSONObject();

        String accessToken = null;
        try {
            // accessToken is assigned before any put, so the standalone token is still saved if a
            // later put throws. In that case the partly filled JSON object is saved as well.
            accessToken = antsmsTokenManager.getAccessToken();
            jsonObject.put("accessToken", antsmsTokenManager.getAccessToken());
            jsonObject.put("expiresIn", antsmsTokenManager.getExpiresIn());
            jsonObject.put("refreshToken", antsmsTokenManager.getRefreshToken());
            jsonObject.put("tokenType", antsmsTokenManager.getTokenType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PreferenceUtils.saveSharedSetting(this, getString(R.string.antsms_user_token_management), jsonObject.toString());
        PreferenceUtils.saveSharedSetting(this, getString(R.string.antsms_token), accessToken);
        PreferenceUtils.saveSharedSetting(this, getString(R.string.registration_tracking), "EmailVerificationActivity");

    }

    /**
     * Uses the same timeout-before-IOException order as onSignUpFailed. Any other throwable ends
     * in a toast: an HTTP error's invalid_credentials text, or else the throwable's message.
     */
    public void onLoginFailed(Throwable t) {
        progressDialog.dismiss();
        t.printStackTrace();

        if (t instanceof SocketTimeoutException) {
            String msg = "Socket Time out. Please try again.";
            // The same text appears both as a toast and in the error dialog.
            showToast(msg);
            showErrorDialog(msg, "time_out");
            return;
        } else if (t instanceof IOException) {
            String msg = "IOException. Please contact the admin.";
            showToast(msg);
            showErrorDialog(msg, "io_exception");
            return;
        }
            // Falls back to the throwable's localized message, which is replaced only when the
            // HTTP error body parses. Here invalid_credentials is shown as plain text rather than
            // split per field as in sign-up.
            String errorMessage = t.getLocalizedMessage();
            if (t instanceof HttpException) {
                HttpException httpException = (HttpException) t;
                try {
                    String errorJson = httpException.response().errorBody().string();
                    JSONObject jsonObjectData = new JSONObject(errorJson);
                    errorMessage = jsonObjectData.getString("invalid_credentials");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.e(TAG, "In onError()" + t.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A new dialog is built on every call and replaces the stored one. The custom layout supplies
     * the reload button, the message text and the image.
     */
    private void showErrorDialog(String message, String error_type) {

        Context ctx = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        dialog = new MaterialDialog.Builder(ctx)
                .title(error_type)
                .titleColor(getResources().getColor(R.color.danger))
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_no_internet, true)
                .build();

        // A transparent window background means only the custom layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Button btnReload = dialog.getCustomView().findViewById(R.id.btn_no_net_reload);
        TextView errorMessage = dialog.getCustomView().findViewById(R.id.txt_network_status);
        ImageView errorImage = dialog.getCustomView().findViewById(R.id.img_error_type);

        // The image changes to the lock icon only for titles starting with "Authentication"; any
        // other title keeps the layout's default image.
        if (error_type.startsWith("Authentication")) {
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
        errorMessage.setText(message);

        if (btnReload != null) {
            // Reload dismisses the dialog and reruns the whole onSignUp, so it validates again and
            // checks the cached flag again.
            btnReload.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onSignUp();

            });
        }

        dialog.show();
    }

    /**
     * Both fields are always checked, so the email and password errors can show together. A field
     * that passes has its error cleared with null.
     */
    public boolean validate() {
        boolean valid = true;

        String email = _emailText.getText().toString();
        String password = _passwordText.getText().toString();

        Resources mRes = getResources();

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // The format error is set first, then replaced with the required message when the
            // field is empty. For example, "abc" gets the email error and "" gets the required
            // error.
            _emailText.setError(_errorEmail
            );
            if(email.isEmpty()) {
                _emailText.setError(_errorRequired);
            }
            valid = false;

        } else {
            _emailText.setError(null);
        }

        // The allowed length is 4 to 10 inclusive. For example, "abc" (3) fails, "abcdefghij" (10)
        // passes and an 11-character password fails.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            _passwordText.setError(_errorPassword, mRes.getDrawable(R.drawable.bg_circle));
            if(password.isEmpty()) {
                _passwordText.setError(_errorRequired, mRes.getDrawable(R.drawable.bg_circle));
            }
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }


    @OnClick(R.id.txt_terms_of_service)
    public void termsOfService() {
        // The title string is also used as the fragment tag; index 0 selects terms and 1 selects
        // the privacy policy in the privacy policy dialog.
        PrivacyPolicyOrTerms dialog = PrivacyPolicyOrTerms.newInstance(TERMS_OF_SERVICE, 0);
        dialog.show(getSupportFragmentManager(), TERMS_OF_SERVICE);
    }

    @OnClick(R.id.txt_privacy_policy)
    public void privacyPolicy() {
        PrivacyPolicyOrTerms dialog = PrivacyPolicyOrTerms.newInstance(PRIVACY_POLICY, 1);
        dialog.show(getSupportFragmentManager(), PRIVACY_POLICY);
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
        startActivity(intent);
        // overridePendingTransition must come right after startActivity for the slide animation to
        // apply to this transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: LandingActivity is started, then this activity
        // finishes, without the slide animation that onBack uses.
        startActivity(new Intent(SignUpActivity.this, LandingActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every collected subscription, so pending requests do not call back into
        // views after destruction.
        disposables.clear();
    }
}
