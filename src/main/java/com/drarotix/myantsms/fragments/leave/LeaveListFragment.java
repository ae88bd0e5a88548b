/*
 * Shows a list of leaves filtered by a status string. The list is fetched from AntsmsClient on an
 * IO thread and handed to a new LeaveAdapter on the main thread. Column count and status come from
 * the arguments set by newInstance. A pull to refresh waits five seconds, then refetches the same
 * status and stops the spinner. The host activity must implement
 * OnListFragmentInteractionListener, and that listener is passed to each adapter.
 */
package com.drarotix.myantsms.fragments.leave;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.adapters.LeaveAdapter;
import com.drarotix.myantsms.data.model.leaves.LeaveData;
import com.drarotix.myantsms.data.model.leaves.Leaves;
import com.drarotix.myantsms.data.remote.AntsmsClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LeaveListFragment extends Fragment {

    private static final String TAG = "LeaveListFragment";
    private static final String ARG_COLUMN_COUNT = "column-count";

    private OnListFragmentInteractionListener mListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Bundle key for the status; newInstance and onCreate read and write through this same key.
     */
    private static String ARG_STATUS = "pending-leave";
    private int color = 0;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment. It posts the
     * delayed reload and is emptied in onDetach.
     */
    private final Handler refreshHandler = new Handler();
    private int mColumnCount = 1;
    /**
     * Default used only when the fragment has no arguments.
     */
    private String mStatus = "pending";
    Context context;
    RecyclerView recyclerView;

    public LeaveListFragment() {}

    @SuppressWarnings("unused")
    public static LeaveListFragment newInstance(int columnCount, String status) {
        LeaveListFragment fragment = new LeaveListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putString(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which still takes the single-column branch
            // in onCreateView.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mStatus = getArguments().getString(ARG_STATUS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_list, container, false);

        ButterKnife.bind(this, view);
        view.setActivated(true);
        view.clearFocus();
        // The request starts before recyclerView and swipeRefreshLayout are assigned below. Its
        // result comes through the main-thread scheduler, so it is handled after this method has
        // set them.
        getLeavesAntsms(mStatus);
        // Set the layout manager
        context = view.getContext();
        recyclerView = view.findViewById(R.id.list);

        // Up to three columns still gives a vertical list. For example, 2 gives a
        // LinearLayoutManager and 4 gives a four-column GridLayoutManager.
        if (mColumnCount <= 3) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // get a reference of the swipe refresh container
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_leave_layout_recycler_view);
        // Refresh color
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.black);
        // Show Refresh before we start to fetch
        swipeRefreshLayout.setRefreshing(true);
        // set refresh initiate method
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Waits 5000 ms, then shows the status, refetches, redraws the current adapter and
            // stops the spinner. onNext stops it again and swaps in a new adapter when the fetched
            // list is non-empty.
            refreshHandler.postDelayed(() -> {
                if (color > 4) {
                    color = 0;
                }
                Toast.makeText(context, mStatus,Toast.LENGTH_SHORT).show();
                getLeavesAntsms(mStatus);
                if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                    }, 5000);
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails at once when the host lacks the listener, because every adapter built in
        // onNext is given mListener.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnStaffListListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A reload still pending from a pull would run with no activity.
        refreshHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    /**
     * Each non-empty result replaces the adapter with a new LeaveAdapter built from that result's
     * data.
     */
    public void getLeavesAntsms(String status) {
        AntsmsClient
                .getInstance(getActivity())
                .getLeavesBy(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Leaves>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {}


                    @Override
                    public void onNext(Leaves leaves) {
                        // An empty result leaves any previous adapter and its rows in place; only
                        // the spinner is stopped.
                        if (!leaves.getData().isEmpty()) {
                            LeaveAdapter adapter = new LeaveAdapter(leaves.getData(), mListener);
                            recyclerView.setAdapter(adapter);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the current list is kept and the spinner is stopped, so the
                        // user can pull to try again.
                        throwable.printStackTrace();
                        Log.e(TAG, "In onError()" + throwable.toString());
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(LeaveData item);
    }
}
