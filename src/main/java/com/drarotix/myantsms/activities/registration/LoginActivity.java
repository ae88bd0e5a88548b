/*
 * Runs the login screen: an email/password form posted to the app's REST service, plus Google
 * sign-in through Firebase and a Facebook button. A successful password login saves the returned
 * token, fetches the current user, then uses the account's activation state and its first
 * invitation to pick the next screen, recording progress in shared preferences along the way.
 * Requests run on the io scheduler and report back on the main thread, and their subscriptions go
 * into one CompositeDisposable that onDestroy clears. Failures are sorted by exception type into
 * field errors or a themed error dialog whose reload button retries the login.
 */
package com.drarotix.myantsms.activities.registration;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.drarotix.myantsms.data.model.invites.InviteData;
import com.drarotix.myantsms.data.model.invites.Invites;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.data.remote.AntsmsService;
import com.drarotix.myantsms.utils.InitialPreferences;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class LoginActivity extends AppCompatActivity {
    /**
     * Request code whose RESULT_OK reply carries an "email" extra, which onActivityResult copies
     * into the email field.
     */
    private static final int REQUEST_SIGN_UP = 0;
    private static final String TAG = "LoginActivity";
    //IN Get checking network statys
    private Boolean isConnected;
    /**
     * Most recent error dialog, kept so a no-network attempt and the dialog's own reload button
     * can dismiss it before a new one opens.
     */
    private MaterialDialog dialog;
    @BindView(R.id.input_email)
    EditText _emailText;
    @BindView(R.id.input_password)
    EditText _passwordText;
    @BindView(R.id.btn_login)
    Button _loginButton;
    @BindView(R.id.link_password_reset)
    TextView _restPassword;
    //Facebook login
    private boolean isLoginWithFB=false;
    /**
     * Facebook widget; its read permissions are set only when onLoginFaceBook runs.
     */
    @BindView(R.id.btn_facebook_login)
    LoginButton _LoginButtonFacebook;
    /**
     * Null until onLoginFaceBook creates it; onActivityResult forwards to it only once
     * isLoginWithFB is true, and both are set in that same method.
     */
    CallbackManager callbackManager;
    /**
     * Overlay shown while a login or account request runs; hidden on login failure, on
     * account-fetch failure, or once the user data arrives.
     */
    @BindView(R.id.loader_setting_account)
    FrameLayout loaderSettingAccount;
    @BindView(R.id.txt_status_loading)
    TextView _txt_loader_status;

    private FirebaseAuth mAuth;
    /**
     * Request code for the Google sign-in intent, matched in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Message strings filled by the binding from resources and used by validate for field errors.
     */
    @BindString(R.string.error_email)
    String _errorEmail;
    @BindString(R.string.error_password)
    String _errorPassword;
    @BindString(R.string.error_required)
    String _errorRequired;

    //google auth
    private GoogleSignInClient mGoogleSignInClient;


    //rx java for asynch listener
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, since every annotated view and string field is null
        // until it runs.
        ButterKnife.bind(this);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);


        //firebase initialize for use
        //instantiate the variable
        mAuth = FirebaseAuth.getInstance();

        //set icon image  in text
        _emailText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_person_black_24dp), null);

    }//end

    @Override
    protected void onStart() {
        super.onStart();
        mAuth.getCurrentUser();

        // Runs on every start, so isConnected is refreshed each time the screen comes back to the
        // foreground.
        checkNetwork();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks are independent, so a Google result and a Facebook forward can both
        // apply to one call.
        if (requestCode == REQUEST_SIGN_UP) {
            if (resultCode == RESULT_OK) {
                String returnString = data.getStringExtra("email");
                _emailText.setText(returnString);
            }
        }
        //login in with google
        if (requestCode == RC_SIGN_IN) {
            // getSignedInAccountFromIntent returns a task that is already complete, so
            // handleSignInResult can read it synchronously.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        if (isLoginWithFB) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * getResult rethrows a sign-in failure as ApiException. On success the account goes on to
     * Firebase; on failure a toast shows the exception and changeToDashboard gets null, which
     * saves and starts nothing.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            firebaseAuthWithGoogle(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Timber.tag(TAG).w("signInResult:failed code= %s", e.getStatusCode());
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            changeToDashboard(null);
        }
    }

    /**
     * Only with a non-null account does it store provider "google", isProvider "true" and
     * isLoggedIn "true" in shared preferences and then start LoginActivity.
     */
    private void changeToDashboard(GoogleSignInAccount account) {

        //open next form
        if (account != null) {

            //save data to shared preference
            PreferenceUtils.saveSharedSetting(this, getString(R.string.provider), "google");
            PreferenceUtils.saveSharedSetting(this, getString(R.string.isProvider), "true");
            PreferenceUtils.saveSharedSetting(this, getString(R.string.isLoggedIn), "true");

            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential; the token is present because
     * onCreate requested it with the web client id. The listener is scoped to this activity, so it
     * is dropped if the activity stops first, and either outcome ends in updateUI.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d(TAG, "signInWithCredential:success");
                        FirebaseUser user = mAuth.getCurrentUser();
                        updateUI(user);
                    } else {
                        // If sign in fails, display a message to the user.
                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                        // The snackbar is anchored on the login_main root view.
                        Snackbar.make(findViewById(R.id.login_main), "Authentication Failed.", Snackbar.LENGTH_SHORT).show();
                        updateUI(null);
                    }
                });
    }

    /**
     * Signs out of Firebase at once, then out of the Google client; updateUI(null) runs only after
     * the Google sign-out task completes, so it shows the "error" toast.
     */
    private void signOut() {
        // Firebase sign out
        mAuth.signOut();
        // Google sign out
        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                task -> {
                    updateUI(null);
                });
    }

    /**
     * Like signOut, but revokes the app's Google access, so the next Google sign-in asks for
     * consent again.
     */
    private void revokeAccess() {
        // Firebase sign out
        mAuth.signOut();

        // Google revoke access
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(this,
                task -> {
                   updateUI(null);
                });
    }

    /**
     * Shows a toast with the user's toString when signed in, otherwise "error".
     */
    private void updateUI(FirebaseUser user) {
        if (user !=null ){
            Toast.makeText(this, user.toString(),Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, "error",Toast.LENGTH_LONG).show();
        }
    }


    //antsms
    private AntsmsService loadJSON() {


        // Builds a fresh OkHttp client and Retrofit service on each call; nothing is cached
        // between login attempts.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request newRequest = chain.request();
                    // Requests without a "No-Authentication" header have any Authorization header
                    // stripped, so the login call carries no stale token; a request that sets that
                    // header passes through unchanged.
                    if (newRequest.header("No-Authentication") == null) {
                        //remove the old token
                        newRequest = newRequest.newBuilder()
                                .removeHeader("Authorization")
                                .build();
                    }
                    return chain.proceed(newRequest);

                }).build();

        // The base URL comes from the myantsms.base_url system property, with a fixed fallback.
        // Gson parses bodies, and the RxJava2 adapter lets service methods return the reactive
        // types subscribed to in onLoginAntsms.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("myantsms.base_url", "https://sms-portal.example/api/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(AntsmsService.class);
    }

    /**
     * Also re-run by the error dialog's reload button. Order: reset the shared client, validate
     * the form, check the cached connectivity, then disable the button and send the password-grant
     * request; onLoginSuccess and onLoginFailed re-enable the button.
     */
    @OnClick(R.id.btn_login)
    public void onLoginAntsms() {

        //clean instance of previous when login in
        AntsmsClient.deleteAntsmsInstance();

        // Invalid input leaves the errors on the fields and sends nothing.
        if (!validate()) {
            _loginButton.setEnabled(true);
            return;
        }

        // isConnected holds the last result of checkNetwork, which runs from onStart (null, and the
        // request is tried, until it completes). On SDK levels below 19 the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Boolean.FALSE.equals(isConnected)) {
            // Closes an earlier error dialog so only the no-internet one stays visible.
            if (dialog != null) {
                dialog.dismiss();
            }
            showErrorDialog(getResources().getString(R.string.no_wifi_or_mobile), "No Internet");
            return;
        }
        // Disabled so repeated taps cannot start parallel requests while one is pending.
        _loginButton.setEnabled(false);

        loaderSettingAccount.setVisibility(View.VISIBLE);
        _txt_loader_status.setText(R.string.auth);

        String email = _emailText.getText().toString().trim();
        String password = _passwordText.getText().toString().trim();
        //needed params and pass
        String grant_type = "password";
        // Password grant with admin scope; both email and password are sent trimmed.
        String scope = "admin";
        // Added to disposables so onDestroy cancels it; results arrive on the main thread, where
        // the handlers touch views.
        disposables.add(loadJSON().logInAntsmsUser(grant_type, password, email, scope)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, this::onLoginFailed));
    }

    /**
     * Asks ReactiveNetwork for internet reachability off the main thread and stores the Boolean on
     * the main thread; until it emits, isConnected keeps its previous value, null at first.
     */
    private void checkNetwork() {

        Single<Boolean> connectedToInternet = ReactiveNetwork.checkInternetConnectivity();
        connectedToInternet
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isConnectedToTheInternet -> {
                    isConnected = isConnectedToTheInternet;
                });
    }


    /**
     * Sets the flag that lets onActivityResult forward results, initializes the Facebook SDK,
     * requests profile, email and birthday read permissions on the Facebook button and creates the
     * callback manager.
     */
    @OnClick(R.id.btn_login_facebook)
    public void onLoginFaceBook() {
        isLoginWithFB=true;
        FacebookSdk.sdkInitialize(getApplicationContext());
        _LoginButtonFacebook.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Launches the Google account chooser; the result returns through onActivityResult under
     * RC_SIGN_IN.
     */
    @OnClick(R.id.btn_login_google)
    public void onLoginGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @OnClick(R.id.link_password_reset)
    public void onPasswordResetLinkPressed() {
        //open the next form
        Intent resetPassword = new Intent(LoginActivity.this, RequestPasswordResetActivity.class);
        startActivity(resetPassword);
        // finish closes the login screen, so it is not kept underneath the reset screen.
        finish();
    }

    /**
     * Back goes to LandingActivity and closes this screen instead of using the default back
     * navigation.
     */
    @Override
    public void onBackPressed() {
        //back event override

        //open next form
        startActivity(new Intent(this, LandingActivity.class));
        finish();
    }

    /**
     * Runs on the main thread after a token response. It re-enables the button, stores the tokens
     * and starts the account lookup; the loader stays visible through that lookup.
     */
    public void onLoginSuccess(AntsmsTokenManager antsmsTokenManager) {
        _loginButton.setEnabled(true);
        //save this to shared preference
        saveToSharedPreference(antsmsTokenManager);
        //switch to dash board or setting account activity base on flags and page tracking
        switchToEmailOrDashboard();
    }

    /**
     * Stores the token response twice: as a JSON object under antsms_user_token_management and as
     * the bare access token under antsms_token. A JSONException stops filling the object midway,
     * and whatever was put by then is still saved. The tracking value "EmailVerificationActivity"
     * written last holds for inactive accounts; switchToEmailOrDashboard overwrites it for the
     * others.
     */
    private void saveToSharedPreference(AntsmsTokenManager antsmsTokenManager) {
        String token = null;
        JSONObject objTokenManage = new JSONObject();
        try {
            token = antsmsTokenManager.getAccessToken();
            objTokenManage.put("accessToken", antsmsTokenManager.getAccessToken());
            objTokenManage.put("expiresIn", antsmsTokenManager.getExpiresIn());
            objTokenManage.put("refreshToken", antsmsTokenManager.getRefreshToken());
            objTokenManage.put("tokenType", antsmsTokenManager.getTokenType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //save
        PreferenceUtils.saveSharedSetting(this, getString(R.string.antsms_user_token_management), objTokenManage.toString());
        PreferenceUtils.saveSharedSetting(this, getString(R.string.antsms_token), token);

        //mark the page trackin
        PreferenceUtils.saveSharedSetting(this, getString(R.string.registration_tracking), "EmailVerificationActivity");

    }

    /**
     * Runs on the main thread for a failed login call. SocketTimeoutException is checked before
     * IOException because it is a subclass and would otherwise get the internal-error text. HTTP
     * errors arrive as Retrofit's HttpException, a RuntimeException, whose error body is parsed:
     * for example {"invalid_fields":{"email":"unknown email"}} puts that text on the email field,
     * while {"message":"Bad credentials"} opens an "Authentication Error" dialog. Other exceptions
     * are only logged.
     */
    public void onLoginFailed(Throwable throwable) {
        throwable.printStackTrace();
        // hide bar loader
        loaderSettingAccount.setVisibility(View.GONE);
        _loginButton.setEnabled(true);

        String message, error_type;

        // controlling the flow of errors so that the page knows how to handle it
       if (throwable instanceof SocketTimeoutException) {
            message = getString(R.string.time_out);
            error_type = "Time out";
            //show error dialog
            showErrorDialog(message, error_type);
        } else if (throwable instanceof IOException) {
            message = getString(R.string.internal_error);
            error_type = "Internal Error";
            showErrorDialog(message, error_type);
        } else if (throwable instanceof RuntimeException) {
           try {
               // A RuntimeException that is not an HttpException fails this cast and lands in the
               // ClassCastException handler below.
               HttpException httpException = (HttpException) throwable;
               String errorResponse;
               JSONObject jsonObject;
               try {
                   // The error body is read once as a string and parsed as a JSON object.
                   errorResponse = httpException.response().errorBody().string();
                   jsonObject = new JSONObject(errorResponse);
                   String invalid_credentials;

                   if (jsonObject.has("invalid_fields")) {
                       // getString returns the nested object's JSON text, which is parsed again so
                       // its email and password keys can be checked separately.
                       invalid_credentials = jsonObject.getString("invalid_fields");
                       JSONObject object = new JSONObject(invalid_credentials);
                       if (object.has("email")) {
                           _emailText.setError(object.getString("email"));
                       }
                       if (object.has("password")) {
                           _passwordText.setError(object.getString("password"));
                       }
                   } else if (jsonObject.has("message")) {
                       invalid_credentials = jsonObject.getString("message");

                       showErrorDialog(invalid_credentials, "Authentication Error");
                   } else {
                       Timber.e("onLoginFailed: %s", throwable.toString());
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               } catch (JSONException e) {
                   e.printStackTrace();
               }

               Timber.e("In onError() %s", throwable.toString());
           } catch (ClassCastException ex) {
               Timber.e("onLoginFailed: %s", ex.toString());
               // handle if it not a http exception
               Timber.e("onLoginFailed: %s", throwable.toString());
           }

        }

    }


    /**
     * Second step after the token is saved: fetches the current user through the shared
     * AntsmsClient, stores it and routes by activation state. Inactive accounts go to
     * EmailVerificationActivity. Any other state marks the user logged in with tracking
     * "DashboardActivity", then loads invitations: none leads to NoInvitesActivity with tracking
     * "AcceptInvitationActivity"; otherwise the first invitation's company data is saved and
     * SettingUpAccountActivity opens.
     */
    private void switchToEmailOrDashboard() {

        //show loader
        loaderSettingAccount.setVisibility(View.VISIBLE);
        _txt_loader_status.setText(R.string.setting_up_account);


        //request user account data
        disposables.add(AntsmsClient.getInstance(this)
                .getCurrentlyUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CurrentUser>() {

                    @Override
                    public void onNext(CurrentUser currentUser) {

                        saveUserToSharedPreference(currentUser);
                        loaderSettingAccount.setVisibility(View.GONE);
                        // Only the exact text "not active" counts as inactive; any other non-null
                        // value takes the default branch.
                        String activated = currentUser.getData().getActivated();
                        //account not active redirect to email verified
                        switch (activated) {

                            case "not active":
                                Intent sendIntent = new Intent(LoginActivity.this, EmailVerificationActivity.class);
                                startActivity(sendIntent);
                                finish();
                                break;

                            default:
                                //change registration status tracking level to 2 => dashboard
                                PreferenceUtils.saveSharedSetting(LoginActivity.this, getString(R.string.registration_tracking), "DashboardActivity");
                                //user is now logged in
                                PreferenceUtils.saveSharedSetting(LoginActivity.this, getString(R.string.isLoggedIn), "true");


                                //company id
                                InitialPreferences.getUserInvitation(LoginActivity.this).subscribe(new Observer<Invites>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Registering the invitation subscription in disposables
                                        // lets onDestroy cancel it with the rest.
                                        disposables.add(d);
                                    }

                                    @Override
                                    public void onNext(Invites invites) {
                                        List<InviteData> data = invites.getData();

                                        // No invitation yet: the user waits for one, as after email verification.
                                        if (data.isEmpty()) {
                                            PreferenceUtils.saveSharedSetting(LoginActivity.this, getString(R.string.registration_tracking), "AcceptInvitationActivity");
                                            startActivity(new Intent(LoginActivity.this, NoInvitesActivity.class));
                                            finish();
                                            return;
                                        }

                                        // Only the first invitation is used; any later ones are
                                        // not read here.
                                        String companyId = data.get(0).getOwner().getCompany().getCompanyId();
                                        List<String> addressIdList = data.get(0).getOwner().getCompany().getAddressId();
                                        // Stored as the list's toString text; for a standard Java
                                        // list holding a1 and a2 this is "[a1, a2]".
                                        String addressId = addressIdList.toString();
                                        String shiftId = data.get(0).getOwner().getCompany().getShiftId();

                                        PreferenceUtils.saveSharedSetting(LoginActivity.this, getString(R.string.user_company_id), companyId);
                                        PreferenceUtils.saveSharedSetting(LoginActivity.this, "shiftId", shiftId);
                                        PreferenceUtils.saveSharedSetting(LoginActivity.this, "addressId", addressId);
                                        //change the level for registration
                                        PreferenceUtils.saveSharedSetting(LoginActivity.this, getString(R.string.registration_level), "2");
                                        //setting account
                                        startActivity(new Intent(LoginActivity.this, SettingUpAccountActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // An invitation failure shows a toast but keeps the user
                                        // on this screen; tracking "DashboardActivity" and
                                        // isLoggedIn were already written.
                                        Timber.e("onError: %s", e.getLocalizedMessage());
                                        Toast.makeText(LoginActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("onError: %s", e.getLocalizedMessage());
                        // On failure the loader is hidden, so the user can log in again.
                        loaderSettingAccount.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    /**
     * Serializes the whole CurrentUser with Gson and stores the JSON under
     * antsms_user_currently_logged.
     */
    private void saveUserToSharedPreference(CurrentUser currentUser) {
        Gson gson = new Gson();
        String userLogged = gson.toJson(currentUser);

        //save user to login
        PreferenceUtils.saveSharedSetting(getApplicationContext(), getString(R.string.antsms_user_currently_logged), userLogged);

    }


    /**
     * Sets or clears an error on each field and returns false if either check fails. The email
     * must be non-empty and match Android's email pattern. The password, untrimmed, must be 4 to
     * 10 characters, so "abc" (3) and "abcdefghijk" (11) fail. An empty field first gets the
     * format error, which the required error then replaces.
     */
    public boolean validate() {
        boolean valid = true;

        String email = _emailText.getText().toString().trim();
        String password = _passwordText.getText().toString();
        Resources mRes = getResources();


        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError(_errorEmail);
            if (email.isEmpty()) {
                _emailText.setError(_errorRequired);
            }
            valid = false;
        } else {
            _emailText.setError(null);
        }

        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            // The bg_circle drawable is shown as the field's error icon.
            _passwordText.setError(_errorPassword, getResources().getDrawable(R.drawable.bg_circle));
            if (password.isEmpty()) {
                _passwordText.setError(_errorRequired, mRes.getDrawable(R.drawable.bg_circle));
            }
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }


    /**
     * Builds a dialog on the rounded dark theme, with error_type as a centered title in the danger
     * color and message in the custom layout, stores it in dialog and shows it. Types starting
     * with "Authentication" swap in a lock icon.
     */
    private void showErrorDialog(String message, String error_type) {
        //set theme material dialog
        ContextThemeWrapper dialogContext = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        //set theme material dialog
        dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(dialogContext)
                .title(error_type)
                .titleColor(getResources().getColor(R.color.danger))
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_no_internet, true)
                .build();

        // The window draws no background of its own, so only the custom layout's shape is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnReload = dialog.getCustomView().findViewById(R.id.btn_no_net_reload);
        TextView errorMessage = dialog.getCustomView().findViewById(R.id.txt_network_status);
        ImageView errorImage = dialog.getCustomView().findViewById(R.id.img_error_type);

        //checking
        try {
            if (error_type.startsWith("Authentication")) {
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        errorMessage.setText(message);


        // Null-checked before wiring; the button closes this dialog and runs the whole login
        // again, validation included.
        if (btnReload != null) {
            btnReload.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onLoginAntsms();
            });
        }

        dialog.show();
    }//end of showError

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every pending request so no callback touches the views of a destroyed
        // screen, while the container stays usable.
        disposables.clear();
    }
}
