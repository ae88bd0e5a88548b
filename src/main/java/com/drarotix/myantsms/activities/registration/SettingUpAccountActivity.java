/*
 * Runs one chain of requests that fills preferences in a fixed order: company id, company address,
 * shift, then today's clocking. Each value is saved as Gson JSON before the next request starts,
 * and the company id is looked up from the invitation only when none is stored. Only after the
 * clocking arrives are the level, tracking step and logged-in flag written and the dashboard
 * opened as a fresh task. Any failure stops the chain and shows a retry button that reruns the
 * whole chain.
 */
package com.drarotix.myantsms.activities.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.dashboard.DashboardActivity;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.invites.Company;
import com.drarotix.myantsms.utils.InitialPreferences;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import timber.log.Timber;

/**
 * Last registration step: loads and stores what the dashboard reads (company id through the
 * invitation when missing, company address, shift, today's clocking), marks the set-up done
 * (level 5) and opens the dashboard.
 */
public class SettingUpAccountActivity extends AppCompatActivity {

    private TextView _txtStatus;
    private ProgressBar _barLoader;
    private Button _btnRetry;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_up_account);

        _txtStatus = findViewById(R.id.txt_setting_up_status);
        _barLoader = findViewById(R.id.pbar_setting_up);
        _btnRetry = findViewById(R.id.btn_retry);
        _btnRetry.setOnClickListener(v -> setUpAccount());

        setUpAccount();
    }

    /**
     * Resets the screen to its loading state first, since the retry button calls this again after
     * a failure.
     */
    private void setUpAccount() {
        _txtStatus.setText(R.string.setting_up_account);
        _barLoader.setVisibility(View.VISIBLE);
        _btnRetry.setVisibility(View.GONE);

        // An empty stored id selects the invitation route. A stored id is reused, so a retry after
        // the company was saved skips that lookup.
        Observable<String> companyId = PreferenceUtils.getCompanyId(this).isEmpty()
                ? InitialPreferences.getUserInvitation(this).map(invites -> {
                    // The company is saved inside map, before any later step runs. An empty
                    // invitation list makes get(0) throw, which ends in onError.
                    Company company = invites.getData().get(0).getOwner().getCompany();
                    PreferenceUtils.saveInvitedCompany(this, company);
                    return company.getCompanyId();
                })
                : Observable.just(PreferenceUtils.getCompanyId(this));

        disposables.add(companyId
                .flatMap(id -> InitialPreferences.getCompanyAddress(this))
                .flatMap(address -> {
                    PreferenceUtils.saveSharedSetting(this, getString(R.string.antsms_user_company_address), gson.toJson(address));
                    return InitialPreferences.getUserShift(this);
                })
                .flatMap(singleShift -> {
                    PreferenceUtils.saveSharedSetting(this, getString(R.string.antsms_user_company_shift), gson.toJson(singleShift));
                    return InitialPreferences.getUserClocking(this);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Clocking>() {
                    @Override
                    public void onNext(Clocking clocking) {
                        PreferenceUtils.saveSharedSetting(SettingUpAccountActivity.this, getString(R.string.antsms_user_company_clocking), gson.toJson(clocking));
                        // Written after the clocking is saved, so level 5, the tracking step and
                        // the logged-in flag are set only once every earlier value is stored.
                        PreferenceUtils.saveSharedSetting(SettingUpAccountActivity.this, getString(R.string.registration_level), "5");
                        PreferenceUtils.saveSharedSetting(SettingUpAccountActivity.this, "registration_tracking", "DashboardActivity");
                        PreferenceUtils.saveSharedSetting(SettingUpAccountActivity.this, getString(R.string.isLoggedIn), "true");

                        Intent intent = new Intent(SettingUpAccountActivity.this, DashboardActivity.class);
                        // NEW_TASK with CLEAR_TASK drops the registration screens from the back
                        // stack, so back from the dashboard does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("onError: %s", e.getLocalizedMessage());
                        _barLoader.setVisibility(View.GONE);
                        _txtStatus.setText(R.string.setting_up_failed);
                        _btnRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
