/*
 * Drives AntsmsClient and the PreferenceUtils and InitialPreferences helpers against the
 * TestBackend rule. The backend is seeded with the sample data plus an open clocking for the test
 * email dated yesterday. Every call is made blocking (blockingFirst, blockingGet or
 * TestBackend.await), so each result is in hand before the next step. The tests cover the token
 * requirement and login, clocking in and out including closing yesterday's open clocking, the two
 * status pings, GET answers served again after the server stops, and the stored session's round
 * trip and its removal on disconnect.
 */
package com.drarotix.myantsms.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.InitialPreferences;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.time.LocalDate;
import java.util.Date;

import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class AntsmsClientTest {

    /**
     * Computed once when the class loads, so the seeded clocking and the failed clock-out below
     * use the same date.
     */
    private static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);

    /**
     * The extra seeded clocking has a time-in but a null time-out, which makes it the open entry
     * that failedClockOutUser later closes.
     */
    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample()
            .clocking(TestBackend.EMAIL, YESTERDAY, "08:00:00", null));

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Test
    public void tokenThenBearerHeaderThenUserAndInvitation() {
        // Before logIn there is no token, so the first request is refused with HTTP 401, which
        // blockingFirst rethrows as an HttpException.
        HttpException noToken = assertThrows(HttpException.class,
                () -> AntsmsClient.getInstance(context).getCurrentlyUser().blockingFirst());
        assertEquals(401, noToken.code());

        // After logIn, the stored user id equals the server's id for the test email.
        CurrentUser user = backend.logIn(context);
        assertEquals(TestBackend.EMAIL, user.getData().getEmail());
        assertEquals(backend.server.userId(TestBackend.EMAIL), PreferenceUtils.getUserId(context));
        // The first invitation's owner points at the seeded company.
        assertEquals(backend.server.companyId(), TestBackend.await(InitialPreferences.getUserInvitation(context))
                .getData().get(0).getOwner().getCompany().getCompanyId());
    }

    @Test
    public void clockInThenOutAndFailedClockOut() {
        backend.logIn(context);
        AntsmsClient client = AntsmsClient.getInstance(context);
        // A new clock-in comes back with 00:00:00 as its time out, the value of an open clocking.
        // Clocking out by its id must replace that value.
        Clocking in = client.clockInUser(DateFormat.getTimeInstance().format(new Date()), false).blockingFirst();
        assertEquals("00:00:00", in.getData().getTimeOut());
        assertNotNull(PreferenceUtils.fromISO8601UTC(in.getData().getCreatedAt()));
        assertNotEquals("00:00:00", client.clockOutUser(in.getData().getId()).blockingGet().getData().getTimeOut());

        // Index 0 is the open clocking seeded for yesterday.
        String open = (String) backend.server.clockings(TestBackend.EMAIL).get(0).get("id");
        // failedClockOutUser takes the clocking id and a full date-time, and the time part,
        // 17:30:00, becomes the time out.
        assertEquals("17:30:00", client.failedClockOutUser(open, YESTERDAY + " 17:30:00").blockingGet()
                .getData().getTimeOut());
    }

    @Test
    public void statusPingsEmitTheirAnswerThroughOperators() {
        backend.logIn(context);
        AntsmsClient client = AntsmsClient.getInstance(context);
        String id = PreferenceUtils.getUserId(context);
        // observeOn(Schedulers.single()) delivers each answer on another thread before
        // blockingFirst takes it. Both pings reach the server, so it records two.
        assertNotNull(client.pingServer(id, "1.5", "2.5", 36.8172, -1.2864, true).observeOn(Schedulers.single()).blockingFirst());
        assertNotNull(client.pingServerFireBase(id, "1.5", "2.5", 36.8172, -1.2864, true).observeOn(Schedulers.single()).blockingFirst());
        assertEquals(2, backend.server.pings(TestBackend.EMAIL).size());
    }

    @Test
    public void repeatedGetIsAnsweredFromCacheWithServerStopped() {
        backend.logIn(context);
        AntsmsClient client = AntsmsClient.getInstance(context);
        // The second call runs with the server stopped and must return the same body as the first,
        // so it is answered from the client's cache.
        String first = gson.toJson(client.getLeavesBy("pending").blockingFirst());
        backend.server.stop();
        assertEquals(first, gson.toJson(client.getLeavesBy("pending").blockingFirst()));
    }

    @Test
    public void storedSessionRoundTripsThroughPreferenceUtils() {
        CurrentUser user = backend.logIn(context);
        // The company and shift ids are stored before the InitialPreferences calls that look them
        // up.
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_company_id), backend.server.companyId());
        PreferenceUtils.saveSharedSetting(context, "shiftId", backend.server.shiftId());
        Address address = TestBackend.await(InitialPreferences.getCompanyAddress(context));
        SingleShift shift = TestBackend.await(InitialPreferences.getUserShift(context));
        Clocking clocking = AntsmsClient.getInstance(context).clockInUser(DateFormat.getTimeInstance().format(new Date()), false)
                .blockingFirst();
        // Each object is stored as its Gson JSON, and the getters below must read it back to
        // identical JSON.
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.antsms_user_company_address), gson.toJson(address));
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.antsms_user_company_shift), gson.toJson(shift));
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.antsms_user_company_clocking), gson.toJson(clocking));

        assertEquals(gson.toJson(user), gson.toJson(PreferenceUtils.getUserLoggedIn(context)));
        assertEquals(gson.toJson(address), gson.toJson(PreferenceUtils.getCompanyAddress(context)));
        assertEquals(gson.toJson(shift), gson.toJson(PreferenceUtils.getUserShift(context)));
        assertEquals(gson.toJson(clocking), gson.toJson(PreferenceUtils.getUserClocking(context)));
        // The shift's clock-in and late-time strings must parse with PreferenceUtils' own formats.
        assertNotNull(PreferenceUtils.getTimeFormat(shift.getData().getClockIn()));
        assertNotNull(PreferenceUtils.fromISO8601UTC(shift.getData().getTimeConsideredLate()));

        // Disconnecting clears the whole session: both user getters return null and the company id
        // falls back to an empty string.
        PreferenceUtils.disconnectFromAntsms(context);
        assertNull(PreferenceUtils.getAntsmsLoggedInUser(context));
        assertNull(PreferenceUtils.getUserLoggedIn(context));
        assertEquals("", PreferenceUtils.getCompanyId(context));
    }
}
