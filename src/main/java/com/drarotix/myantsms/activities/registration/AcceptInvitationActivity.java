/*
 * Loads the stored user's invitations, shows the first one's company, and on confirmation asks the
 * server to attach the user to that company. getInvitation switches between three views: a loader,
 * the company card, and an error container with a refresh link. It also keeps the shown invite in
 * a field that onConfirmCompany reads. On success the company and the next registration step are
 * saved to preferences and a non-cancelable Registration dialog takes over; on failure the button
 * is re-enabled for another try. All requests are disposed in onDestroy.
 */
package com.drarotix.myantsms.activities.registration;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.invites.InviteData;
import com.drarotix.myantsms.data.model.invites.Invites;
import com.drarotix.myantsms.data.model.users.acceptCompany.UserCompany;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.dialogs.PrivacyPolicyOrTerms;
import com.drarotix.myantsms.dialogs.Registration;
import com.drarotix.myantsms.utils.InitialPreferences;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shows the company that invited the stored user. Confirming attaches the user to it, stores the
 * company, shift and address ids, and leads on to CreateProfileActivity.
 */
public class AcceptInvitationActivity extends AppCompatActivity {

    /**
     * Used both as the dialog title argument and as the fragment tag.
     */
    private static final String TERMS_OF_SERVICE = "Terms of Service";
    private static final String PRIVACY_POLICY = "Privacy policy";

    @BindView(R.id.btn_confirm)
    Button _btn_confirm;
    @BindView(R.id.radioButton)
    RadioButton _companyInvited;
    @BindView(R.id.company_layout)
    RelativeLayout _companyLayout;
    @BindView(R.id.img_company_profile)
    ImageView _companyProfile;
    @BindView(R.id.txt_company_name)
    TextView _companyName;
    @BindView(R.id.txt_company_contact)
    TextView _companyContact;
    @BindView(R.id.txt_company_uuid)
    TextView _companyUuid;
    @BindView(R.id.txt_refresh)
    TextView _txtRefresh;
    @BindView(R.id.pbar_company_profile)
    ProgressBar _companyProfileLoader;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout _coCoordinatorLayout;
    @BindView(R.id.vErrorContainer)
    View _errorContainer;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The invite whose company is on screen. It is null while loading, after an error, or when the
     * list was empty, and onConfirmCompany refuses to proceed while it is null.
     */
    private InviteData invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_invitation);
        ButterKnife.bind(this);

        getInvitation();
    }

    /**
     * Also serves as the refresh handler. It first clears the previous invite and hides both the
     * card and the error before showing the loader, so a stale invite cannot be confirmed while a
     * reload is pending.
     */
    private void getInvitation() {
        invite = null;
        _errorContainer.setVisibility(View.GONE);
        _companyLayout.setVisibility(View.GONE);
        _companyProfileLoader.setVisibility(View.VISIBLE);

        disposables.add(InitialPreferences.getUserInvitation(this)
                .subscribeWith(new DisposableObserver<Invites>() {
                    @Override
                    public void onNext(Invites invites) {
                        _companyProfileLoader.setVisibility(View.GONE);
                        // An empty invitation list is shown the same way as a failed request:
                        // through the error container with its refresh link.
                        if (invites.getData().isEmpty()) {
                            _errorContainer.setVisibility(View.VISIBLE);
                        } else {
                            // Only the first invitation is used; any others are ignored.
                            showCompany(invites.getData().get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("onError: %s", e.getLocalizedMessage());
                        _companyProfileLoader.setVisibility(View.GONE);
                        _errorContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Fills the card from the invite owner's company. The uuid line shows the same company id that
     * attachToCompany later sends.
     */
    private void showCompany(InviteData inviteData) {
        invite = inviteData;
        _companyName.setText(inviteData.getOwner().getCompany().getCompanyName());
        _companyContact.setText(inviteData.getOwner().getCompany().getCompanyContact());
        _companyUuid.setText(inviteData.getOwner().getCompany().getCompanyId());
        _companyLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmCompany() {
        // The radio button must be ticked as an explicit choice, even though only one company is
        // ever shown.
        if (invite == null || !_companyInvited.isChecked()) {
            Snackbar.make(_coCoordinatorLayout, R.string.choose_company, Snackbar.LENGTH_LONG).show();
            return;
        }
        // Disabled while the request runs so attach calls are not duplicated. Only the error path
        // turns it back on, since success moves on through the dialog.
        _btn_confirm.setEnabled(false);

        disposables.add(AntsmsClient.getInstance(this)
                .attachToCompany(invite.getOwner().getCompany().getCompanyId(), PreferenceUtils.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserCompany>() {
                    @Override
                    public void onNext(UserCompany userCompany) {
                        // The company and the tracking step are written before the dialog opens,
                        // so they are stored whatever the user then does with the dialog.
                        PreferenceUtils.saveInvitedCompany(AcceptInvitationActivity.this, invite.getOwner().getCompany());
                        PreferenceUtils.saveSharedSetting(AcceptInvitationActivity.this, "registration_tracking", "CreateProfileActivity");

                        // The joined_company text takes the name from the on-screen TextView,
                        // which showCompany filled from the same invite.
                        Registration dialog = Registration.newInstance(getString(R.string.invitation_accepted),
                                getString(R.string.joined_company, _companyName.getText()), "",
                                getString(R.string.create_your_profile), "1", "AcceptInvitation");
                        // Not cancelable, so back presses and outside taps do not dismiss it.
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), Registration.REGISTRATION_ALERT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("onError: %s", e.getLocalizedMessage());
                        _btn_confirm.setEnabled(true);
                        Snackbar.make(_coCoordinatorLayout, R.string.joining_company_failed, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @OnClick(R.id.txt_refresh)
    public void onRefresh() {
        getInvitation();
    }

    @OnClick(R.id.txt_terms_of_service)
    public void termsOfService() {
        // The second argument differs per document: 0 here and 1 for the privacy policy.
        PrivacyPolicyOrTerms dialog = PrivacyPolicyOrTerms.newInstance(TERMS_OF_SERVICE, 0);
        dialog.show(getSupportFragmentManager(), TERMS_OF_SERVICE);
    }

    @OnClick(R.id.txt_privacy_policy)
    public void privacyPolicy() {
        PrivacyPolicyOrTerms dialog = PrivacyPolicyOrTerms.newInstance(PRIVACY_POLICY, 1);
        dialog.show(getSupportFragmentManager(), PRIVACY_POLICY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
