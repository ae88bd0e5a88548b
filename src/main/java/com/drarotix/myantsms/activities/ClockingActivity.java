/*
 * Shows stored clocking records in a vertical list that is loaded from the local database off the
 * main thread. onCreate binds the RecyclerView, sets up the toolbar with an up arrow and a
 * floating button, then calls getLocalClocking. The Refresh menu item calls getLocalClocking
 * again. Each load builds a fresh LocalClockAdapter from the query result and sets it on the list
 * once control is back on the main thread. The floating button and the Settings item only show
 * messages.
 */
package com.drarotix.myantsms.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.adapters.LocalClockAdapter;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class ClockingActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate through ClockingActivity_ViewBinding, so it is null
     * before that call.
     */
    @BindView(R.id.rv_clocking)
    RecyclerView rvClocking;

    /**
     * Replaced with a new instance on every load rather than updated in place.
     */
    private LocalClockAdapter localClockAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clocking);
        // Must run after setContentView, because binding looks up rv_clocking in the inflated
        // layout and fails if it is absent.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> syncClocking(view));

        // Vertical and not reversed, so the first record in the query result sits at the top of
        // the list.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        rvClocking.setLayoutManager(layoutManager);

        getLocalClocking();

    }

    /**
     * Only shows a Snackbar anchored to the tapped view; nothing is read, written or sent.
     */
    private void syncClocking(View view){
        Snackbar.make(view, "Syncing Clocking...", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.syn_clocking, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                Toast.makeText(this, "Settings selected", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_refresh:
               Toast.makeText(this, "Refresh selected", Toast.LENGTH_SHORT).show();
               // Starts a new background query; the list keeps its old adapter until that query
               // returns and a new one is set.
               getLocalClocking();
                // Reload content
                break;
            case android.R.id.home:
                // Left unconsumed, so AppCompatActivity navigates up to the manifest's parent.
                return super.onOptionsItemSelected(item);
        }

        // Returns true for every other item, so ids matching no case are still consumed here.
        return true;

    }

    private void getLocalClocking() {

        // Declared as a local class so its callbacks can reach the activity's fields and context;
        // each call to getLocalClocking creates and runs one new task.
        class getAllClocking extends AsyncTask<Void, Void, List<Clockings>> {

            @Override
            protected List<Clockings> doInBackground(Void... voids) {
                // Runs on the AsyncTask background thread, which keeps the database query off the
                // main thread.
                return DatabaseClient
                        .getInstance(getApplicationContext())
                        .getAppDatabase()
                        .clockingsDao()
                        .getAll();
            }

            @Override
            protected void onPostExecute(List<Clockings> clockingList) {
                super.onPostExecute(clockingList);
                localClockAdapter = new LocalClockAdapter(ClockingActivity.this, clockingList);
                localClockAdapter.notifyDataSetChanged();
                rvClocking.addItemDecoration(new DividerItemDecoration(ClockingActivity.this,
                        DividerItemDecoration.VERTICAL));
                rvClocking.setAdapter(localClockAdapter);
            }
        }

        new getAllClocking().execute();
    }

}
