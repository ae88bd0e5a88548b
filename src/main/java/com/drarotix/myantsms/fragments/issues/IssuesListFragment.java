/*
 * Shows a searchable, pull-to-refresh list of issues of one type, "all" or "my_issues", read from
 * the arguments in onCreate. onCreateView binds the search view, starts the fetch for that type,
 * then sets up the RecyclerView and the refresh layout. Each non-empty result replaces the adapter
 * with a new IssueAdapter that carries the host listener from onAttach. Search text is passed to
 * the current adapter's filter. Request subscriptions and any pending delayed refresh are
 * cancelled in onDestroyView.
 */
package com.drarotix.myantsms.fragments.issues;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.adapters.IssueAdapter;
import com.drarotix.myantsms.data.model.issues.IssueData;
import com.drarotix.myantsms.data.model.issues.Issues;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.PreferenceUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentIssueListener}
 * interface.
 */
public class IssuesListFragment extends Fragment implements SearchView.OnQueryTextListener {
    private static final String TAG = "IssuesListFragment";
    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    private static String ARG_TYPE = "issue_type";

    private int color = 0;

    @BindView(R.id.search)
    SearchView _editSearch;

    /**
     * Defaults used when there is no argument Bundle: one column and the assigned-to-me type.
     */
    private int mColumnCount = 1;
    private String mType = "my_issues";
    /**
     * Set in onAttach, cleared in onDetach, and handed to every new adapter.
     */
    private OnListFragmentIssueListener mListener;
    /**
     * Stays null until the first non-empty result; onQueryTextChange checks for this.
     */
    IssueAdapter adapter;
    Context context;

    RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The issues requests and the delayed refresh of the current view, both dropped in
     * onDestroyView; onCreateView requests again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created on the thread that constructs the fragment, normally the main thread; it runs the
     * delayed refresh.
     */
    private final Handler handler = new Handler();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public IssuesListFragment() {
    }

    public static IssuesListFragment newInstance(int columnCount, String type) {
        IssuesListFragment fragment = new IssuesListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance writes both keys. A Bundle missing them gives 0 columns and a null type,
            // and switching on a null String in getIssues throws NullPointerException.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mType = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_issues, container, false);
        ButterKnife.bind(this, view);

        // The fetch starts before recyclerView is assigned. Results come through the main-thread
        // scheduler, so they are handled only after this method returns and recyclerView is set.
        getIssues(mType);

        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        // Up to 3 columns still gives a single linear list; only 4 or more gives a grid. For
        // example, 2 gives a list and 4 gives a 4-column grid.
        if (mColumnCount <= 3) {

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_recycler_view);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.black);
        // A pull waits 5000 ms before fetching again, then hides the spinner right away rather
        // than when the fetch finishes.
        swipeRefreshLayout.setOnRefreshListener(() -> handler.postDelayed(() -> {
            if (color > 4) {
                color = 0;
            }
            getIssues(mType);
            swipeRefreshLayout.setRefreshing(false);
        }, 5000));


        _editSearch.setOnQueryTextListener(this);
        return view;
    }

    private void getIssues(String type) {
        // "all" subscribes to issues logged by the user and "my_issues" to issues assigned to the
        // user; any other type only shows a toast.
        switch (type) {
            case "all":
                getIssuesByUser().subscribe(new Observer<Issues>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe: " + d);
                        // Registering each Disposable lets onDestroyView cancel requests that are
                        // still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Issues issues) {
                        // An empty result keeps the previous adapter and shows a toast. A
                        // non-empty result replaces the adapter, so an active search filter is not
                        // carried over.
                        if(issues.getData().isEmpty()) {
                            Toast.makeText(getActivity(), "No issues for you", Toast.LENGTH_LONG).show();
                        }else {
                            adapter = new IssueAdapter(issues.getData(), mListener);
                            recyclerView.setAdapter(adapter);
                        }
                        Log.d(TAG, "In onNext()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the list keeps its current contents.
                        e.printStackTrace();
                        Log.e(TAG, "In onError()" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                break;
            case "my_issues":
                getIssuesAssignedToMe().subscribe(new Observer<Issues>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe: " + d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Issues issues) {
                        if(issues.getData().isEmpty()) {
                            Toast.makeText(getActivity(), "No issues for you", Toast.LENGTH_LONG).show();
                        }else {
                            adapter = new IssueAdapter(issues.getData(), mListener);
                            recyclerView.setAdapter(adapter);
                        }
                        Log.d(TAG, "In onNext()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "In onError()" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                break;
            default:
                Toast.makeText(getActivity(), "Error occurred", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private Observable<Issues> getIssuesAssignedToMe() {
        // Reads the user id from preferences at each call, so a changed id takes effect on the
        // next fetch.
        String mUserId = PreferenceUtils.getUserId(getActivity());
       return  AntsmsClient.getInstance(getActivity())
               .getIssuesAssignedTo(mUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Issues> getIssuesByUser() {
        String mUserId = PreferenceUtils.getUserId(getActivity());
        return AntsmsClient.getInstance(getActivity())
                .getIssuesByUser(mUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails with a RuntimeException.
        if (context instanceof OnListFragmentIssueListener) {
            mListener = (OnListFragmentIssueListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentIssueListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear cancels pending requests but keeps the container usable for the next onCreateView;
        // removing all handler messages drops a refresh that is still waiting.
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing before any list has loaded does nothing.
        if (adapter != null)
            adapter.filter(newText);
        return false;
    }

    /**
     * Implemented by the host activity and passed to each IssueAdapter.
     */
    public interface OnListFragmentIssueListener {
        void onListFragmentIssue(IssueData item);
    }
}
