/*
 * Connects HistoryDetailsActivity's annotated fields and click methods to the views in its layout.
 * The constructor finds each view by id under the given root and throws if a required view is
 * missing or has another type. It also routes clicks on the no-tracking text to onRefresh and
 * clicks on the history card to onCardHistoryDetails. unbind undoes this exactly once, setting the
 * activity's view fields to null and removing both click listeners.
 */
package com.drarotix.myantsms.activities.history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarotix.myantsms.R;
import com.google.android.material.appbar.AppBarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HistoryDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings have already been cleared.
     */
    private HistoryDetailsActivity target;

    /**
     * The two views with click listeners are kept so that unbind can remove those listeners.
     */
    private View txtNoTrackingView;
    private View cardHistoryView;

    @UiThread
    public HistoryDetailsActivity_ViewBinding(HistoryDetailsActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryDetailsActivity_ViewBinding(final HistoryDetailsActivity target, View source) {
        this.target = target;

        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_details_history, "field 'rvHistory'", RecyclerView.class);
        target._historyLoader = Utils.findRequiredViewAsType(source, R.id.pbar_history_status, "field '_historyLoader'", ProgressBar.class);
        target._clockingDate = Utils.findRequiredViewAsType(source, R.id.txt_tracking_date, "field '_clockingDate'", TextView.class);
        target._noTrackingView = Utils.findRequiredViewAsType(source, R.id.fl_no_tracking, "field '_noTrackingView'", FrameLayout.class);
        // A single lookup serves both the field and the click listener; the description string is
        // only used in the exception message if the view is missing.
        View view = Utils.findRequiredView(source, R.id.txt_no_tracking, "field '_txtNoTracking' and method 'onRefresh'");
        target._txtNoTracking = Utils.castView(view, R.id.txt_no_tracking, "field '_txtNoTracking'", TextView.class);
        txtNoTrackingView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap on
        // the text triggers one refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefresh();
            }
        });
        target._appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field '_appbar'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.card_history_item, "field '_cardHistory' and method 'onCardHistoryDetails'");
        target._cardHistory = Utils.castView(view, R.id.card_history_item, "field '_cardHistory'", CardView.class);
        cardHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardHistoryDetails();
            }
        });
        target._historyName = Utils.findRequiredViewAsType(source, R.id.txt_history_name, "field '_historyName'", TextView.class);
        target._historyEmail = Utils.findRequiredViewAsType(source, R.id.txt_history_email, "field '_historyEmail'", TextView.class);
        target._inOfficePercentage = Utils.findRequiredViewAsType(source, R.id.txt_in_office, "field '_inOfficePercentage'", TextView.class);
        target._outOfficePercentage = Utils.findRequiredViewAsType(source, R.id.txt_not_in_office, "field '_outOfficePercentage'", TextView.class);
        target._unknownOfficePercentage = Utils.findRequiredViewAsType(source, R.id.txt_unknown, "field '_unknownOfficePercentage'", TextView.class);
        target._historyUserImage = Utils.findRequiredViewAsType(source, R.id.img_history_user, "field '_historyUserImage'", CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryDetailsActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHistory = null;
        target._historyLoader = null;
        target._clockingDate = null;
        target._noTrackingView = null;
        target._txtNoTracking = null;
        target._appbar = null;
        target._cardHistory = null;
        target._historyName = null;
        target._historyEmail = null;
        target._inOfficePercentage = null;
        target._outOfficePercentage = null;
        target._unknownOfficePercentage = null;
        target._historyUserImage = null;

        // Removing the listeners drops their references to the activity held through the anonymous
        // click classes.
        txtNoTrackingView.setOnClickListener(null);
        txtNoTrackingView = null;
        cardHistoryView.setOnClickListener(null);
        cardHistoryView = null;
    }
}
