/*
 * Shows a list of user location records in a RecyclerView, one row per record with a start time,
 * an end time and an on-site or off-site icon. The footer base adapter asks this class for row
 * holders and passes them back for binding. The adapter keeps the list it was given, and
 * addMoreLocationTracks appends to that same list before redrawing. Each row takes its end time
 * from the record before it, so every row depends on list order. The adapter is also each row's
 * touch listener, lifting a pressed row and lowering it on release.
 */
package com.drarotix.myantsms.adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.adapters.footer.FooterLoaderAdapter;
import com.drarotix.myantsms.data.model.users.UserLocationTracks.UserLocationData;
import com.drarotix.myantsms.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class UserLocationTracksAdapter extends FooterLoaderAdapter<UserLocationData> implements View.OnTouchListener{

    /**
     * Held as passed in; addMoreLocationTracks appends to this same list object.
     */
    private final List<UserLocationData> mValues;
    private Context mContext;

    public UserLocationTracksAdapter(Context context, List<UserLocationData> items) {
        super(context);
        mContext = context;
        mValues = items;
    }

    @Override
    public int getItemCount() {
        if (mValues == null) return 0;

        return mValues.size();
    }

    @Override
    public long getMyAntsmsItemId(int position) {
        // Ids are just positions, so a record's id changes if records are inserted before it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder getMyAntsmsItemViewHolder(ViewGroup parent) {
        return new UserLocationViewHolder(mInflater.inflate(R.layout.fragment_history_details_list, parent, false));
    }

    @Override
    public void bindMyAntsmsViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof UserLocationViewHolder) {

            final UserLocationViewHolder viewHolder = (UserLocationViewHolder) holder;
            viewHolder.mItem = mValues.get(position);
            String time_start, time_end;
            // Row 0 has no earlier record, so its start and end are the same time. For position n
            // the end is record n-1's created_at: with record 0 at 10:30 and record 1 at 10:00,
            // row 1 shows 10:00 to 10:30.
            if(position == 0){
                time_start = mValues.get(position).getCreatedAt();
                time_end = mValues.get(position).getCreatedAt();
            }else {
                time_start = mValues.get(position).getCreatedAt();
                time_end = mValues.get(position - 1).getCreatedAt();
            }

            // Both times use a 12-hour pattern with an AM/PM marker in the device locale, e.g.
            // 02:05 PM.
            viewHolder.mTimeStartView.setText(new SimpleDateFormat("hh:mm a", Locale.getDefault())
                    .format(PreferenceUtils.fromISO8601UTC(time_start)));
            viewHolder.mTimeEndView.setText(new SimpleDateFormat("hh:mm a", Locale.getDefault())
                    .format(PreferenceUtils.fromISO8601UTC(time_end)));

            //item status
            if(viewHolder.mItem != null){


                // The radius string is divided by 1000 to compare with the kilometre distance, so
                // "250" gives 0.25 km. A missing radius falls back to 0.15 km.
                double safeRadiusKm;
                if(viewHolder.mItem.getWorkstationRadiusConsidered() != null)
                    safeRadiusKm = (Float.parseFloat(viewHolder.mItem.getWorkstationRadiusConsidered()) / 1000);
                else
                    safeRadiusKm = 0.15;
                // Strictly greater, so a point exactly on the radius counts as on site. With a
                // 0.25 km radius and 0.3 km distance the row is off-site.
                boolean offSite = (getLocationInKm(viewHolder.mItem) > safeRadiusKm);


                if(offSite){
                    viewHolder.mImageLocationStatusView.setImageResource(R.drawable.ic_office_out);
                }else {
                    viewHolder.mImageLocationStatusView.setImageResource(R.drawable.ic_office_in);
                }
            }

            applyClickEvents(viewHolder, position);
            viewHolder.mView.setOnTouchListener(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A press animates translationZ up to 16 over 150 ms, decelerating. Release or cancel
        // brings it back to 0, accelerating.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationZ", 16);
                anim.setDuration(150);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                anim = ObjectAnimator.ofFloat(view, "translationZ", 0);
                anim.setDuration(150);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.start();
                break;
        }
        // Returning false leaves the event unconsumed, so the row's click listener still receives
        // it.
        return false;
    }


    /**
     * Redraws every row, because the first appended row takes its end time from the previously
     * last record.
     */
    public void addMoreLocationTracks(List<UserLocationData> userLocationData) {
        mValues.addAll(userLocationData);
        notifyDataSetChanged();
    }

    /**
     * The three view fields are filled by ButterKnife.bind in the constructor, and mItem is
     * replaced on every bind.
     */
    public class UserLocationViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        UserLocationData mItem;

        @BindView(R.id.img_location_status)
        ImageView mImageLocationStatusView;

        @BindView(R.id.txt_time_start)
        TextView mTimeStartView;

        @BindView(R.id.txt_time_end)
        TextView mTimeEndView;

        UserLocationViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            mView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTimeStartView.getText() + "'";
        }
    }

    /**
     * Parses the four coordinate strings; a missing or non-numeric value makes the parse throw.
     * Location.distanceTo returns metres, which are divided by 1000 to give kilometres.
     */
    private float getLocationInKm(UserLocationData locationStatus) {
        Location locationA = new Location("user");
        locationA.setLatitude(Double.parseDouble(locationStatus.getUserLatitude()));
        locationA.setLongitude(Double.parseDouble(locationStatus.getUserLongitude()));
        Location locationB = new Location("workstation");
        locationB.setLatitude(Double.parseDouble(locationStatus.getWorkstationLatitude()));
        locationB.setLongitude(Double.parseDouble(locationStatus.getWorkstationLongitude()));
        return locationB.distanceTo(locationA)/1000;
    }

    private void applyClickEvents(UserLocationViewHolder holder, final int position) {
        holder.mView.setOnClickListener(view -> {

        });
    }
}
