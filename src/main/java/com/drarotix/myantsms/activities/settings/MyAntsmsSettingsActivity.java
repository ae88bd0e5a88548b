/*
 * Runs the settings screen: it fills a user card from the stored logged-in user, requests the
 * user's company from the server to fill a company card, and ties two switches to boolean
 * preferences. The user can also leave that company through a confirm dialog. onCreate must bind
 * the views before any of this runs, because every later step writes into them. The companyName
 * field links the two flows: the company request fills it, and the leave dialog reads it. Both
 * server requests are kept in one CompositeDisposable, so onDestroy can stop them together.
 */
package com.drarotix.myantsms.activities.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.company.CompanyData;
import com.drarotix.myantsms.data.model.company.staffCompany;
import com.drarotix.myantsms.data.model.users.acceptCompany.UserCompany;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Settings screen that shows the logged-in user's profile and their company, lets the user
 * leave that company, and switches automatic clock in/out and notifications on or off.
 */
public class MyAntsmsSettingsActivity extends AppCompatActivity {
    /**
     * The annotated view fields are package-private so that the binding class in this package can
     * assign them directly when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.img_setting_user_setting_profile)
    ImageView _userImage;
    @BindView(R.id.txt_setting_user_name)
    TextView _userName;
    @BindView(R.id.txt_setting_user_email)
    TextView _userEmail;

    @BindView(R.id.img_setting_company_profile)
    ImageView _companyImage;
    @BindView(R.id.txt_setting_company_name)
    TextView _companyName;
    @BindView(R.id.txt_setting_company_email)
    TextView _companyEmail;
    /**
     * This spinner stands in for the company card while the company request runs;
     * setCompanyProfile and the request's onError both hide it.
     */
    @BindView(R.id.image_loader)
    ProgressBar _companyImageLoader;

    /**
     * Collects the subscriptions started by getUserCompany and leaveCompany, cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by setCompanyProfile and read by onLeaveCompany for the dialog text; it is null until
     * the company request delivers data.
     */
    private String companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // This must come before setStaffProfile and getUserCompany, since both write into the
        // bound views.
        ButterKnife.bind(this);
        setStaffProfile();
        getUserCompany();
        // Each switch is paired with the string resource whose value is its preference key.
        setUpSettingSwitch(R.id.switch_auto_clock_in_out, R.string.is_auto_clock_in_out_enabled);
        setUpSettingSwitch(R.id.switch_notification, R.string.is_notification_enabled);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the requests still running, so their callbacks do not reach the destroyed views.
        disposables.clear();
    }


    /**
     * Shows a setting of the default preferences file, which the workers read through
     * PreferenceUtils.getSettingPref, and writes it back under the same key when switched.
     */
    private void setUpSettingSwitch(int switchId, int keyId) {
        String key = getString(keyId);
        SwitchCompat settingSwitch = findViewById(switchId);
        // The switch is set to its stored value before the listener is attached, so this initial
        // setChecked does not write the value back.
        settingSwitch.setChecked(PreferenceUtils.getSettingPref(this, key));
        settingSwitch.setOnCheckedChangeListener((button, isChecked) ->
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, isChecked).apply());
    }

    private void setStaffProfile() {

        // Returns null when no logged-in user is stored; the card is then left as the layout
        // defines it.
        CurrentUser currentUser = PreferenceUtils.getUserLoggedIn(this);

        if(currentUser != null){
            _userEmail.setText(currentUser.getData().getEmail());
            _userName.setText(currentUser.getData().getName());
            showImageWithPicasso(currentUser.getData().getProfileUrl(), _userImage);
        }else {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the user's company on an io thread and fills the company card on the main thread;
     * on failure it hides the spinner and says so. Returns without a request when no user id is
     * stored.
     */
    public void getUserCompany() {
        String userId = PreferenceUtils.getUserId(this);
        if(userId == null) return;
        // The request's Observable is built for the stored user id; subscribeWith returns the
        // observer so it can be added to disposables.
        disposables.add(AntsmsClient.getInstance(this).getUserCompany(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<staffCompany>() {
                    @Override
                    public void onNext(staffCompany staffCompany) {

                        Timber.i("noNext: %s", staffCompany);
                        if(staffCompany != null){
                            // The response wraps the company; only its data part is passed on to
                            // fill the card.
                            setCompanyProfile(staffCompany.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        _companyImageLoader.setVisibility(View.GONE);
                        Toast.makeText(MyAntsmsSettingsActivity.this, "Your company could not be loaded. Please try again.", Toast.LENGTH_LONG).show();
                    }
                    // Nothing is done on completion, because all results are handled in onNext.
                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void setCompanyProfile(CompanyData companyData) {
        _companyImageLoader.setVisibility(View.GONE);

        // The name is kept in a field as well as shown, because the leave dialog needs it later.
        companyName = companyData.getCompanyName();
        _companyName.setText(companyName);
        _companyEmail.setText(companyData.getCompanyWebsite());
        showImageWithPicasso(companyData.getAvatarUrl(), _companyImage);
    }

    /**
     * Loads an image in two stages, both resized to 50 by 50 and center-cropped. The first stage
     * uses the OFFLINE policy and reads only the cache. If that fails, the second stage uses the
     * default policy, which may go to the network, and shows R.drawable.placeholder if it also
     * fails.
     */
    private void showImageWithPicasso(String url, ImageView imageView) {
        Picasso.with(this)
                .load(url)
                .resize(50, 50)
                .centerCrop()
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {}
                    @Override
                    public void onError() {
                        //Try again online if cache failed
                        Picasso.with(MyAntsmsSettingsActivity.this)
                                .load(url)
                                .resize(50, 50)
                                .centerCrop()
                                .error(R.drawable.placeholder)
                                .into(imageView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {}
                                    @Override
                                    public void onError() {
                                        // The placeholder set by error() is already displayed at
                                        // this point, so a log line is the only further step.
                                        Log.v("Picasso","Could not fetch image");
                                    }
                                });
                    }
                });
    }

    /**
     * The binding class attaches this handler through a debouncing click listener on the delete
     * image.
     */
    @OnClick(R.id.img_delete_company)
    public void onLeaveCompany(){
        // The themed wrapper gives the dialog the rounded dark style without changing the
        // activity's own theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        final MaterialDialog dialog = new MaterialDialog.Builder(wrapper)
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_leave_company, true)
                .build();

        // A transparent window background leaves only the custom view's own drawing visible behind
        // the dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnLeaveCompany = dialog.getCustomView().findViewById(R.id.btn_leave_company);
        Button btnCancel = dialog.getCustomView().findViewById(R.id.btn_cancel);

        TextView leaveStatement = dialog.getCustomView().findViewById(R.id.txt_leave_statement);
        // The format argument is whatever setCompanyProfile last stored, so it is null if the
        // company request has not succeeded yet.
        leaveStatement.setText(getResources().getString(R.string.are_you_sure_you_want_to_leave, companyName));

        // Each button is wired only if the custom layout has that id; otherwise the button does
        // nothing.
        if(btnCancel != null){
            btnCancel.setOnClickListener(view -> {
                dialog.dismiss();
            });
        }

        if(btnLeaveCompany != null){
            // The toast and the dismissal happen right away, before the detach request completes;
            // a failed detach is reported by its own toast later.
            btnLeaveCompany.setOnClickListener(view -> {
                leaveCompany();
                Toast.makeText(this, "leaving company", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            });
        }

        dialog.show();
    }

    /**
     * Detaches the stored user from the stored company. On success it posts a notification naming
     * the user and the first company in the response, then calls disconnectFromAntsms. On failure
     * it says so and the user stays attached.
     */
    private void leaveCompany() {
        // Both ids are read from preferences at the moment of the click, not when the screen
        // opened.
        String companyId = PreferenceUtils.getCompanyId(this);
        String userId = PreferenceUtils.getUserId(this);

        disposables.add(AntsmsClient.getInstance(this).detachFromCompany(companyId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserCompany>() {
                    @Override
                    public void onNext(UserCompany userCompany) {
                        String user_name = userCompany.getName();
                        // The notification names only the first company in the response's
                        // companies list.
                        String company_name = userCompany.getCompanies().get(0).getCompanyName();

                        String message = user_name + " has left the employment of " + company_name;
                        // A fixed id is passed to sendNotification, so every leave message uses
                        // the same id.
                        int id = 13514;

                        PreferenceUtils.sendNotification(MyAntsmsSettingsActivity.this, id , message);
                        // disconnectFromAntsms runs after the notification is posted, so the
                        // message is built from the response while the user is still connected.
                        PreferenceUtils.disconnectFromAntsms(MyAntsmsSettingsActivity.this);
                    }


                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MyAntsmsSettingsActivity.this, "Leaving the company failed. Please try again.", Toast.LENGTH_LONG).show();
                    }


                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to the parent declared for this activity. The superclass is still
        // called, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
