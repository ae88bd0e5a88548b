/*
 * Lists locally stored clock entries, shows each one as synced or not synced, and lets the user
 * send an unsynced entry's clock-out to the server. A tap on the status badge calls syncClocking,
 * which checks connectivity and sends the request off the main thread. On success,
 * onSuccessClockOut stores the response in shared settings, and updateClockOutToLocalStorage
 * writes the synced status to the database in the background. It then replaces the entry in
 * mClockingsValues and redraws the row. On failure, the badge is shown again and an analytics
 * event is logged. Positions after a request are found with indexOf on the shared list, because
 * the list can change while the request runs.
 */
package com.drarotix.myantsms.adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import timber.log.Timber;

public class LocalClockAdapter extends RecyclerView.Adapter<LocalClockAdapter.ViewHolder> implements View.OnTouchListener {

    /**
     * Shared with the caller. Entries are replaced in place after a successful sync, but the list
     * is never resized here.
     */
    private final List<Clockings> mClockingsValues;

    /**
     * Holds the position of the most recent sync tap. The list update after the database write
     * looks up the position of its own entry instead.
     */
    private int clickedPosition;
    /**
     * Used for string resources, the API client, the database, shared settings and analytics.
     */
    private Context mContext;


    public LocalClockAdapter(Context context, List<Clockings> items) {
        mContext = context;
        mClockingsValues = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sync_clocking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        holder.mItem = mClockingsValues.get(position);
        // The string resources are filled with the entry's times, and the result is rendered as
        // HTML.
        holder.mTxtClockIn.setText(Html.fromHtml(mContext.getString(R.string.sync_clock_in, holder.mItem.getTime_in())));
        holder.mTxtClockOut.setText(Html.fromHtml(mContext.getString(R.string.sync_clock_out, holder.mItem.getTime_out())));
        holder.mTxtClockDate.setText(holder.mItem.getCreated_at());

        // Status 2 or higher shows the red icon and "Not synced". Any lower status shows the green
        // icon and "Synced".
        if (holder.mItem.getStatus() >= 2) {
            holder.mImgClockStatus.setBackgroundResource(R.drawable.ic_alarm_off_red);
            holder.mBtnClockStatus.setBackgroundResource(R.drawable.bg_not_synced_status);
            holder.mBtnClockStatus.setText("Not synced");
        } else {
            holder.mImgClockStatus.setBackgroundResource(R.drawable.ic_alarm_on_green);
            holder.mBtnClockStatus.setBackgroundResource(R.drawable.bg_synced_status);
            holder.mBtnClockStatus.setText("Synced");
        }

        holder.mView.setOnTouchListener(this);
        // Runs on every bind, because recycled holders keep the click listener they were given
        // before.
        applyClickEvents(holder, position);
    }


    @Override
    public int getItemCount() {
        return mClockingsValues.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationZ", 16);
                anim.setDuration(150);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.start();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "translationZ", 0);
                anim2.setDuration(150);
                anim2.setInterpolator(new AccelerateInterpolator());
                anim2.start();
                break;
            }
        }
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_clock_in)
        TextView mTxtClockIn;
        @BindView(R.id.txt_clock_out)
        TextView mTxtClockOut;
        @BindView(R.id.txt_clock_date)
        TextView mTxtClockDate;
        @BindView(R.id.img_clock_status)
        ImageView mImgClockStatus;
        @BindView(R.id.btn_clock_status)
        TextView mBtnClockStatus;
        @BindView(R.id.pb_clock_loader)
        ProgressBar mLoader;

        final View mView;
        Clockings mItem;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mItem + "'";
        }
    }


    private void applyClickEvents(final ViewHolder holder, final int position) {
        // A row gets a sync click handler for any status other than 1; a synced row gets none,
        // also when its holder showed an unsynced row before.
        if (mClockingsValues.get(position).getStatus() != ConstantUtils.CLOCKING_SYNCED_WITH_SERVER) {

            // The lambda captures this bind's holder and position. They are used until the holder
            // is bound again.
            holder.mBtnClockStatus.setOnClickListener(v -> syncClocking(holder, position));
        } else {
            holder.mBtnClockStatus.setOnClickListener(null);
        }
    }


    @SuppressLint("CheckResult")
    private void syncClocking(ViewHolder holder, int position) {
        // The badge is hidden and the loader shown before the request. They are switched back
        // after the database update that follows a successful response, or on a failure.
        updateListItem(holder, position, View.GONE, View.VISIBLE);
        // The entry is read before the request starts. Later lookups use this object to find its
        // current position.
        Clockings clockings = mClockingsValues.get(position);

        String clocking_uuid = clockings.getClocking_uuid();
        // The time sent is the entry's date, a space, and its time out.
        String time_out = clockings.getCreated_at() + " " + clockings.getTime_out();

        clickedPosition = position;


        // Only the current connectivity is read, so one request is sent and no connectivity
        // listener stays registered. CONNECTED sends the clock-out request. Any other state ends
        // the stream with an error that reaches onFailedClockOut. Both callbacks run on the main
        // thread, where the row is updated.
        Observable.just(Connectivity.create(mContext))
                .flatMapSingle(connectivity -> {
                    // Any state other than CONNECTED, including connecting, takes the error
                    // branch.
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                        return AntsmsClient.getInstance(mContext).failedClockOutUser(clocking_uuid, time_out);
                    } else {
                        // The log call is posted to the main looper, because this lambda runs on
                        // the io scheduler.
                        new Handler(Looper.getMainLooper()).post(() -> Timber.e("check your network connection"));
                        // The supplier creates a new exception for each subscription.
                        // onFailedClockOut then logs its toString.
                        return Single.error(() -> new RuntimeException("not connected"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clocking -> onSuccessClockOut(clocking, clockings, holder),
                        throwable -> onFailedClockOut(throwable, clockings, holder));

    }


    /**
     * Saves the server response as JSON in shared settings. It also saves the clock-out time, on
     * the entry's date, converted from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd h:mm a", so 17:30:00
     * becomes 5:30 PM. After that, the local entry is marked synced.
     */
    private void onSuccessClockOut(Clocking clocking, Clockings localClockings, ViewHolder holder) {
        Gson gson = new Gson();
        String newUserClocking = gson.toJson(clocking);
        PreferenceUtils.saveSharedSetting(mContext, mContext.getString(R.string.antsms_user_company_clocking), newUserClocking);
        // The date comes from the local entry and the time comes from the server's response data.
        String clocked_out_datetime = TimeUtils.changeToCustomFormat(localClockings.getCreated_at() + " " + clocking.getData().getTimeOut(),
                "yyyy-MM-dd h:mm a", "yyyy-MM-dd HH:mm:ss");
        PreferenceUtils.saveSharedSetting(mContext, mContext.getString(R.string.isClockedOut), clocked_out_datetime);
        // The database write happens only after both settings are saved.
        updateClockOutToLocalStorage(localClockings, holder);
    }


    /**
     * Shows the badge again, so the entry can be synced once more, then turns the failure into a
     * message and logs it to Firebase Analytics under the key "massage". Throwables matched by
     * none of the checks log a null message.
     */
    private void onFailedClockOut(Throwable throwable, Clockings localClockings, ViewHolder holder) {
        String massage = null;
        throwable.printStackTrace();
        // The position is looked up again, because the list may have changed since the tap.
        updateListItem(holder, mClockingsValues.indexOf(localClockings), View.VISIBLE, View.GONE);

        // SocketTimeoutException is a subclass of IOException, so it must be checked first to get
        // the time-out message.
        if (throwable instanceof SocketTimeoutException) {
            massage = mContext.getString(R.string.time_out);
        } else if (throwable instanceof IOException) {
            massage = mContext.getString(R.string.internal_error);
        }



        // Any RuntimeException replaces the message chosen above with its own toString. For
        // example, the not-connected error from syncClocking is logged as
        // "java.lang.RuntimeException: not connected".
        if (throwable instanceof RuntimeException) {
            try {
                massage = throwable.toString();

            } catch (ClassCastException e) {
                massage = e.toString() + " and " + throwable.toString();
            }
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("massage", massage);
        mFirebaseAnalytics.logEvent("onFailedClockOut", bundle);
    }


    /**
     * Builds a new entry with the same id, uuid, times and creation date but synced status. The
     * original entry object is left unchanged, so indexOf can still find it after the write.
     */
    private void updateClockOutToLocalStorage(Clockings localClockings, ViewHolder holder) {
        String clockingId = localClockings.getClocking_uuid();
        String time_in = localClockings.getTime_in();
        String time_out = localClockings.getTime_out();
        String createdAt = localClockings.getCreated_at();
        int id = localClockings.getId();

        Clockings clockings = new Clockings();
        clockings.setId(id);
        clockings.setTime_in(time_in);
        clockings.setClocking_uuid(clockingId);
        clockings.setTime_out(time_out);
        clockings.setStatus(ConstantUtils.CLOCKING_SYNCED_WITH_SERVER);
        clockings.setCreated_at(createdAt);


        // The database update runs in doInBackground on a worker thread, and onPostExecute runs on
        // the main thread, where the list and views are changed.
        class updateClockOutAsyncTask extends AsyncTask<Void, Void, Clockings> {

            @Override
            protected Clockings doInBackground(Void... voids) {

                DatabaseClient
                        .getInstance(mContext)
                        .getAppDatabase()
                        .clockingsDao()
                        .update(clockings);
                return clockings;
            }

            @Override
            protected void onPostExecute(Clockings updatedClockings) {
                super.onPostExecute(updatedClockings);

                // The position is found again instead of using clickedPosition, because a later
                // tap may have overwritten that field.
                int position = mClockingsValues.indexOf(localClockings);
                // Replacing the entry makes the next bind show "Synced", and applyClickEvents then
                // removes the badge's click handler.
                mClockingsValues.set(position, clockings);
                updateListItem(holder, position, View.VISIBLE, View.GONE);
                notifyItemChanged(position);
            }
        }

        new updateClockOutAsyncTask().execute();
    }

    /**
     * Sets the visibilities directly on the holder and asks for the row to be bound again.
     * onBindViewHolder never sets these visibilities, so the values set here stay on the holder
     * through rebinds.
     */
    private void updateListItem(ViewHolder holder, int position, int btnVisibility, int loaderVisibility) {
        holder.mBtnClockStatus.setVisibility(btnVisibility);
        holder.mLoader.setVisibility(loaderVisibility);
        notifyItemChanged(position);
    }


}
