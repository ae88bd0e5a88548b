/*
 * Exercises IssueActivity under Robolectric against TestBackend. The tests log issues with a
 * gallery photo, a camera photo or none, report a gallery pick that has no file path, list and
 * search issues on the two tabs, and drop pending list work when the screen is destroyed. Photo
 * flows feed activity results by hand through ShadowActivity: first the pick or capture, then a
 * crop result carrying a bitmap under "data". Outcomes are read from the issues stored by
 * backend.server after waiting on the main looper. FileProvider's static root cache and RxJava's
 * global error handler are reset around tests, because both outlive a single test.
 */
package com.drarotix.myantsms.activities.issues;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

    @Rule public final TestBackend backend = new TestBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the roots it read first, but each test has its own files directory. */
    @Before @After
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Logs in, then builds the activity through resume with ALL_ISSUES choosing the opening tab.
     * These tests use 0 for the logging form and 1 for the lists.
     */
    private IssueActivity start(int tab) {
        backend.logIn(context);
        return Robolectric.buildActivity(IssueActivity.class,
                new Intent(context, IssueActivity.class).putExtra("ALL_ISSUES", tab)).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // A click may post work such as showing a dialog; idling the main looper runs it so the
        // next step sees the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assignToMe(Activity activity) {
        click(activity.findViewById(R.id.txt_assign_to));
        // The staff chooser is the latest dialog, an AppCompat AlertDialog. Clicking item 0 picks
        // the first staff entry, which the assertions below expect to be the logged-in user.
        ListView staff = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        staff.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsAnIssueWithAGalleryPhoto() throws Exception {
        IssueActivity activity = start(0);
        EditText description = activity.findViewById(R.id.txt_descriptions);

        click(activity.findViewById(R.id.btn_log_issue));
        // An empty description blocks the submit with a field error.
        assertEquals(activity.getString(R.string.error_required), description.getError().toString());

        description.setText("Door lock broken");
        assignToMe(activity);
        click(activity.findViewById(R.id.issue_image));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery));
        ShadowActivity shadow = shadowOf(activity);
        // The file only has to exist and be readable. Three bytes are enough, because the crop
        // result supplies the bitmap.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The first started-for-result intent is the gallery pick. Answering it with the file URI
        // leads to a crop request, which the second receiveResult answers with a 4x4 bitmap.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // icon_camera is gone once a picture has replaced the placeholder.
        assertEquals(View.GONE, activity.findViewById(R.id.icon_camera).getVisibility());

        click(activity.findViewById(R.id.btn_log_issue));
        // The form clears the description after a successful reply, so an empty field marks the
        // end of the submit.
        idleUntil(() -> description.getText().length() == 0);
        Map<String, Object> issue = backend.server.issues().get(0);
        // The test never picks an issue type, so "Equipment" is the one already selected.
        assertEquals("Equipment", issue.get("issue_name"));
        assertEquals("Door lock broken", issue.get("description"));
        // The first staff entry chosen in assignToMe is stored as the logged-in user's id.
        assertEquals(backend.server.userId(TestBackend.EMAIL), issue.get("user_assign_to"));
        assertNotNull(issue.get("image_url"));

        description.setText("Window cracked");
        assignToMe(activity);
        click(activity.findViewById(R.id.btn_log_issue));
        idleUntil(() -> backend.server.issues().size() == 2);
        // The photo from the first submit does not carry over after the form resets, so the second
        // issue has no image.
        assertNull(backend.server.issues().get(1).get("image_url"));
    }

    @Test
    public void asksForTheCameraAgainAfterARefusalThenLogsACameraPhoto() throws Exception {
        // With the rationale flag set, the activity treats the camera as refused before and asks
        // for it when it starts.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        IssueActivity activity = start(0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));
        // Granting afterwards lets the camera choice go ahead when it is tapped later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        ((EditText) activity.findViewById(R.id.txt_descriptions)).setText("Broken chair");
        assignToMe(activity);
        click(activity.findViewById(R.id.issue_image));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_camera));
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        // The capture intent carries a content URI for the camera to write into. With no camera
        // running, the test writes the bytes itself through the content resolver.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        // A capture result carries no data intent, so the activity must use the URI it handed out;
        // the crop intent's data confirms this.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(output, crop.getData());
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        click(activity.findViewById(R.id.btn_log_issue));
        idleUntil(() -> backend.server.issues().size() == 1);
        assertNotNull(backend.server.issues().get(0).get("image_url"));
    }

    @Test
    public void aGalleryPickWithoutAFilePathIsReportedNotACrash() throws Exception {
        IssueActivity activity = start(0);
        ((EditText) activity.findViewById(R.id.txt_descriptions)).setText("Leaking tap");
        assignToMe(activity);
        click(activity.findViewById(R.id.issue_image));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery));
        // A provider that serves the picture but has no data column, as some gallery apps do
        File picture = new File(context.getExternalFilesDir("Pictures"), "picked.jpg");
        // The empty file only needs to exist; getUriForFile maps it to a content URI under the
        // provider's configured root.
        new FileOutputStream(picture).close();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(context, "com.drarotix.myantsms.fileprovider", picture)));

        click(activity.findViewById(R.id.btn_log_issue));
        // The failure shows up as a fragment tagged "network error" instead of a crash, and
        // waiting for it is the whole assertion.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("network error") != null);
    }

    @Test
    public void logsAnIssueWithoutAPhoto() throws Exception {
        IssueActivity activity = start(0);
        ((EditText) activity.findViewById(R.id.txt_descriptions)).setText("No water");
        assignToMe(activity);

        click(activity.findViewById(R.id.btn_log_issue));
        idleUntil(() -> backend.server.issues().size() == 1);
        // With no picture chosen, the issue is stored without image_url.
        assertNull(backend.server.issues().get(0).get("image_url"));
    }

    /**
     * Wraps a string as a text/plain part, the form saveIssueLog takes for each field.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Returns the root view of the first fragment whose issue_type argument matches. Fragments
     * without arguments are skipped, and an unknown type fails the test with the type as its
     * message.
     */
    private static View page(IssueActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && type.equals(f.getArguments().getString("issue_type"))) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void listsMineAndAssignedToMeSearchesAndReviews() throws Exception {
        backend.logIn(context);
        String me = backend.server.userId(TestBackend.EMAIL);
        AntsmsClient client = AntsmsClient.getInstance(context);
        // One issue is assigned to the current user and one to another id. The "all" list then
        // holds both, and "my_issues" holds only the first.
        TestBackend.await(client.saveIssueLog(text("Door lock"), text("front door"), null, text(me)));
        TestBackend.await(client.saveIssueLog(text("Printer jam"), text("2nd floor"), null, text("someone-else")));
        // The list may be the first Picasso use of the process.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Nulling the static singleton makes every run start as that first use, whatever ran
        // earlier in the process.
        singleton.set(null, null);

        IssueActivity activity = start(1);
        View minePage = page(activity, "all");
        RecyclerView mine = minePage.findViewById(R.id.list);
        RecyclerView assigned = page(activity, "my_issues").findViewById(R.id.list);
        // Each tab sets its adapter only when its reply arrives, so both adapters being non-null
        // means both lists have loaded.
        idleUntil(() -> mine.getAdapter() != null && assigned.getAdapter() != null);
        assertEquals(2, mine.getAdapter().getItemCount());
        assertEquals(1, assigned.getAdapter().getItemCount());

        ((SearchView) minePage.findViewById(R.id.search)).setQuery("printer", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mine.getAdapter().getItemCount());

        // Tapping the remaining row must open a MaterialDialog titled for review.
        click(mine.findViewHolderForAdapterPosition(0).itemView);
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("Review Issue", ((MaterialDialog) review).getTitleView().getText().toString());
    }

    @Test
    public void leavingTheListsDropsTheirRequestsAndPendingRefresh() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // RxJava sends errors it cannot deliver to this global handler. Collecting them shows
        // whether any answer reached a disposed subscriber.
        RxJavaPlugins.setErrorHandler(errors::add);
        backend.logIn(context);
        // The stand-in answers under its own lock: holding it keeps the lists' answers back until the screen is gone.
        synchronized (backend.server) {
            ActivityController<IssueActivity> screen = Robolectric.buildActivity(IssueActivity.class,
                    new Intent(context, IssueActivity.class).putExtra("ALL_ISSUES", 1)).setup();
            SwipeRefreshLayout refresh = page(screen.get(), "all").findViewById(R.id.swipe_refresh_layout_recycler_view);
            // Calling the layout's listener directly adds a refresh request on top of the initial
            // loads.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            // The screen is destroyed while the lock is still held, so every request is still
            // unanswered when it goes.
            screen.pause().stop().destroy();
        }
        // Sleeping and idling in turns for about a second gives the backend thread time to answer
        // and runs anything it posts to the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Idling five seconds of main-looper time also runs any delayed task the refresh left
        // behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Collections.emptyList(), errors);
    }

    @After
    public void resetRxErrors() {
        // Restores RxJava's default handling so the collecting handler does not reach later tests.
        RxJavaPlugins.reset();
    }
}
