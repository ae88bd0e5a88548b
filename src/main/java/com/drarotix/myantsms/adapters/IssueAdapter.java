/*
 * Binds issue rows from a list shared with the caller and narrows that list by name through
 * filter, which rebuilds it from the copy taken at construction. Each bind sets the texts, loads
 * the photo with Picasso, first from cache only and then with the normal policy, and wires a click
 * that hands the bound IssueData to the fragment's listener. The adapter itself is the touch
 * listener of every row and raises the row while pressed.
 */
package com.drarotix.myantsms.adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.issues.IssueData;
import com.drarotix.myantsms.fragments.issues.IssuesListFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of issues with name, update time and photo. allIssues keeps the full starting set so filter
 * can restore it.
 */
public class IssueAdapter extends RecyclerView.Adapter<IssueAdapter.ViewHolder> implements View.OnTouchListener {

    private List<IssueData> mValues;
    private final IssuesListFragment.OnListFragmentIssueListener mListener;
    Activity activity;

    /**
     * Filled once in the constructor from the starting list, so later additions to mValues are not
     * part of what filter searches.
     */
    private ArrayList<IssueData> allIssues;

    public IssueAdapter(List<IssueData> items, IssuesListFragment.OnListFragmentIssueListener listener) {
        mValues = items;
        mListener = listener;
        this.allIssues = new ArrayList<>();
        // Copies the elements rather than keeping the reference, because filter clears mValues and
        // would otherwise empty this set too.
        this.allIssues.addAll(mValues);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_issues, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.mCreatedTimeView.setText("1 day ago");
        holder.mNameView.setText(mValues.get(position).getIssueName());
        holder.mStatusView.setText(String.format("approved on %1$s", mValues.get(position).getUpdatedAt()));

        // The first load uses NetworkPolicy.OFFLINE, so only a cached image is used. On a miss,
        // the error callback loads again with the network allowed, shows the placeholder drawable
        // if that also fails, and then logs.
        Picasso.with(holder.mView.getContext())
                .load(mValues.get(position).getImageUrl())
                .fit()
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(holder.mPhotoView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Picasso.with(holder.mView.getContext())
                                .load(mValues.get(position).getImageUrl())
                                .error(R.drawable.placeholder)
                                .into(holder.mPhotoView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                        Log.v("Picasso", "Could not fetch image");
                                    }
                                });
                    }
                });

        // The listener reads holder.mItem when tapped, so it reports whichever issue the holder
        // shows at that moment; with a null listener, taps do nothing.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onListFragmentIssue(holder.mItem);
                }
            }
        });
        holder.mView.setOnTouchListener(this);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * On press, lifts the row to translationZ 16 over 150 ms with a decelerating curve; on release
     * or cancel, lowers it to 0 with an accelerating curve. Returning false keeps the event
     * unconsumed, so the click listener above still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Change elevation to a higher degree
                ObjectAnimator up = ObjectAnimator.ofFloat(v, "translationZ", 16f);
                up.setDuration(150);
                up.setInterpolator(new DecelerateInterpolator());
                up.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Change elevation to its original one
                ObjectAnimator down = ObjectAnimator.ofFloat(v, "translationZ", 0f);
                down.setDuration(150);
                down.setInterpolator(new AccelerateInterpolator());
                down.start();
                break;
        }
        return false;
    }

    // Filters the shown issues by name
    public void filter(String charText) {
        // Lower-casing both the query and each name with the default locale makes the match
        // case-insensitive: the query Leak matches an issue named Roof leak.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the caller's list in place. An empty query restores every item from allIssues.
        mValues.clear();
        if (charText.length() == 0) {
            mValues.addAll(allIssues);
        } else {
            // Iterating allIssues keeps the original order in the filtered result.
            for (IssueData issue : allIssues) {
                if (issue.getIssueName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    mValues.add(issue);
                }
            }
        }
        // Redraws the whole list, since any number of rows may have been removed or restored.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mCreatedTimeView;
        final TextView mNameView;
        final TextView mStatusView;
        final ImageView mPhotoView;
        /**
         * The issue last bound to this holder, read by the click listener.
         */
        IssueData mItem;

        private ViewHolder(View view) {
            super(view);
            mView = view;
            mCreatedTimeView = view.findViewById(R.id.txt_issue_created_at);
            mNameView = view.findViewById(R.id.txt_issue_name);
            mStatusView = view.findViewById(R.id.txt_issue_status);
            mPhotoView = view.findViewById(R.id.img_issue_photo);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mNameView.getText() + "'";
        }
    }
}
