/*
 * Shows the signed-in user's clocking history: a header with name, email, on-time and late counts,
 * average clock-in and clock-out times and a profile photo, above a list of clockings grouped
 * under month headers. The first load and every swipe-to-refresh both go through getUserHistory,
 * which fetches off the main thread and fills the views on it. The fetched clocking list is kept
 * in a field that the month-header callback reads by position. Tapping an item opens the details
 * screen for that day, and pending requests are dropped in onDestroy.
 */
package com.drarotix.myantsms.activities.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.interfance.OnHistoryListener;
import com.drarotix.myantsms.adapters.HistoryAdapter;
import com.drarotix.myantsms.customs.RecyclerSectionItemDecoration;
import com.drarotix.myantsms.data.model.history.Clocking;
import com.drarotix.myantsms.data.model.history.History;
import com.drarotix.myantsms.data.model.history.HistoryData;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class HistoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.img_history_user)
    CircleImageView _historyUserImage;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.sr_rv_history)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.pbar_history_status)
    ProgressBar _historyLoader;
    @BindView(R.id.appbar)
    AppBarLayout _appbar;
    @BindView(R.id.txt_history_name)
    TextView _historyName;
    @BindView(R.id.txt_history_email)
    TextView _historyEmail;
    @BindView(R.id.txt_on_time_count)
    TextView _onTimeCount;
    @BindView(R.id.txt_late_count)
    TextView _lateCount;
    @BindView(R.id.txt_av_time_in_value)
    TextView _averageTimeIn;
    @BindView(R.id.txt_av_time_out_value)
    TextView _averageTimeOut;
    @BindView(R.id.card_history_item)
    CardView _cardHistory;

    private static final String TAG = "HistoryActivity";
    /**
     * Holds every history request started here so onDestroy can cancel any still running; each
     * refresh adds another subscription.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int color = 0x000;

    /**
     * The list from the last successful load, replaced whole each time; the section callback
     * indexes it by adapter position, so it must be the same list the current adapter was built
     * from.
     */
    private List<Clocking> mClocking;
    private OnHistoryListener mListener;

    private boolean mIsLargeLayout;

    private HistoryAdapter mAdapter;
    private String mMessage;
    /**
     * Set only by a successful load; getUserTracks reads it, which works because list items exist
     * only after it has been set.
     */
    private HistoryData userHistoryData;
    /**
     * Turns true after the first successful load so the month-header decoration is added once;
     * without it each refresh would stack another decoration and draw the headers again.
     */
    private boolean isFreshed = false;
    private RecyclerSectionItemDecoration.SectionCallback sectionCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Must run before any bound field below is used.
        ButterKnife.bind(this);

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.black);

        // Posting defers the first load until the message queue reaches it, instead of running it
        // inside onCreate.
        swipeRefreshLayout.post(this::getUserHistory);


        mIsLargeLayout = getResources().getBoolean(R.bool.large_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Reads the stored user id and asks the client for that user's history; each call subscribes
     * anew and adds the subscription to disposables.
     */
    public void getUserHistory() {
        String userId = PreferenceUtils.getUserId(this);
        disposables.add(AntsmsClient
                .getInstance(this)
                .getUserHistory(userId)
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<History>() {
                    @Override
                    public void onNext(History history) {
                        // Null data only stops the loaders and shows a toast; the list and header
                        // from any earlier load stay on screen, with the data they came from.
                        if (history.getData() == null) {
                            mMessage = "No History for you";
                            _historyLoader.setVisibility(View.INVISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                            showToast(mMessage);
                        } else {
                            userHistoryData = history.getData();
                            mClocking = history.getData().getClocking();
                            _historyLoader.setVisibility(View.INVISIBLE);

                            // MessageFormat with "{0}" renders the name in its string form, so a
                            // null name shows as "null" rather than failing.
                            _historyName.setText(MessageFormat.format("{0}", userHistoryData.getName()));
                            _historyEmail.setText(userHistoryData.getEmail());
                            _onTimeCount.setText(userHistoryData.getOnTime());
                            _lateCount.setText(userHistoryData.getLate());
                            // Each average is turned into a date by PreferenceUtils.getTimeFormat,
                            // then formatted with the pattern and locale given here.
                            _averageTimeOut.setText(new SimpleDateFormat("HH:mm a",
                                    Locale.CANADA).format(
                                    PreferenceUtils.getTimeFormat(userHistoryData.getAverageTimeOut())));
                            _averageTimeIn.setText(new SimpleDateFormat("HH:mm a",
                                    Locale.CANADA).format(
                                    PreferenceUtils.getTimeFormat(userHistoryData.getAverageTimeIn())));
                            // The photo loads asynchronously after the header text is already set.
                            showImageFromServer(userHistoryData, _historyUserImage);

                            _appbar.setVisibility(View.VISIBLE);

                            // A new adapter is built over the new list on every successful load;
                            // its item callback passes the tapped Clocking to getUserTracks.
                            mAdapter = new HistoryAdapter(HistoryActivity.this, mClocking, item -> getUserTracks(item));
                            swipeRefreshLayout.setRefreshing(false);
                            rvHistory.setAdapter(mAdapter);

                            if (!isFreshed) {
                                isFreshed = true;

                                // The decoration's callback reads mClocking at draw time, so after
                                // a refresh it follows the new list without being replaced.
                                RecyclerSectionItemDecoration sectionItemDecoration =
                                        new RecyclerSectionItemDecoration(getResources().getDimensionPixelSize(R.dimen.recycler_section_header_height),
                                                true,
                                                getSectionCallback());
                                rvHistory.addItemDecoration(sectionItemDecoration);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only stops both progress indicators and logs; the views keep
                        // whatever an earlier load showed, and the user gets no message.
                        e.printStackTrace();
                        _historyLoader.setVisibility(View.INVISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        Timber.e("In onError() %s", e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    /**
     * NetworkPolicy.OFFLINE makes Picasso try only its cache first; if that fails, onError loads
     * the same URL from the network and falls back to the placeholder drawable. fit() waits until
     * the image view has a measured size and scales the bitmap to it.
     */
    private void showImageFromServer(HistoryData userHistoryData, ImageView _historyUserImage) {
        Picasso.with(this)
                .load(userHistoryData.getProfileImage())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .fit()
                .into(_historyUserImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        //Try again online if cache failed
                        Picasso.with(HistoryActivity.this).load(userHistoryData.getProfileImage())
                                .error(R.drawable.placeholder)
                                .fit()
                                .into(_historyUserImage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                        // Reached only when the network load fails too; the
                                        // placeholder set by error() is already shown.
                                        Timber.tag("Picasso").v("Could not fetch image");

                                    }
                                });
                    }
                });
    }

    /**
     * Parses the ISO 8601 UTC clocking date and formats it in Locale.CANADA, the locale the details
     * screen parses it back with; "yyy" still prints the full year, e.g. "05 Mar. 2021".
     */
    private void getUserTracks(Clocking item) {
        String clockingDate = item.getClockingDate();
        String dateFormatted = new SimpleDateFormat("dd MMM yyy",
                Locale.CANADA).format(PreferenceUtils.fromISO8601UTC(clockingDate));

        // Extras are looked up by key where they are read, so renaming any of these keys, spaces
        // included, needs the same change on the reading side.
        Intent userTrackingActivity = new Intent(this, HistoryDetailsActivity.class);
        userTrackingActivity.putExtra("clocking_date", dateFormatted);
        userTrackingActivity.putExtra("staff name", userHistoryData.getName());
        userTrackingActivity.putExtra("staff email", userHistoryData.getEmail());
        userTrackingActivity.putExtra("staff profile", userHistoryData.getProfileImage());
        startActivity(userTrackingActivity);
    }


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onRefresh() {
        // Takes the same path as the first load, so a refresh also rebuilds the adapter and the
        // header.
        getUserHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clear() disposes the pending requests but keeps the container usable, so a response
        // arriving after destruction no longer reaches the views.
        if (!disposables.isDisposed())
            disposables.clear();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's Up arrow returns to the parent activity declared for this one; returning
        // true marks the event handled.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private RecyclerSectionItemDecoration.SectionCallback getSectionCallback() {
        return new RecyclerSectionItemDecoration.SectionCallback() {

            @Override
            public boolean isSection(int position) {

                // Position 0 always starts a section, so the first group always gets a header.
                if (position == 0) {
                    return true;
                } else {
                    try {
                        // With no list loaded, every position is treated as the start of a
                        // section.
                        if (mClocking != null) {
                            // A position starts a new section when its month abbreviation differs
                            // from the previous item's; an item in March after one in February
                            // gets a header, while a second item in March does not.
                            String clockingDate = mClocking.get(position).getClockingDate();
                            String previousClockingDate = mClocking.get(position - 1).getClockingDate();

                            String monthFormatted = new SimpleDateFormat("MMM",
                                    Locale.getDefault()).format(PreferenceUtils.fromISO8601UTC(clockingDate));

                            String previousMonthFormatted = new SimpleDateFormat("MMM",
                                    Locale.getDefault()).format(PreferenceUtils.fromISO8601UTC(previousClockingDate));

                            return !monthFormatted.equals(previousMonthFormatted);
                        } else
                            return true;

                    } catch (Exception e) {
                        // Any exception, such as from a position outside the list, counts as a
                        // section start instead of breaking the drawing.
                        e.printStackTrace();
                        return true;
                    }
                }

            }

            @Override
            public CharSequence getSectionHeader(int position) {
                try {
                    // The header shows the item's month abbreviation and full year in
                    // Locale.CANADA; any failure yields an empty header.
                    String clockingDate = mClocking.get(position).getClockingDate();
                    return new SimpleDateFormat("MMM, yyy",
                            Locale.CANADA).format(PreferenceUtils.fromISO8601UTC(clockingDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        };
    }
}
