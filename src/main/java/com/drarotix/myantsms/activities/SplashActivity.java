/*
 * Waits a fixed delay, then opens the screen that matches the saved registration step and closes
 * itself. The step is read from the registration_tracking preference and matched by exact string
 * value. When the step is the dashboard, setInitialValues also starts four background requests:
 * invitation, company address, shift and clocking. Each request saves its result into shared
 * preferences. finish() is called without waiting for those requests.
 */
package com.drarotix.myantsms.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.dashboard.DashboardActivity;
import com.drarotix.myantsms.activities.registration.AcceptInvitationActivity;
import com.drarotix.myantsms.activities.registration.CreateProfileActivity;
import com.drarotix.myantsms.activities.registration.EmailVerificationActivity;
import com.drarotix.myantsms.activities.registration.LandingActivity;
import com.drarotix.myantsms.activities.registration.SettingUpAccountActivity;
import com.drarotix.myantsms.data.model.invites.InviteData;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.InitialPreferences;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.txt_welcome)
    TextView _welcomeTitle;

    @BindView(R.id.pbar_splash)
    ProgressBar _barLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);


        // Handler() with no argument binds to the current thread's looper, which is the main one
        // in onCreate. The routing check therefore runs on the main thread after
        // SPLASH_DISPLAY_LENGTH milliseconds.
        new Handler().postDelayed(() -> {
            checkForRegistrationTracking();
        }, ConstantUtils.SPLASH_DISPLAY_LENGTH);



    }

    private void checkForRegistrationTracking(){
        // Defaults to "1" when the setting is unset. parseInt throws NumberFormatException if the
        // stored text is not a whole number. The value is only used in the default branch.
        int set_up_level = Integer.parseInt(PreferenceUtils.readSharedSetting(SplashActivity.this, getString(R.string.registration_level), "1"));
        // Holds the name of the screen where registration stopped; the default "false" routes to
        // LandingActivity.
        String registrationLastPoint = PreferenceUtils.readSharedSetting(SplashActivity.this, "registration_tracking", "false");

        // Matching uses String.equals, so a stored value that differs only in letter case falls
        // through to default.
        switch (registrationLastPoint) {
            case "EmailVerificationActivity":
                startActivity(new Intent(SplashActivity.this, EmailVerificationActivity.class));
                finish();
                break;
            case "AcceptInvitationActivity":
                startActivity(new Intent(SplashActivity.this, AcceptInvitationActivity.class));
                finish();
                break;
            case "CreateProfileActivity":
                startActivity(new Intent(SplashActivity.this, CreateProfileActivity.class));
                finish();
                break;
            case "DashboardActivity":
                startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
                // Called after startActivity, but it only launches asynchronous requests, so the
                // dashboard can open before these preferences are written.
                setInitialValues();
                finish();
                break;
            case "false":
                startActivity(new Intent(SplashActivity.this, LandingActivity.class));
                finish();
                break;
            default:
                // For example, a stored step "ProfileActivity" with level 3 opens
                // SettingUpAccountActivity. The same step with level 5 opens nothing, and the
                // splash simply finishes.
                if (set_up_level != 5){
                    startActivity(new Intent(SplashActivity.this, SettingUpAccountActivity.class));
                }
                // Logged at error level for every unmatched step, whether or not a screen was
                // started.
                Log.e("new_view", "checkForRegistrationTracking: new " + registrationLastPoint);
                finish();
        }
    }

   /**
    * Starts four independent streams. Each reads the current connectivity once, fetches if it is
    * CONNECTED and ends with an error on any other state, so no connectivity listener stays
    * registered. The try only covers setup; failures inside a stream reach its error consumer.
    */
   @SuppressLint("CheckResult")
    public void setInitialValues(){
        try{
            /*get invitation*/

            Observable.just(Connectivity.create(getApplicationContext()))
                    .flatMap(connectivity -> {
                        // Connectivity.create runs eagerly when the stream is built, so this state
                        // reflects the moment setInitialValues was called, not when the io thread
                        // runs.
                        if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                            return InitialPreferences.getUserInvitation(SplashActivity.this);
                        } else {
                            // Posted to the main looper, so the message is logged there rather
                            // than on the io thread.
                            new Handler(Looper.getMainLooper()).post(() -> Timber.e("check your network connection"));
                            // The supplier creates a new RuntimeException per subscriber. It
                            // carries no message, so the error consumer logs "onError: null".
                            return Observable.error(RuntimeException::new);
                        }
                    }).subscribeOn(Schedulers.io())
                    .subscribe(invites->{
                        // Only the first invite is read. An empty list throws inside this
                        // consumer, and RxJava routes that exception to the error consumer, which
                        // logs it.
                        List<InviteData> invitesData = invites.getData();
                        String companyId = invitesData.get(0).getOwner().getCompany().getCompanyId();
                        List<String> addressIdList = invitesData.get(0).getOwner().getCompany().getAddressId();
                        // List.toString saves the ids in bracketed text. For example, ids "a1" and
                        // "b2" become "[a1, b2]", so any reader must parse that format back.
                        String addressId = addressIdList.toString();
                        String shiftId = invitesData.get(0).getOwner().getCompany().getShiftId();
                        // All three values come from the first invite's company and are stored
                        // under keys taken from string resources.
                        PreferenceUtils.saveSharedSetting(SplashActivity.this, getString(R.string.user_company_id), companyId);
                        PreferenceUtils.saveSharedSetting(SplashActivity.this, getString(R.string.user_shift_id), shiftId);
                        PreferenceUtils.saveSharedSetting(SplashActivity.this, getString(R.string.user_address_id), addressId);
                    }, throwable -> {
                        Timber.e("onError: %s", throwable.getLocalizedMessage());
                    });

            /*get address*/

            Observable.just(Connectivity.create(getApplicationContext()))
                    .flatMap(connectivity -> {
                       if (connectivity.getState() == NetworkInfo.State.CONNECTED){
                           return InitialPreferences.getCompanyAddress(SplashActivity.this);
                       }else{
                           new Handler(Looper.getMainLooper()).post(() -> Timber.e("check your network connection"));
                           return Observable.error(RuntimeException::new);
                       }
                    }).subscribeOn(Schedulers.io())
                    .subscribe(address -> {
                        // Stores the whole response as JSON text, so a reader must parse it back
                        // with Gson from the same key.
                        Gson gson = new Gson();
                        String newCompanyAddressData = gson.toJson(address);
                        PreferenceUtils.saveSharedSetting(SplashActivity.this, getString(R.string.antsms_user_company_address), newCompanyAddressData);

                    }, throwable -> {
                        Timber.e("onError: %s", throwable.getLocalizedMessage());
                    });

            /*get shift*/

            Observable.just(Connectivity.create(getApplicationContext()))
                    .flatMap(connectivity -> {
                        if (connectivity.getState() == NetworkInfo.State.CONNECTED){
                            return InitialPreferences.getUserShift(SplashActivity.this);
                        }else{
                            new Handler(Looper.getMainLooper()).post(() -> Timber.e("check your network connection"));
                            return Observable.error(RuntimeException::new);
                        }
                    }).subscribeOn(Schedulers.io())
                    .subscribe(singleShift -> {
                        Gson gson = new Gson();
                        String newCompanyShift = gson.toJson(singleShift);
                        PreferenceUtils.saveSharedSetting(SplashActivity.this, getString(R.string.antsms_user_company_shift), newCompanyShift);

                    }, throwable -> {
                        Timber.e("onError: %s", throwable.getLocalizedMessage());
                    });

            /*get clocking*/

            Observable.just(Connectivity.create(getApplicationContext()))
                    .flatMap(connectivity -> {
                        if (connectivity.getState() == NetworkInfo.State.CONNECTED){
                            return InitialPreferences.getUserClocking(SplashActivity.this);
                        }else{
                            new Handler(Looper.getMainLooper()).post(() -> Timber.e("check your network connection"));
                            return Observable.error(RuntimeException::new);
                        }
                    }).subscribeOn(Schedulers.io())
                    .subscribe(clocking->{
                        Gson gson = new Gson();
                        String newUserClocking = gson.toJson(clocking);
                        // Each of the four streams writes its own key, so the order in which they
                        // finish does not change the result.
                        PreferenceUtils.saveSharedSetting(SplashActivity.this, getString(R.string.antsms_user_company_clocking), newUserClocking);
                    }, throwable -> {
                        Timber.e("onError: %s", throwable.getLocalizedMessage());
                    });
        }catch (Exception ex){
            // Only prints the trace and returns normally, so any stream subscribed before the
            // failure keeps running.
            ex.printStackTrace();
        }
    }



}
