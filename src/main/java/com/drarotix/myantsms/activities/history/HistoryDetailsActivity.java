/*
 * Shows one staff member's location tracks for a single clocking date, using the date, name, email
 * and profile image URL read from the launching intent. onCreate binds the views and attaches a
 * scroll listener. onStart resets the header and paging state, then requests the first page; the
 * result either fills the list through a new adapter or shows the empty-state panel. Later pages
 * are requested from the listener's onLoadMore and appended. currentPage, totalPageSize,
 * clockingCount, isLoading and isLastPage are shared between the first-page and next-page handlers
 * to decide when to stop, and tapping the empty-state text requests the first page again.
 */
package com.drarotix.myantsms.activities.history;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.adapters.UserLocationTracksAdapter;
import com.drarotix.myantsms.data.model.users.UserLocationTracks.UserLocationData;
import com.drarotix.myantsms.data.model.users.UserLocationTracks.UserLocationTracks;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.RecyclerViewOnScrollListener;
import com.drarotix.myantsms.utils.TimeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.List;

import timber.log.Timber;

public class HistoryDetailsActivity extends AppCompatActivity {

    /**
     * Holds the next-page subscriptions so that onDestroy can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * ButterKnife.bind fills these view fields in onCreate, and each id must exist in
     * activity_history_details with a matching view type, or binding throws.
     */
    @BindView(R.id.rv_details_history)
    RecyclerView rvHistory;
    @BindView(R.id.pbar_history_status)
    ProgressBar _historyLoader;
    @BindView(R.id.txt_tracking_date)
    TextView _clockingDate;
    @BindView(R.id.fl_no_tracking)
    FrameLayout _noTrackingView;
    @BindView(R.id.txt_no_tracking)
    TextView _txtNoTracking;
    @BindView(R.id.appbar)
    AppBarLayout _appbar;
    @BindView(R.id.card_history_item)
    CardView _cardHistory;
    @BindView(R.id.txt_history_name)
    TextView _historyName;
    @BindView(R.id.txt_history_email)
    TextView _historyEmail;
    @BindView(R.id.txt_in_office)
    TextView _inOfficePercentage;
    @BindView(R.id.txt_not_in_office)
    TextView _outOfficePercentage;
    @BindView(R.id.txt_unknown)
    TextView _unknownOfficePercentage;
    @BindView(R.id.img_history_user)
    CircleImageView _historyUserImage;
    /**
     * These are read once in onCreate from the intent extras "clocking_date", "staff name", "staff
     * email" and "staff profile"; a missing extra leaves the field null.
     */
    private String user_clocking_date, user_name, user_email, user_profile;
    private LinearLayoutManager layoutManager;
    private List<UserLocationData> userLocationData;
    private UserLocationTracksAdapter userLocationTracksAdapter;

    /**
     * These follow the pagination blocks of the responses: clockingCount adds up the counts of the
     * pages shown, and isLastPage turns true once it reaches the total.
     */
    private int currentPage, totalPageSize, clockingCount;
    /**
     * isLoading is set when a next page is requested and cleared in every one of that request's
     * callbacks; updateUserUi resets isLastPage before each first-page fetch.
     */
    private boolean isLoading = false, isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);
        // This must come after setContentView, because the binding looks up its views in the
        // window's decor view.
        ButterKnife.bind(this);

        user_clocking_date = getIntent().getStringExtra("clocking_date");
        user_name = getIntent().getStringExtra("staff name");
        user_email = getIntent().getStringExtra("staff email");
        user_profile = getIntent().getStringExtra("staff profile");

        // The loader stays visible until the first-page result or failure hides it.
        _historyLoader.setVisibility(View.VISIBLE);
        _clockingDate.setText(user_clocking_date);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        rvHistory.setLayoutManager(layoutManager);
        // onLoadMore is the only callback here that does anything; the scroll up and down
        // callbacks are left empty.
        rvHistory.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {
                // Each call moves currentPage forward by one before requesting the next page; none
                // is asked for while one is loading or after the last.
                if (!isLoading && !isLastPage) loadMoreStaffLocationTracks();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs every time the activity returns to the foreground, so the header is redrawn
        // and the first page is fetched again each time.
        updateUserUi();

        getUserLocationTracks();
    }

    private void updateUserUi() {
        // Paging starts over before each refetch so that a last-page flag left from earlier cannot
        // block loading.
        currentPage = 0;
        totalPageSize = 1;
        clockingCount = 0;
        isLastPage = false;

        _appbar.setVisibility(View.VISIBLE);
        _historyName.setText(user_name);
        _historyEmail.setText(user_email);

        // Formatting 0 with the device locale's percent format gives, for example, "0%" in US
        // English for all three counters.
        NumberFormat defaultFormat = NumberFormat.getPercentInstance();
        _inOfficePercentage.setText(String.format(getString(R.string.in_office_percentage), defaultFormat.format(0)));
        _outOfficePercentage.setText(String.format(getString(R.string.not_in_office_percentage), defaultFormat.format(0)));
        _unknownOfficePercentage.setText(String.format(getString(R.string.unknown_percentage), defaultFormat.format(0)));

        showImageFromServer(user_profile, _historyUserImage);
    }

    private void showImageFromServer(String profileUrl, CircleImageView userImage) {
        // The first attempt reads only from Picasso's cache (NetworkPolicy.OFFLINE), and fit()
        // sizes the image to the view.
        Picasso.with(this).load(profileUrl).networkPolicy(NetworkPolicy.OFFLINE).fit()
                .into(userImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        //Try again online if cache failed
                        Picasso.with(HistoryDetailsActivity.this).load(profileUrl).error(R.drawable.placeholder).fit()
                                .into(userImage, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        Timber.tag("Picasso").v("Could not fetch image");
                                    }
                                });
                    }
                });
    }

    private void getUserLocationTracks() {
        String userId = PreferenceUtils.getUserId(this);
        // The clocking date from the intent is reformatted with these two patterns before it is
        // sent; the next-page request uses the same conversion.
        String clockingDate = TimeUtils.changeToCustomFormat(user_clocking_date, "yyy-MM-dd", "dd MMM yyy");
        // The request runs on the IO scheduler, and its result comes back on the main thread
        // because the handlers change views.
        AntsmsClient.getInstance(this).getUserLocationTracks(userId, clockingDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<UserLocationTracks>() {
                    @Override
                    public void onNext(UserLocationTracks userLocationTracks) {
                        // getUserLocationData must not be null here; an empty list shows the empty
                        // panel and no adapter is created.
                        if (!userLocationTracks.getUserLocationData().isEmpty()) {
                            addTracksToListView(userLocationTracks);
                        } else {
                            showEmptyViewStatus();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is shown the same way as empty data.
                        onFailedUserLocationTracks(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Hides the loader and the list and shows the no_tracking message built from the intent's
     * display date; tapping that text calls onRefresh.
     */
    private void showEmptyViewStatus() {
        _historyLoader.setVisibility(View.GONE);
        _noTrackingView.setVisibility(View.VISIBLE);
        rvHistory.setVisibility(View.GONE);
        _txtNoTracking.setText(getString(R.string.no_tracking, user_clocking_date));
    }

    private void onFailedUserLocationTracks(Throwable e) {
        e.printStackTrace();

        showEmptyViewStatus();
    }

    private void addTracksToListView(UserLocationTracks userTracks) {
        _historyLoader.setVisibility(View.GONE);
        _noTrackingView.setVisibility(View.GONE);
        rvHistory.setVisibility(View.VISIBLE);

        userLocationData = userTracks.getUserLocationData();
        // A new adapter is created on each first-page load, so a refetch from onStart or onRefresh
        // discards any pages appended before.
        userLocationTracksAdapter = new UserLocationTracksAdapter(this, userLocationData);
        // Stable ids require the adapter to return a fixed getItemId for each item.
        userLocationTracksAdapter.setHasStableIds(true);
        rvHistory.setAdapter(userLocationTracksAdapter);
        rvHistory.setHasFixedSize(true);

        // The paging values come from the response's meta pagination block, and clockingCount
        // starts from this first page's count.
        currentPage = userTracks.getMeta().getPagination().getCurrentPage();
        totalPageSize = userTracks.getMeta().getPagination().getTotal();
        clockingCount = userTracks.getMeta().getPagination().getCount();

        // The first page is the last when its count equals the total, for example count 20 with
        // total 20.
        isLastPage = clockingCount == totalPageSize;
    }

    private void loadMoreStaffLocationTracks() {
        // The page number is raised before the request so that it asks for the page after the last
        // one received; the response's current page then overwrites it.
        currentPage++;
        isLoading = true;

        // The adapter is told to show its loading state and redraw; onError and onComplete switch
        // that state off again.
        userLocationTracksAdapter.showLoading(true);
        userLocationTracksAdapter.notifyDataSetChanged();

        String userId = PreferenceUtils.getUserId(this);
        String clockingDate = TimeUtils.changeToCustomFormat(user_clocking_date, "yyy-MM-dd", "dd MMM yyy");
        // subscribeWith returns the observer itself, so it can be added to disposables.
        disposables.add(AntsmsClient.getInstance(this).getMoreUserLocationTracks(userId, clockingDate, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserLocationTracks>() {
                    @Override
                    public void onNext(UserLocationTracks userLocationTracks) {
                        // isLoading is cleared first so that even an empty page lets the next
                        // onLoadMore go through.
                        isLoading = false;
                        // An empty page leaves currentPage, totalPageSize and clockingCount
                        // unchanged.
                        if (!userLocationTracks.getUserLocationData().isEmpty()) {
                            // The adapter appends to its list, which is userLocationData itself.
                            userLocationTracksAdapter.addMoreLocationTracks(userLocationTracks.getUserLocationData());

                            currentPage = userLocationTracks.getMeta().getPagination().getCurrentPage();
                            totalPageSize = userLocationTracks.getMeta().getPagination().getTotal();
                            // With a total of 45 and pages of 20, clockingCount goes 20, 40, 45,
                            // so isLastPage turns true only after the third page.
                            clockingCount += userLocationTracks.getMeta().getPagination().getCount();

                            isLastPage = clockingCount == totalPageSize;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        // A failed next page takes the same path as a failed first page, which
                        // hides the list and shows the empty panel.
                        onFailedUserLocationTracks(e);

                        userLocationTracksAdapter.showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onNext on success, so this clears the adapter's
                        // loading state after the page has been appended.
                        isLoading = false;
                        userLocationTracksAdapter.showLoading(false);
                    }
                }));
    }

    /**
     * Runs from a tap on the no-tracking text. It shows the loader again and refetches the first
     * page; addTracksToListView then replaces the paging values.
     */
    @OnClick(R.id.txt_no_tracking)
    public void onRefresh() {
        _historyLoader.setVisibility(View.VISIBLE);
        _noTrackingView.setVisibility(View.GONE);
        getUserLocationTracks();
    }

    @OnClick(R.id.card_history_item)
    public void onCardHistoryDetails() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clear() disposes every held subscription but leaves the container usable.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }
}
