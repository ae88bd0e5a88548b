/*
 * Checks UserWorkStationMapActivity against the TestBackend rule, with a GPS reading simulated
 * before the screen opens so a last known position is already there. The map comes through
 * getMapAsync into a one-element array and is polled with idleUntil until the expected circles and
 * markers are drawn. The first test runs from the permission request, through granting it, to the
 * company circle, the user's marker and the position published under the staff location node in
 * Firebase. The second test starts with permission granted and checks that location updates stop
 * on destroy. The third only checks that UserDeleteStationMapActivity shows the same user header.
 */
package com.drarotix.myantsms.activities.workstation;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserWorkStationMapActivityTest {
    @Rule public final TestBackend backend = new TestBackend();
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void asksForLocationThenShowsAndPublishesThePositionAndDrawsTheCompanyCircle() throws Exception {
        backend.logIn(context);
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_company_id), backend.server.companyId());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-1.2866);
        fix.setLongitude(36.8175);
        fix.setTime(System.currentTimeMillis());
        // The reading is simulated before the activity exists, so the location manager already
        // holds it when the screen asks.
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix);

        UserWorkStationMapActivity activity = Robolectric.setupActivity(UserWorkStationMapActivity.class);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        // No permission is granted beforehand, so setup must request exactly fine location and
        // nothing else.
        assertEquals(Arrays.asList(fine), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // First one second of looper time, then a wait until the private currentUserData field,
        // read by reflection, is loaded. Only after that is the permission result delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> ReflectionHelpers.getField(activity, "currentUserData") != null);
        // The permission is granted in the shadow before the callback, so any permission check
        // made inside onRequestPermissionsResult sees it granted. 1393 is passed as the request
        // code.
        shadowOf(context).grantPermissions(fine);
        activity.onRequestPermissionsResult(1393, fine, new int[]{PackageManager.PERMISSION_GRANTED});

        // A one-element array lets the getMapAsync lambda hand the map out to the test.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The wait needs one circle and two markers. The user's marker is picked out by its
        // snippet below.
        idleUntil(() -> map[0] != null && map[0].getCircles().size() == 1 && map[0].getMarkers().size() == 2);
        // The circle radius is 200 m, the sample company's work radius, checked to within 0.01.
        assertEquals(200.0, map[0].getCircles().get(0).getRadius(), 0.01);
        Marker me = map[0].getMarkers().stream().filter(m -> "You are here".equals(m.getSnippet())).findFirst().get();
        assertEquals("Sam Staff", me.getTitle());
        assertEquals(fix.getLatitude(), me.getPosition().latitude, 1e-9);

        // The listener is attached only after the screen has published. onChildAdded still fires
        // for children already stored once the looper is idled, so published collects the stored
        // positions keyed by user id.
        Map<String, Object> published = new HashMap<>();
        FirebaseDatabase.getInstance().getReference("MyAntsms_staff_location").addChildEventListener(new ChildEventListener() {
            @Override public void onChildAdded(DataSnapshot snapshot) {
                published.put(snapshot.getKey(), snapshot.getValue());
            }
            @Override public void onChildChanged(DataSnapshot snapshot) {}
            @Override public void onChildRemoved(DataSnapshot snapshot) {}
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The stored value is a map whose l entry holds the simulated latitude and then its
        // longitude.
        assertEquals("{l=[-1.2866, 36.8175]}", String.valueOf(published.get(backend.server.userId(TestBackend.EMAIL))));
    }

    @Test
    public void opensWithLocationAllowedAndStopsItsUpdatesWhenLeft() throws Exception {
        backend.logIn(context);
        // Permission is granted before setup, so no request is made and location updates start
        // during setup itself.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager locations = shadowOf(context.getSystemService(LocationManager.class));
        locations.simulateLocation(fix);

        ActivityController<UserWorkStationMapActivity> screen = Robolectric.buildActivity(UserWorkStationMapActivity.class).setup();
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) screen.get().getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The user's marker only appears once a reading has been delivered, so waiting for it
        // shows that updates are running.
        idleUntil(() -> map[0] != null && map[0].getMarkers().stream().anyMatch(m -> "You are here".equals(m.getSnippet())));
        // Location updates are registered while the screen is open and must all be removed once it
        // goes through pause, stop and destroy.
        assertFalse(locations.getLocationUpdateListeners().isEmpty());
        screen.pause().stop().destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theDeleteStationMapIsTheSameScreen() {
        backend.logIn(context);
        // Only the logged-in user's name in the header is compared.
        UserDeleteStationMapActivity activity = Robolectric.setupActivity(UserDeleteStationMapActivity.class);
        assertEquals("Sam Staff", ((TextView) activity.findViewById(R.id.txt_map_user_name)).getText().toString());
    }
}
