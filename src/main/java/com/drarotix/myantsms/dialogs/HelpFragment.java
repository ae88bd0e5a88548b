/*
 * Shows a help dialog whose cards open one of two web pages in a Custom Tab, open the workstation
 * screen, or close the dialog after saving a do-not-show-again choice. When the view is created,
 * ButterKnife binds the widgets, the user's company is fetched on an IO thread through
 * AntsmsClient, and the result returns on the main thread to fill the employer name and load its
 * avatar with Picasso, disk cache first and network second. The pending request sits in a
 * CompositeDisposable that is cleared in onDetach.
 */
package com.drarotix.myantsms.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.webview.CustomTabActivityHelper;
import com.drarotix.myantsms.activities.webview.WebviewFallback;
import com.drarotix.myantsms.activities.webview.shared.CustomTabsHelper;
import com.drarotix.myantsms.activities.workstation.UserWorkStationActivity;
import com.drarotix.myantsms.data.model.company.CompanyData;
import com.drarotix.myantsms.data.model.company.staffCompany;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class HelpFragment extends DialogFragment {

  @BindView(R.id.chbox_do_not_show)
  CheckBox _doNotShow;

  @BindView(R.id.img_user_staff)
  ImageView _userCompanyProfile;

  @BindView(R.id.txt_employer_name)
  TextView _employerName;

  @BindView(R.id.staff_company)
  LinearLayout _employerLayout;

  @BindView(R.id.image_loader)
  ProgressBar _loaderImage;

  private OnFragmentInteractionListener mListener;
  /**
   * Holds the company request so onDetach can cancel it; clear() keeps the container usable if the
   * view is created again.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  public HelpFragment() {
    // Required empty public constructor
  }
  public static HelpFragment newInstance() {
    HelpFragment fragment = new HelpFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_help, container, false);
    // Binding has to happen before any @BindView field is touched below.
    ButterKnife.bind(this, v);

    // The result is delivered later on the main thread, so the avatar is hidden and the spinner
    // shown before any result can swap them back.
    getUserCompany();
    _userCompanyProfile.setVisibility(View.GONE);
    _loaderImage.setVisibility(View.VISIBLE);

    // The setting is stored as text; Boolean.valueOf gives true only for "true" in any case, so
    // the default "false" or any other value leaves the box unchecked.
    Boolean isVisited = Boolean.valueOf(PreferenceUtils.readSharedSetting(getActivity(), "user_first_time", "false"));
    _doNotShow.setChecked(isVisited);
    return v;
  }

  /**
   * Builds a Custom Tab intent with a share item, the primary_dark toolbar colour and the page
   * title shown, adds the keep-alive extra, hands it to CustomTabActivityHelper with a
   * WebviewFallback, then closes the dialog; socialLink repeats this for another page.
   */
  @OnClick(R.id.video_card)
  public void videoLink() {
    final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
        .addDefaultShareMenuItem()
        .setToolbarColor(getResources().getColor(R.color.primary_dark))
        .setShowTitle(true)
        .build();
    CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
    CustomTabActivityHelper.openCustomTab(getActivity(), customTabsIntent, Uri.parse("https://product.example/how-it-works"), new WebviewFallback());
    dismiss();
  }

  @OnClick(R.id.social_network_card)
  public void socialLink() {
    final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
        .addDefaultShareMenuItem()
        .setToolbarColor(getResources().getColor(R.color.primary_dark))
        .setShowTitle(true)
        .build();
    CustomTabsHelper.addKeepAliveExtra(getActivity(), customTabsIntent.intent);
    CustomTabActivityHelper.openCustomTab(getActivity(), customTabsIntent, Uri.parse("https://www.facebook.com/examplepage/"), new WebviewFallback());
    dismiss();
  }

  @OnClick(R.id.staff_company)
  public void staffEmployer() {
    startActivity(new Intent(getActivity(), UserWorkStationActivity.class));
    dismiss();
  }

  @OnClick(R.id.txt_ok)
  public void onHelp() {
    // Writes "true" or "false" under the key onCreateView reads, and only when this button is
    // pressed, not on other ways of closing the dialog.
    if (_doNotShow.isChecked()) {
      PreferenceUtils.saveSharedSetting(getActivity(), "user_first_time", "true");
    } else {
      PreferenceUtils.saveSharedSetting(getActivity(), "user_first_time", "false");
    }
    dismiss();
  }

  /**
   * Loads the company the user works for.
   */
  public void getUserCompany() {
    // The user id is read from preferences at call time; onNext updates the UI only when a
    // staffCompany arrives, and because onError is empty a failed request leaves the spinner
    // showing and the employer name unset.
    disposables.add(
            AntsmsClient.getInstance(getActivity())
                    .getUserCompany(PreferenceUtils.getUserId(getActivity()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<staffCompany>() {
                      @Override public void onNext(staffCompany staffCompany) {
                        Timber.i("noNext: %s", staffCompany);
                        if (staffCompany != null) {
                          updateMyEmployerUi(staffCompany.getData());
                        }
                      }

                      @Override public void onError(Throwable e) {

                      }

                      @Override public void onComplete() {

                      }
                    }));
  }

  private void updateMyEmployerUi(CompanyData data) {
    // my_employer is a format string that receives the company name as its argument.
    _employerName.setText(getResources().getString(R.string.my_employer, data.getCompanyName()));
    // The first load uses NetworkPolicy.OFFLINE, so only a cached copy is tried; on a miss onError
    // repeats the load with the network allowed and the placeholder as error image. Each success
    // shows the avatar and hides the spinner; if both loads fail only a log line is written and
    // the visibility stays as onCreateView set it.
    Picasso.with(getActivity())
            .load(data.getAvatarUrl())
            .networkPolicy(NetworkPolicy.OFFLINE)
            .into(_userCompanyProfile, new Callback() {
              @Override
              public void onSuccess() {
                _userCompanyProfile.setVisibility(View.VISIBLE);
                _loaderImage.setVisibility(View.GONE);
              }
              @Override public void onError() {
                //Try again online if cache failed
                Picasso.with(getActivity())
                        .load(data.getAvatarUrl())
                        .error(R.drawable.placeholder)
                        .into(_userCompanyProfile, new Callback() {
                          @Override public void onSuccess() {
                            _userCompanyProfile.setVisibility(View.VISIBLE);
                            _loaderImage.setVisibility(View.GONE);
                          }

                          @Override public void onError() {
                            Log.v("Picasso","Could not fetch image");
                          }
                        });
              }
            });
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  /**
   * Clearing here stops the callbacks from touching views after the fragment has left its
   * activity.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
    if (!disposables.isDisposed()) disposables.clear();
  }
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
}
