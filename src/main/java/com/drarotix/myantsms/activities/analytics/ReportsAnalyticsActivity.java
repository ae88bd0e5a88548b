/*
 * Shows the signed-in user's profile and a vertical, page-snapping list of monthly analytics
 * fetched from the antsms API. onCreate binds the views, sets up the list's layout manager, starts
 * the fetch and fills the profile header from stored preferences. The fetch is gated by
 * connectivity: a connected state triggers an API call for today's date, and any other state
 * yields an error. Results arrive on the main thread, where they switch between the list, the
 * empty-state container and the loader. Errors may open a dialog whose reload button, like the
 * refresh button, starts the fetch again, and every subscription goes into one CompositeDisposable
 * that onDestroy clears.
 */
package com.drarotix.myantsms.activities.analytics;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.adapters.AnalyticsAdapter;
import com.drarotix.myantsms.data.model.analytics.AnalyticsData;
import com.drarotix.myantsms.data.model.analytics.MonthlyAnalytic;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.Blur;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.HttpException;

import timber.log.Timber;

public class ReportsAnalyticsActivity extends AppCompatActivity {

    @BindView(R.id.img_map_user_profile)
    ImageView _userImage;
    @BindView(R.id.txt_map_user_name)
    TextView _userName;
    @BindView(R.id.txt_map_user_email)
    TextView _userEmail;
    @BindView(R.id.container_no_analytics)
    LinearLayout _containerNoAnalytics;
    @BindView(R.id.rvAnalytics)
    RecyclerView rvAnalytics;
    @BindView(R.id.pbar_history_status)
    ProgressBar loaderActivity;

    /**
     * Vertical, non-reversed manager created in onCreate and attached before any adapter exists.
     */
    private LinearLayoutManager layoutManager;

    AnalyticsAdapter mAdapter;

    /**
     * Holds the list from the latest non-empty response and is replaced on each such emission.
     */
    private List<AnalyticsData> analyticsdata;

    /**
     * Every call to getUserAnalytics adds one subscription here, and onDestroy clears them so
     * callbacks no longer reach the views after the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_analytics);
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(ReportsAnalyticsActivity.this,LinearLayoutManager.VERTICAL ,false);
        layoutManager.scrollToPosition(0);
        rvAnalytics.setLayoutManager(layoutManager);

        // Subscribing only starts the connectivity stream; the analytics result arrives later,
        // after setProfileToView has already run.
        getUserAnalytics();

        setProfileToView();
        Blur.changeOverScrollGlowColor(getResources(), R.color.white);
    }

    private void setProfileToView() {
        // When this returns null, the header keeps its layout defaults and a short "error" toast
        // is shown instead.
        CurrentUser currentUser = PreferenceUtils.getUserLoggedIn(ReportsAnalyticsActivity.this);
        if (currentUser != null) {
            _userEmail.setText(currentUser.getData().getEmail());
            _userName.setText(currentUser.getData().getName());
            // Picasso loads the profile URL asynchronously and sets the image when it is ready.
            Picasso.with(ReportsAnalyticsActivity.this).load(currentUser.getData().getProfileUrl()).into(_userImage);
        } else {
            Toast.makeText(ReportsAnalyticsActivity.this, "error", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_analytics_back)
    public void onClickBack() {
        this.finish();
    }

    @OnClick(R.id.btn_refresh_analytics)
    public void onRefreshAnalytics() {
        // Starts a fresh fetch by adding another subscription to disposables.
        getUserAnalytics();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every added subscription but keeps the container usable; isDisposed is
        // true only after dispose(), which this class does not call.
        if (!disposables.isDisposed()) disposables.clear();
    }


    //RxJava2
    private void getUserAnalytics() {
        String user_id = PreferenceUtils.getUserId(ReportsAnalyticsActivity.this);
        // Formats today's date with the pattern year-month-day, zero-padded. It is captured once
        // per call, so a later reconnect on the same stream still sends this value.
        String cDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());

        // ReactiveNetwork emits the current state on subscription and again on each change, so
        // every CONNECTED emission triggers an API call.
        disposables.add(ReactiveNetwork.observeNetworkConnectivity(ReportsAnalyticsActivity.this)
                .flatMap((Function<Connectivity, Observable<MonthlyAnalytic>>) connectivity -> {
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                        // The API observable takes the place of the connectivity event, and its
                        // MonthlyAnalytic emissions go straight to onNext.
                        return AntsmsClient.getInstance(this).getAnalytics(user_id, cDate, "");
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> Timber.e("getUserAnalytics: no network"));
                    }
                    // Any state other than CONNECTED becomes an error built from a new
                    // RuntimeException. This ends the whole stream and reaches onError's non-HTTP
                    // RuntimeException branch, so the result is only a log line and no dialog.
                    return Observable.error(RuntimeException::new);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<MonthlyAnalytic>() {
                    @Override
                    public void onNext(MonthlyAnalytic analyticData) {

                        // A non-empty list shows the RecyclerView and hides the empty container
                        // and loader; an empty list shows the container instead.
                        if (!analyticData.getData().isEmpty()) {

                            analyticsdata = analyticData.getData();

                            _containerNoAnalytics.setVisibility(View.GONE);
                            loaderActivity.setVisibility(View.GONE);
                            rvAnalytics.setVisibility(View.VISIBLE);
                            // A new adapter is built for each emission, so the list shows only the
                            // latest response.
                            mAdapter = new AnalyticsAdapter(ReportsAnalyticsActivity.this, analyticsdata);
                            mAdapter.notifyDataSetChanged();
                            rvAnalytics.setAdapter(mAdapter);
                            SnapHelper snapHelper = new PagerSnapHelper();
                            // A RecyclerView takes only one fling listener, and
                            // attachToRecyclerView throws if one is already set, so this check
                            // stops later emissions from attaching a second PagerSnapHelper.
                            if (rvAnalytics.getOnFlingListener() == null) snapHelper.attachToRecyclerView(rvAnalytics);


                        } else {
                            _containerNoAnalytics.setVisibility(View.VISIBLE);
                            loaderActivity.setVisibility(View.GONE);
                            rvAnalytics.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // Every error leaves the screen in its empty state before the error type
                        // is examined.
                        _containerNoAnalytics.setVisibility(View.VISIBLE);
                        loaderActivity.setVisibility(View.GONE);
                        rvAnalytics.setVisibility(View.GONE);
                        String error_type;
                        String error_message;
                        // SocketTimeoutException is a subclass of IOException, so it must be
                        // tested first to get the time-out dialog rather than the internal-error
                        // one.
                        if (throwable instanceof SocketTimeoutException) {
                            error_type = "Time out";
                            error_message = getString(R.string.time_out);
                            showErrorDialog(error_message, error_type);

                        } else if (throwable instanceof IOException) {
                            error_type = "Internal Error";
                            error_message = getString(R.string.internal_error);
                            showErrorDialog(error_message, error_type);
                        } else if (throwable instanceof RuntimeException && !(throwable instanceof HttpException)) {
                            try {
                                Timber.e("In onError() %s", throwable.toString());
                            } catch (ClassCastException e) {
                                Timber.e("onLoginFailed: %s", e.toString());
                                Timber.e("onLoginFailed: %s", throwable.toString());
                            }

                        } else {
                            try {
                                // Any other Throwable is cast to HttpException. A 401 status calls
                                // disconnectFromAntsms, other codes do nothing visible, and a
                                // failed cast only prints the stack trace.
                                HttpException response = (HttpException) throwable;
                                if (response.code() == 401) {
                                    PreferenceUtils.disconnectFromAntsms(ReportsAnalyticsActivity.this);
                                }
                            } catch (ClassCastException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }


    private void getUserAnalytics(AnalyticsData newtask) {
        Toast.makeText(ReportsAnalyticsActivity.this, newtask.toString(), Toast.LENGTH_SHORT).show();
    }

    private void showErrorDialog(String error_message, String error_type) {
        // Builds a themed dialog with the error type as a centred title in the danger colour and
        // the message as its body. An error type starting with "Authentication" swaps in a lock
        // icon.
        final ContextThemeWrapper dialogHeaderContextTheme = new ContextThemeWrapper(ReportsAnalyticsActivity.this, R.style.AppTheme_Dark_Dialog_rounded);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(dialogHeaderContextTheme)
                .title(error_type)
                .titleColor(getResources().getColor(R.color.danger))
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_no_internet, true);

        MaterialDialog dialog = builder.build();
        // With a transparent window background, only the custom layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnReload = dialog.getCustomView().findViewById(R.id.btn_no_net_reload);
        TextView errorMessage = dialog.getCustomView().findViewById(R.id.txt_network_status);
        ImageView errorImage = dialog.getCustomView().findViewById(R.id.img_error_type);
        if (error_type.startsWith("Authentication")) {
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }
        errorMessage.setText(error_message);


        // If the layout has no reload button, the dialog has no reload action and can only be
        // dismissed.
        if (btnReload != null) {
            //when connection is restore
            btnReload.setOnClickListener(v -> {
                dialog.dismiss();

                // Dismisses the dialog first, then starts a new fetch, which adds another
                // subscription.
                getUserAnalytics();
            });
        }
        dialog.show();

    }

}
