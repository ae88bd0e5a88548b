/*
 * Opens ReportsAnalyticsActivity as the signed-in sample user, whose one seeded clocking falls on
 * the first day of the current month. It checks the month card, a refresh that installs a new
 * adapter, and logout after a rejected token. The @Before login runs after the backend rule has
 * started the server. The @After method resets RxJava's global error handler, which one test
 * replaces.
 */
package com.drarotix.myantsms.activities.analytics;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportsAnalyticsActivityTest {

    /**
     * Using the first of the month keeps the seeded clocking inside the current month's report,
     * whatever today's date is.
     */
    private static final LocalDate FIRST = LocalDate.now().withDayOfMonth(1);

    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample()
            .clocking(TestBackend.EMAIL, FIRST, "08:00:00", "17:00:00"));

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        backend.logIn(context);
    }

    @Test
    public void showsTheMonthsCard() throws Exception {
        ReportsAnalyticsActivity activity = Robolectric.buildActivity(ReportsAnalyticsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvAnalytics);
        idleUntil(() -> list.getChildCount() == 1);

        assertEquals("Sam Staff", ((TextView) activity.findViewById(R.id.txt_map_user_name)).getText().toString());
        // The range runs from 1 to the month's last day in dd/MM/yyyy; for a 30-day month the text
        // starts "1 - 30/" followed by the month and year.
        assertEquals("1 - " + FIRST.withDayOfMonth(FIRST.lengthOfMonth()).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_date_month)).getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.txt_rank_position)).getText().toString());
    }

    @After
    public void resetRxErrors() {
        RxJavaPlugins.reset();
    }

    @Test
    public void refreshLoadsAgainWithTheOneSnapHelper() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Errors that reach RxJava's global handler, such as those delivered after disposal, are
        // collected so the test can require that there are none after the reload.
        RxJavaPlugins.setErrorHandler(errors::add);
        ReportsAnalyticsActivity activity = Robolectric.buildActivity(ReportsAnalyticsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvAnalytics);
        idleUntil(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> first = list.getAdapter();

        activity.findViewById(R.id.btn_refresh_analytics).performClick();
        // Comparing the adapters by identity shows that the refresh replaced the adapter rather
        // than rebinding the old one.
        idleUntil(() -> list.getAdapter() != first);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void unauthorizedLogsOut() throws Exception {
        // An unknown token is saved after login, and the client singleton is dropped so that the
        // next client is built with that token.
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.antsms_token), "expired");
        AntsmsClient.deleteAntsmsInstance();

        Robolectric.buildActivity(ReportsAnalyticsActivity.class).setup();
        // getUserLoggedIn becoming null shows that the unauthorized answer cleared the saved user.
        idleUntil(() -> PreferenceUtils.getUserLoggedIn(context) == null);
    }
}
