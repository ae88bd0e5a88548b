/*
 * Shows leave records in a pager of three LeaveListFragment pages (pending, approved, rejected),
 * each built with a status string, with tabs bound to the pager. The activity is each fragment's
 * interaction listener, so a tapped LeaveData comes back through onListFragmentInteraction and is
 * shown in a dialog.
 */
package com.drarotix.myantsms.activities.leave;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.issues.IssueActivity.ViewPagerAdapter;
import com.drarotix.myantsms.data.model.leaves.LeaveData;
import com.drarotix.myantsms.fragments.leave.LeaveListFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The leave lists by status, one tab each. The "ALL_LEAVE" extra picks the opening tab: 0 pending,
 * 1 approved, 2 rejected.
 */
public class LeaveActivity extends AppCompatActivity implements LeaveListFragment.OnListFragmentInteractionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        Toolbar toolbar = findViewById(R.id.leave_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.leave_viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The addFrag order fixes the page indexes that the ALL_LEAVE extra refers to, so
        // reordering these lines changes which list an index opens.
        adapter.addFrag(LeaveListFragment.newInstance(1, "pending"), "PENDING");
        adapter.addFrag(LeaveListFragment.newInstance(1, "approved"), "APPROVED");
        adapter.addFrag(LeaveListFragment.newInstance(1, "rejected"), "REJECTED");
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.leave_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after the adapter and tabs are set, so the selected tab follows the page. A missing
        // extra opens index 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("ALL_LEAVE", 0));
    }

    @Override
    public void onListFragmentInteraction(LeaveData item) {
        // Only displays the record. The five values fill the leave_shown string in this order:
        // days, start, end, status, reason. The Ok button just closes the dialog.
        new MaterialDialog.Builder(this)
                .title("Leave")
                .titleGravity(GravityEnum.CENTER)
                .content(getString(R.string.leave_shown, item.getLeaveDays(), item.getLeaveStart(),
                        item.getLeaveEnds(), item.getLeaveStatus(), item.getLeaveReason()))
                .negativeText("Ok")
                .show();
    }
}
