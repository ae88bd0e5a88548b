/*
 * Shows a map with the logged-in user's live position and the company's work-site boundary, and
 * publishes each position fix to a GeoFire store under the user's id. onCreate starts three
 * independent flows. The map is requested asynchronously, and onMapReady draws the company circle
 * from a cached address or fetches it. Location permission and Play services are checked before a
 * GoogleApiClient is built, whose onConnected reads the last location and starts periodic updates.
 * After a delay, the user and company are fetched into currentUserData and companyData, which the
 * other flows read and replace with defaults while they are still null.
 */
package com.drarotix.myantsms.activities.workstation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.address.AddressData;
import com.drarotix.myantsms.data.model.company.CompanyData;
import com.drarotix.myantsms.data.model.company.staffCompany;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.model.users.current.CurrentUserData;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

/**
 * Acts as its own map callback, Play services connection listener and fused location listener, so
 * each of those results comes back into this instance.
 */
public class UserWorkStationMapActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {


    private static final String TAG = "UserDutyStationMap";
    /**
     * Request code sent with the fine-location request in onLocationPermissionClicked;
     * onRequestPermissionsResult acts only on results carrying it.
     */
    private static final int MY_PERMISSION_CODE = 1393;

    /**
     * Request code given to the Play services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 25593;
    /**
     * Holds the subscriptions from getCurrentUser, getUserCompany and getCompanyAddress, disposed in
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Writes position fixes under the user's key into the database node that ref points at.
     */
    GeoFire geoFire;
    /**
     * The user's own marker, removed before each new position fix adds a replacement.
     */
    Marker mCurrentLocation;
    /**
     * The company marker, replaced each time getCompanyAddress receives a non-empty address.
     */
    Marker mCompanyLocation;
    DatabaseReference ref;
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private LocationRequest mLocationRequest;
    /**
     * Set only by getCurrentUser; it stays null when that request fails.
     */
    private CurrentUserData currentUserData;
    /**
     * Set only by getUserCompany; until then the company marker title uses a fixed label.
     */
    private CompanyData companyData;
    /**
     * Read once in onCreate and used as the lookup key in getCompanyAddress.
     */
    private String companyId;
    /**
     * These three views are assigned by ButterKnife.bind in onCreate and filled by
     * setProfileToView.
     */
    @BindView(R.id.txt_map_user_email)
    TextView _userEmail;
    @BindView(R.id.img_map_user_profile)
    ImageView _userImage;
    @BindView(R.id.txt_map_user_name)
    TextView _userName;

    /**
     * Address list from the latest server response; only its first entry is drawn.
     */
    private List<AddressData> addressData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.duty_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // Returns at once; the map arrives later in onMapReady, so mMap stays null until then.
        mapFragment.getMapAsync(this);

        ref = FirebaseDatabase.getInstance().getReference(ConstantUtils.MY_ANTSMS_FIRE_BASE_DATABASE_REF);
        // GeoFire keeps its location entries under ref.
        geoFire = new GeoFire(ref);

        companyId = PreferenceUtils.getCompanyId(this);

        // The user and company requests start only after ConstantUtils.SPLASH_DISPLAY_LENGTH has
        // passed, so a position fix arriving sooner is published without the server user data.
        new Handler().postDelayed(() -> {
            getUserCompany();
            getCurrentUser();
        }, ConstantUtils.SPLASH_DISPLAY_LENGTH);

        // Leads either to the permission request or to the Play services client, and both paths
        // end in displayLocation once connected.
        setUpLocation();
        setProfileToView();
    }

    /**
     * Fills the header from the user saved in preferences rather than from the server response, so
     * it needs no network round trip.
     */
    private void setProfileToView() {
        CurrentUser currentUser = PreferenceUtils.getUserLoggedIn(this);
        if (currentUser != null) {
            _userEmail.setText(currentUser.getData().getEmail());
            _userName.setText(currentUser.getData().getName());
            Picasso.with(this).load(currentUser.getData().getProfileUrl()).into(_userImage);
        } else {
            Toast.makeText(this, "error: no user details", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every start, so besides the delayed call in onCreate the company is fetched again
     * whenever the activity returns to view; the last response to arrive sets companyData.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getUserCompany();
    }

    //Handle runtime permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == MY_PERMISSION_CODE) {
            // Only the first result is checked, because onLocationPermissionClicked asks for a
            // single permission; a denial leaves location off until the activity is created again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Same start-up sequence as the granted branch of setUpLocation.
                if (checkPlayServices()) {
                    //Init Google Play Service
                    buildGoogleApiClient();
                    createLocationRequest();
                    displayLocation();
                }
            }
        }
    }

    /**
     * Permission is requested only when neither coarse nor fine access is held; with either one,
     * the client is built straight away.
     */
    private void setUpLocation() {
        //Check Permission
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //Request Runtime permission
            onLocationPermissionClicked();
        } else {
            // A false result means an error dialog was shown or the activity is finishing.
            if (checkPlayServices()) {
                //Init Google Play Service
                buildGoogleApiClient();
                createLocationRequest();
                displayLocation();
            }
        }


    }


    /**
     * Asks for fine location only; the answer comes back to onRequestPermissionsResult tagged with
     * MY_PERMISSION_CODE.
     */
    public void onLocationPermissionClicked() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                MY_PERMISSION_CODE);
    }

    /**
     * Called from setup, from onConnected and on every location update. Until the client is
     * connected it does nothing, as onConnected calls it again. When no last location is
     * available it only logs.
     */
    private void displayLocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!mGoogleApiClient.isConnected()) {
            return;
        }
        // The fused provider's last fix is read even when called from onLocationChanged, so it
        // replaces the location just stored there.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            final double latitude = mLastLocation.getLatitude();
            final double longitude = mLastLocation.getLongitude();
            final String mUserName;
            final String mUuid;
            // currentUserData is filled asynchronously by getCurrentUser. Until then the marker title
            // is "me" and the GeoFire key is the stored preference id.
            if (currentUserData != null) {
                mUserName = currentUserData.getName();
            } else {
                mUserName = "me";
            }
            if (currentUserData != null) {
                mUuid = currentUserData.getId();
            } else {
                mUuid = PreferenceUtils.getUserId(this);
            }
            //Update to Firebase
            geoFire.setLocation(mUuid, new GeoLocation(latitude, longitude), (key, error) -> {
                //Add Marker
                if (mCurrentLocation != null)
                    mCurrentLocation.remove(); //remove already marker

                // Only one map-loaded callback is held, so a later fix that registers its own
                // replaces this one if it has not run yet.
                mMap.setOnMapLoadedCallback(() -> {

                    LatLng customMarkerLocationOne = new LatLng(latitude, longitude);
                    // The icon is a bitmap rendered by createCustomMarker with the user's photo.
                    mCurrentLocation = mMap.addMarker(new MarkerOptions()
                            .position(customMarkerLocationOne)
                            .title(mUserName)
                            .snippet("You are here")
                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(UserWorkStationMapActivity.this, "user"))));


                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(customMarkerLocationOne);
                });


                // The camera animates to the fix at zoom 16 once the GeoFire write completes,
                // whatever the error argument holds.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16.0f));

            });
            // The write is asynchronous, so this log normally appears before the completion
            // callback runs.
            Timber.e("Your location was changed: %f / %f ", latitude, longitude);

        } else {
            Timber.e("Can not get your location");
        }
    }


    /**
     * Runs the request on the io scheduler and delivers on the main thread, so currentUserData is
     * written only on the UI thread, where displayLocation reads it. A failure is only logged and
     * leaves the field unchanged.
     */
    private void getCurrentUser() {
        //Getting currently logged in user
        disposables.add(AntsmsClient.getInstance(this).getCurrentlyUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CurrentUser>() {

                    @Override
                    public void onNext(@NonNull CurrentUser currentUser) {
                        if (currentUser != null) {
                            currentUserData = currentUser.getData();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Timber.e("onError: %s", e.getLocalizedMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    /**
     * Skips the request when no user id is stored. Otherwise companyData is set on the main thread
     * and later read for the company marker title. Errors only log and keep any earlier
     * companyData.
     */
    public void getUserCompany() {
        String userId = PreferenceUtils.getUserId(this);
        if (userId != null) {
            disposables.add(AntsmsClient.getInstance(this).getUserCompany(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<staffCompany>() {
                        @Override
                        public void onNext(@NonNull staffCompany staffCompany) {
                            if (staffCompany != null) {
                                companyData = staffCompany.getData();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.e(TAG, String.format("onError: %s", e.getLocalizedMessage()));
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }
    }

    /**
     * Updates come about every UPDATE_INTERVAL_IN_MILLISECONDS, no faster than
     * FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS, and only after the device has moved at least
     * DISPLACEMENT metres, so a stationary user gets no new fixes.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(ConstantUtils.UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(ConstantUtils.FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(ConstantUtils.DISPLACEMENT);

    }

    private void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect returns before the connection is made; onConnected arrives later on the main
        // thread, after createLocationRequest has set the mLocationRequest that
        // startLocationUpdates needs.
        mGoogleApiClient.connect();
    }

    /**
     * Returns true only when Play services reports SUCCESS. A recoverable problem shows the
     * resolution dialog, and any other ends the activity after a toast. Both failures return
     * false, so the client is never built.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toasty.error(this, "This device is not supported", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Set first, because both branches below, and later position fixes, draw on it.
        mMap = googleMap;

        Address address = PreferenceUtils.getCompanyAddress(this);
        // Without a cached address, the address is fetched, and that response also places the
        // company marker and moves the camera.
        if (address == null) {
            getCompanyAddress();
        } else {
            // Assumes the cached list has at least one entry; only the first address is used.
            AddressData companyAddress = address.getData().get(0);
            LatLng companyLocation = new LatLng(companyAddress.getLocation().getLat(), companyAddress.getLocation().getLng());
            // The cached branch draws only the boundary circle, sized by the address radius in
            // metres.
            float companyBoundaries = (float) companyAddress.getRadius();
            //Adding Radius for company boundary
            mMap.addCircle(new CircleOptions()
                    .center(companyLocation)
                    .radius(companyBoundaries)
                    .strokeColor(Color.BLUE)
                    .fillColor(0x220000FF)
                    .strokeWidth(5.0f)
            );

            if (mCompanyLocation != null)
                mCompanyLocation.remove(); //remove already marker

            if (companyData != null) {
                companyData.getCompanyName();
            }

            if (companyData != null) {
                companyData.getCompanyWebsite();
            }
        }


    }


    /**
     * Fetches the address for companyId and, on the main thread, draws the boundary circle,
     * replaces the company marker and moves the camera there at zoom 16.
     */
    private void getCompanyAddress() {
        AntsmsClient.deleteAntsmsInstance();
        disposables.add(AntsmsClient.getInstance(this)
                .getCompanyAddress(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Address>() {
                    @Override
                    public void onNext(@NonNull Address address) {
                        // An empty list shows an error toast and draws nothing.
                        if (!address.getData().isEmpty()) {
                            addressData = address.getData();
                            AddressData companyAddress = addressData.get(0);
                            LatLng companyLocation = new LatLng(companyAddress.getLocation().getLat(), companyAddress.getLocation().getLng());

                            // CircleOptions takes the radius in metres, as the address gives it.
                            double companyBoundaries = companyAddress.getRadius();
                            //Adding Radius for company boundary
                            mMap.addCircle(new CircleOptions()
                                    .center(companyLocation)
                                    .radius(companyBoundaries)
                                    .strokeColor(Color.BLUE)
                                    .fillColor(0x220000FF)
                                    .strokeWidth(5.0f)
                            );

                            if (mCompanyLocation != null)
                                mCompanyLocation.remove(); //remove already marker

                            String mCompanyName;
                            // companyData comes from a separate request that may not have arrived
                            // yet, so the title falls back to a fixed label.
                            if (companyData == null) {
                                mCompanyName = " Company Location";
                            } else {
                                mCompanyName = companyData.getCompanyName();
                            }

                            MarkerOptions customMarkerLocationOfCompany =
                                    new MarkerOptions()
                                            .position(companyLocation)
                                            .title(mCompanyName);
                            mCompanyLocation = mMap.addMarker((customMarkerLocationOfCompany));


                            // moveCamera jumps without animation; a later user fix animates the
                            // camera to the user instead, so whichever comes last decides the
                            // view.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(companyLocation.latitude, companyLocation.longitude), 16.0f));

                        } else {
                            Toasty.error(UserWorkStationMapActivity.this, "No Address found", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A failure is only logged, and the map then shows no company circle or
                        // marker.
                        Log.e(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Shows the last known fix at once, then subscribes for further fixes, which come back through
     * onLocationChanged.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        displayLocation();
        startLocationUpdates();
    }

    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Uses the request built in createLocationRequest and delivers fixes to this activity as
        // the LocationListener.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Drops the pending requests (dispose, so that the delayed ones from onCreate are dropped as
     * they are added), stops the location updates and disconnects the client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        // The client is null when the permission or Play services checks kept it from being built.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                // Updates are removed only while connected, but disconnect is called either way.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting fires onConnected again, which requests location updates again with the
        // same listener.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        displayLocation();

    }


    /**
     * Renders custom_marker_layout to a bitmap for a marker icon. For type "user" with a stored
     * user, the photo is the profile image; otherwise it is the first owner's avatar of the first
     * cached company address, so that cache must exist then. context must be an Activity, since
     * its window supplies the display metrics.
     */
    public static Bitmap createCustomMarker(Context context, String user_type) {

        @SuppressLint("InflateParams")
        View marker = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_layout, null);


        CircleImageView user_image = marker.findViewById(R.id.user_dp);
        ImageView logo = marker.findViewById(R.id.imageView10);
        // Raises the logo above the photo in its parent's draw order.
        logo.bringToFront();
        CurrentUser currentUser = PreferenceUtils.getUserLoggedIn(context);
        Address companyAddress = PreferenceUtils.getCompanyAddress(context);
        if (currentUser != null && user_type.equals("user")) {
            Picasso.with(context).load(currentUser.getData().getProfileUrl()).into(user_image);
        } else {
            Picasso.with(context)
                    .load(companyAddress.getData().get(0).getOwner().get(0).getAvatar())
                    .into(user_image);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        marker.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view is measured and laid out against the screen size, and the bitmap takes the
        // measured width and height.
        marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing onto the canvas copies whatever the view shows at this moment into the bitmap.
        marker.draw(canvas);
        return bitmap;

    }
}
