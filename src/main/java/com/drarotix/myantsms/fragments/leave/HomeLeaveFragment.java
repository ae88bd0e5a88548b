/*
 * Shows a leave summary dashboard. When the view is created it binds the layout with ButterKnife,
 * then asks AntsmsClient for the dashboard figures on an IO thread and handles the result on the
 * main thread. A positive total of leave days fills the days-left, expiry, per-status counts and
 * last dates, and then lets the approved, rejected and pending rows open LeaveActivity. A zero or
 * negative total, or an error, shows zeros and " -/-/-" placeholders instead. The request is held
 * in a CompositeDisposable that is cleared when the fragment detaches, and the request button
 * opens RequestLeaveActivity.
 */
package com.drarotix.myantsms.fragments.leave;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.leave.LeaveActivity;
import com.drarotix.myantsms.activities.leave.RequestLeaveActivity;
import com.drarotix.myantsms.data.model.leaves.DashboardLeave;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.PreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class HomeLeaveFragment extends Fragment{

    private static final String TAG = "HomeLeaveFragment";
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the dashboard subscription so onDetach can cancel it if the result has not arrived
     * yet.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public HomeLeaveFragment() {
        // Required empty public constructor
    }

    public static HomeLeaveFragment newInstance(String param1, String param2) {
        HomeLeaveFragment fragment = new HomeLeaveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) { }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before the request starts, because the result callbacks write to the
        // bound fields.
        View rootView = inflater.inflate(R.layout.fragment_home_leave, container, false);
        ButterKnife.bind(this, rootView);
        getLeavesAntsms();
        return rootView;
    }

    /**
     * Called only after a successful load with a positive total, so the three rows do nothing when
     * the dashboard is empty or failed. Setting a listener on the request button replaces the
     * debouncing one the binding installed; both open the same form.
     */
    private void initializeClickListener() {
        // going  to the request leave form
        _btnRequestLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RequestLeaveActivity.class));
            }
        });

        // accepted leave
        _approvedLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ALL_LEAVE extra carries the tapped row's status code to LeaveActivity: 1 for
                // approved, 2 for rejected, 0 for pending.
                Intent LeaveIntent =  new Intent(getActivity(), LeaveActivity.class);
                LeaveIntent.putExtra("ALL_LEAVE", 1);;
                startActivity(LeaveIntent);
            }
        });

        // rejected leave
        _rejectedLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent LeaveIntent =  new Intent(getActivity(), LeaveActivity.class);
                LeaveIntent.putExtra("ALL_LEAVE", 2);;
                startActivity(LeaveIntent);
            }
        });

        // pending leave
        _pendingLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent LeaveIntent =  new Intent(getActivity(), LeaveActivity.class);
                LeaveIntent.putExtra("ALL_LEAVE", 0);;
                startActivity(LeaveIntent);
            }
        });
    }

    /**
     * The fetch runs on Schedulers.io() and is delivered on the main thread, so the callbacks may
     * touch views. The subscription is added to disposables so that a detach cancels it.
     */
    public void getLeavesAntsms() {
        disposables.add(AntsmsClient
                .getInstance(getActivity())
                .getDashBoardLeaves()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DashboardLeave>() {
                    @Override
                    public void onNext(final DashboardLeave dashboardLeaves) {
                        // loading is done so hide all loading progress bar
                        hideProgressBar();
                        // making sure it's not empty;
                        if (dashboardLeaves.getTotalLeaveDays() > 0) {
                            showLeaveDetails(dashboardLeaves);
                            initializeClickListener();
                        } else {
                            showEmptyLeaveDetails();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed load is shown the same way as an empty one: the loaders are
                        // hidden and zeros are displayed, while the error is printed and logged.
                        hideProgressBar();
                        showEmptyLeaveDetails();
                        throwable.printStackTrace();
                        Timber.e(MessageFormat.format("In onError(){0}", throwable.toString()));
                    }

                    @Override
                    public void onComplete() {

                    }

                }));
    }

    /**
     * Runs on both the success and the error path, so the spinners are hidden once the request
     * ends either way.
     */
    private void hideProgressBar() {
        _loaderPending.setVisibility(View.GONE);
        _loaderApproved.setVisibility(View.GONE);
        _loaderRejected.setVisibility(View.GONE);
    }

    /**
     * Fills every summary TextView with zero or the " -/-/-" placeholder, the same text
     * dateToHuman returns for a date it cannot parse.
     */
    private void showEmptyLeaveDetails() {
        _daysLeft.setText(getString(R.string.leave_days_left, 0));
        _leaveExpireDays.setText(getString(R.string.leave_days_expire, " -/-/-"));
        _totalDaysApproved.setText("0");
        _totalDaysRejected.setText("0");
        _totalDaysPending.setText("0");
        _lastApproved.setText(getString(R.string.last_approved_date, " -/-/-"));
        _lastRejected.setText(getString(R.string.last_rejected_date, " -/-/-"));
        _lastPending.setText(getString(R.string.last_pending_date, " -/-/-"));
    }

    /**
     * MessageFormat formats each count with the default locale's grouping, so a count of 1200
     * shows as 1,200 in an English locale.
     */
    private void showLeaveDetails(DashboardLeave dashboardLeaves) {
        _daysLeft.setText(getString(R.string.leave_days_left, dashboardLeaves.getTotalLeaveDays()));
        _leaveExpireDays.setText(getString(R.string.leave_days_expire, dateToHuman(dashboardLeaves.getExpiresOn())));
        _totalDaysApproved.setText(MessageFormat.format("{0}", dashboardLeaves.getAcceptedLeavesCount()));
        _totalDaysRejected.setText(MessageFormat.format("{0}", dashboardLeaves.getRejectedLeavesCount()));
        _totalDaysPending.setText(MessageFormat.format("{0}", dashboardLeaves.getPendingLeavesCount()));
        _lastApproved.setText(getString(R.string.last_approved_date, dateToHuman(dashboardLeaves.getLastApprovedLeave())));
        _lastRejected.setText(getString(R.string.last_rejected_date, dateToHuman(dashboardLeaves.getLastRejectedLeave())));
        _lastPending.setText(getString(R.string.last_pending_date, dateToHuman(dashboardLeaves.getLastPendingLeave())));
    }

    /**
     * Parses the server string with PreferenceUtils and formats it as a two-digit day and a
     * two-digit month followed by the year, separated by slashes. The three-letter year pattern
     * still prints a four-digit year in full. A null parse result yields " -/-/-".
     */
    private String dateToHuman(String data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyy", Locale.CANADA);
        // format UTC date into human readable(dd/MM/yyy)
        Date date = PreferenceUtils.fromISO8601UTC(data);
        if (date == null) return " -/-/-";
        return dateFormat.format(date);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * clear() cancels the pending request but, unlike dispose(), leaves the container able to
     * accept a new subscription if the view is created again.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    /**
     * The generated binding attaches this through a debouncing listener, until
     * initializeClickListener replaces it after a successful load.
     */
    @OnClick(R.id.btn_request_leave)
    public void submit() {
        startActivity(new Intent(getActivity(), RequestLeaveActivity.class));
    }

    /**
     * These fields are package-private because HomeLeaveFragment_ViewBinding assigns them
     * directly. They stay null until onCreateView binds them.
     */
    @BindView(R.id.btn_request_leave)
    Button _btnRequestLeave;

    @BindView(R.id.txt_days_left)
    TextView _daysLeft;

    @BindView(R.id.txt_leave_expires)
    TextView _leaveExpireDays;

    @BindView(R.id.txt_total_days_approved)
    TextView _totalDaysApproved;

    @BindView(R.id.txt_total_days_rejected)
    TextView _totalDaysRejected;

    @BindView(R.id.txt_total_days_pending)
    TextView _totalDaysPending;

    @BindView(R.id.txt_last_approved)
    TextView _lastApproved;

    @BindView(R.id.txt_last_rejected)
    TextView _lastRejected;

    @BindView(R.id.txt_last_pending)
    TextView _lastPending;

    @BindView(R.id.layout_approved_leave)
    LinearLayout _approvedLeave;

    @BindView(R.id.layout_rejected_leave)
    LinearLayout _rejectedLeave;

    @BindView(R.id.layout_pending_leave)
    LinearLayout _pendingLeave;

    /**
     * All three loaders are hidden together by hideProgressBar once the dashboard request ends.
     */
    @BindView(R.id.loader_pending)
    ProgressBar _loaderPending;

    @BindView(R.id.loader_approved)
    ProgressBar _loaderApproved;

    @BindView(R.id.loader_rejected)
    ProgressBar _loaderRejected;
}
