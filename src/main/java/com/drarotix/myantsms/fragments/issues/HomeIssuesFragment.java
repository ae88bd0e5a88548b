/*
 * Shows an issues dashboard. When its view is created it binds the views, wires the log-issue
 * button and asks AntsmsClient for dashboard counts; the request runs on the IO scheduler and its
 * result comes back on the main thread. A result hides both loaders and fills the count views. A
 * null result or an error fills them with zeros and placeholders instead. The two summary layouts
 * get click listeners only after a non-null result, and every listener here opens IssueActivity
 * with an ALL_ISSUES extra of 0, 1 or 2. The pending request is kept in a CompositeDisposable that
 * onDetach clears.
 */
package com.drarotix.myantsms.fragments.issues;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.issues.IssueActivity;
import com.drarotix.myantsms.data.model.issues.DashboardIssue;
import com.drarotix.myantsms.data.remote.AntsmsClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;

import timber.log.Timber;

public class HomeIssuesFragment extends Fragment {
    /**
     * All ten view fields are bound optionally, so each one is null when the inflated layout has
     * no view with that id.
     */
    @Nullable
    @BindView(R.id.layout_all_issues)
    LinearLayout _allIssues;

    @Nullable
    @BindView(R.id.btn_log_issue)
    Button _btnLogIssue;

    @Nullable
    @BindView(R.id.layout_my_issues)
    LinearLayout _myIssues;

    @Nullable
    @BindView(R.id.txt_issues_assigned)
    TextView _assignedIssues;

    @Nullable
    @BindView(R.id.txt_total_issues_logged)
    TextView _totalIssuesLogged;

    @Nullable
    @BindView(R.id.txt_last_logged)
    TextView _lastIssueLoggged;

    @Nullable
    @BindView(R.id.txt_my_issues_logged)
    TextView _myIssuesLogged;

    @Nullable
    @BindView(R.id.txt_my_last_issues)
    TextView _myLastLoggedIssue;

    @Nullable
    @BindView(R.id.loader_all_issues)
    ProgressBar _loaderAllIssues;

    @Nullable
    @BindView(R.id.loader_my_issues)
    ProgressBar _loaderMyIssues;

    /**
     * Holds the dashboard request's subscription so that onDetach can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Attaches an empty argument Bundle; nothing in this fragment reads arguments back.
     */
    public static HomeIssuesFragment newInstance() {
        HomeIssuesFragment fragment = new HomeIssuesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_issues, container, false);
        // Binding must come before the listener and the request below, because both use bound
        // fields.
        ButterKnife.bind(this, rootView);
        // The log button sends ALL_ISSUES 0, while the two summary layouts in
        // initializeClickListener send 1 and 2.
        _btnLogIssue.setOnClickListener(v -> {
            Intent IssueIntent = new Intent(getActivity(), IssueActivity.class);
            IssueIntent.putExtra("ALL_ISSUES", 0);
            startActivity(IssueIntent);
        });
        // Runs on every view creation; the result arrives asynchronously after rootView has been
        // returned.
        getDashboardIssuesAntsms();
        return rootView;
    }

    /**
     * Reached only from onNext with a non-null dashboard, so after an error or a null result the
     * two layouts have no click listeners.
     */
    private void initializeClickListener(){
        _allIssues.setOnClickListener(v -> {
            Intent IssueIntent = new Intent(getActivity(), IssueActivity.class);
            IssueIntent.putExtra("ALL_ISSUES", 1);
            startActivity(IssueIntent);
        });

        _myIssues.setOnClickListener(v -> {
            Intent IssueIntent = new Intent(getActivity(), IssueActivity.class);
            IssueIntent.putExtra("ALL_ISSUES", 2);
            startActivity(IssueIntent);
        });
    }

    /**
     * Callbacks are observed on the main thread because onNext and onError both change views.
     */
    public void getDashboardIssuesAntsms(){
        disposables.add(AntsmsClient.getInstance(getActivity())
                .getDashboardIssues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DashboardIssue>() {
                    @Override
                    public void onNext(DashboardIssue dashboardIssue) {
                        // Both the success path and the error path hide the loaders, so neither
                        // spinner stays visible once the request ends.
                        hideProgressBar();
                        if (dashboardIssue != null){
                            showIssueDetails(dashboardIssue);
                            initializeClickListener();
                        }else{
                            showEmptyIssueDetails();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgressBar();
                        showEmptyIssueDetails();
                        throwable.printStackTrace();
                        // The error is reported twice: once as a stack trace and once as a Timber
                        // error line.
                        Timber.e(MessageFormat.format("In onError(){0}", throwable.toString()));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void hideProgressBar(){
        _loaderAllIssues.setVisibility(View.GONE);
        _loaderMyIssues.setVisibility(View.GONE);
    }

    /**
     * Fallback display: zero counts, and a dash placeholder for both last-logged dates.
     */
    private void showEmptyIssueDetails(){
        _assignedIssues.setText(getString(R.string.no_new_issues, 0));

        _totalIssuesLogged.setText("0");
        _lastIssueLoggged.setText(getString(R.string.last_logged_issues, "-/-/-"));

        _myIssuesLogged.setText("0");
        _myLastLoggedIssue.setText(getString(R.string.last_logged_issues, "-/-/-"));
    }

    /**
     * Sets only the assigned text and the two counts; the last-logged views keep their earlier
     * text. If a count is numeric, MessageFormat applies locale grouping, e.g. 1234 shows as
     * "1,234" in an English locale.
     */
    private void showIssueDetails(DashboardIssue dashboardIssues){
        _assignedIssues.setText(getString(R.string.no_new_issues, dashboardIssues.getIssuesCount()));

        //Issue logged by all
        _totalIssuesLogged.setText(MessageFormat.format("{0}", dashboardIssues.getAllIssuesCount()));

        //Issue logged by a user
        _myIssuesLogged.setText(MessageFormat.format("{0}", dashboardIssues.getMyIssuesCount()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear disposes the pending request so that no callback touches views after detach, and
        // it leaves the container usable again.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }
}
