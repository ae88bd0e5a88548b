/*
 * Builds, once per process, the Retrofit and OkHttp stack the app uses to reach its backend, and
 * exposes each remote call as a thin method that returns the matching AntsmsService stream. The
 * constructor reads the stored login token, then builds Gson, a disk cache, an OkHttpClient with
 * three interceptors and the Retrofit service. AuthInterceptor, the first interceptor in the
 * chain, adds cache rules and the bearer token from that single read. Because the token is read
 * only here, a new login's token takes effect only after deleteAntsmsInstance and a fresh
 * getInstance call.
 */
package com.drarotix.myantsms.data.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.myantsms.data.model.Dashboard.clocking.DashboardClocking;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.alternativeMail.AlternativeMail;
import com.drarotix.myantsms.data.model.analytics.MonthlyAnalytic;
import com.drarotix.myantsms.data.model.antsmsTokenManeger.AntsmsTokenManager;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.company.Company;
import com.drarotix.myantsms.data.model.company.staffCompany;
import com.drarotix.myantsms.data.model.companyShifts.CompanyShift;
import com.drarotix.myantsms.data.model.fcmNotification.FcmNotificationToken;
import com.drarotix.myantsms.data.model.history.History;
import com.drarotix.myantsms.data.model.invites.Invites;
import com.drarotix.myantsms.data.model.issues.DashboardIssue;
import com.drarotix.myantsms.data.model.issues.IssueResponse;
import com.drarotix.myantsms.data.model.issues.Issues;
import com.drarotix.myantsms.data.model.leaves.DashboardLeave;
import com.drarotix.myantsms.data.model.leaves.Leaves;
import com.drarotix.myantsms.data.model.leaves.PostLeave;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;
import com.drarotix.myantsms.data.model.users.ResetPassword;
import com.drarotix.myantsms.data.model.users.UserLocationTracks.UserLocationTracks;
import com.drarotix.myantsms.data.model.users.acceptCompany.UserCompany;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.model.users.tracking.UserTracks;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.NetworkUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AntsmsClient {

    /**
     * Lock object for the creation step in getInstance; because it is private, outside code cannot
     * block on it.
     */
    private final static Object mutex = new Object();
    /**
     * volatile makes a fully built client visible to other threads once it is assigned, which the
     * unlocked first read in getInstance relies on.
     */
    private static volatile AntsmsClient instance;
    /**
     * Set only in initNetwork, from the stored login. AuthInterceptor reads it on every request,
     * so a later change to the stored login does not change this value.
     */
    private String token;
    /**
     * The context from the first getInstance call, used for the cache directory and for network
     * checks; contexts passed in later calls are ignored.
     */
    private Context mContext;
    private AntsmsService antsmsService;

    private AntsmsClient(Context context) {
        mContext = context;
        initNetwork();
    }

    /**
     * Only requests without a No-Authentication header are changed. header replaces any existing
     * Cache-Control value, while addHeader appends an Authorization line.
     */
    private Interceptor AuthInterceptor = new Interceptor() {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();

            // Offline branch: only-if-cached stops OkHttp from using the network, so when no
            // usable cached copy exists the call ends in a 504 response rather than a connection
            // error.
            if (!NetworkUtils.isNetworkAvailable(AntsmsClient.this.mContext)) {
                if (request.header("No-Authentication") == null) {
                    request = request.newBuilder()
                            .header("Cache-Control",
                                    "public, only-if-cached, max-stale=" + ConstantUtils.MAX_STALE)  // accept cached responses up to 28 days old while offline
                            .addHeader("Authorization", "Bearer " + token).build();
                }
            } else {
                // Online branch: a cached copy younger than MAX_AGE seconds may be served without
                // a network round trip.
                if (request.header("No-Authentication") == null) {
                    request = request.newBuilder().header("Cache-Control", "public, max-age=" + ConstantUtils.MAX_AGE).addHeader("Authorization", "Bearer " + token).build();
                }
            }
            // Hands the possibly rebuilt request to the next interceptor, so the later
            // interceptors see the added headers.
            return chain.proceed(request);
        }
    };

    /**
     * Runs once from the constructor, after mContext is set, which the interceptor and the cache
     * directory both need. The OkHttpClient must exist before Retrofit is built around it.
     */
    private void initNetwork() {
        /** get Currently logged in Antsms user token **/
        String antsms_user_token = PreferenceUtils.getAntsmsLoggedInUser(mContext);
        if (antsms_user_token != null) {
            token = antsms_user_token;

        } else {
            // With no stored token, disconnectFromAntsms runs with the application context; the
            // client is still built and token stays null.
            PreferenceUtils.disconnectFromAntsms(mContext.getApplicationContext());

        }

        // Fields without @SerializedName are mapped from camelCase to snake_case, e.g. companyName
        // to company_name. setLenient lets the converter accept JSON that strict parsing would
        // reject.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setLenient()
                .create();

        int cacheSize = ConstantUtils.CACHE_SIZE; // 10 MiB
        // The cache lives in a subfolder of the app cache directory, which Android may clear when
        // storage runs low.
        File file = new File(mContext.getCacheDir(), "myAntsmsNetworkCalls");
        // OkHttp evicts the least recently used entries once the folder grows past cacheSize
        // bytes. Application interceptors run in the order they are added, AuthInterceptor before
        // OfflineResponseCacheInterceptor; the network interceptor runs only for requests that
        // actually reach the network.
        Cache cache = new Cache(file, cacheSize);
        //increase the timeout
        final OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(ConstantUtils.CACHE_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(ConstantUtils.CACHE_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(ConstantUtils.CACHE_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
        .addInterceptor(AuthInterceptor) //a middle man that customize our request (add custom request header)
        .addNetworkInterceptor(new ResponseCacheInterceptor()) //use Cache even when online
        .addInterceptor(new OfflineResponseCacheInterceptor()) //use Cache even when offline
        .build();

        // The base URL comes from the system property myantsms.base_url when it is set, otherwise
        // from the built-in default, and Retrofit requires it to end with a slash.
        // RxJava2CallAdapterFactory.create() runs each call on the subscribing thread, so callers
        // must subscribe on a background scheduler.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("myantsms.base_url", "https://backend.example/api/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Retrofit generates the implementation of the AntsmsService interface; every public
        // method below delegates to it.
        antsmsService = retrofit.create(AntsmsService.class);
    }

    /**
     * Clears the singleton without taking the lock. The next getInstance builds a new client that
     * rereads the stored token, while code still holding the old client keeps using it.
     */
    public static void deleteAntsmsInstance(){
        AntsmsClient.instance = null;
    }
    /** singleton **/
    public static AntsmsClient getInstance(Context context) {
        // Double-checked locking: once a client exists, this first read skips the lock, and the
        // local result avoids a second read of the volatile field.
        AntsmsClient result = instance;
        if (result == null) {
            // If two threads both saw null, the second thread to enter rereads instance here,
            // finds the client the first one built and returns it.
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new AntsmsClient(context);
            }
        }
        return result;
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /**
     * Like the other wrappers, this returns a cold stream: no request is sent until something
     * subscribes, and each new subscription sends the request again.
     */
    public Observable<CurrentUser> getCurrentlyUser() {
        return antsmsService.getLoggedUser();
    }

    public Observable<Invites> getCompanyInvitation(@NonNull String email) {
        return antsmsService.searchUserInviteBy(email);

    }


    public Observable<com.drarotix.myantsms.data.model.users.CurrentUser> signUpUser(@NonNull String email, @NonNull String password, @NonNull String userLevel) {
        return antsmsService.signUpAntsmsUser(email, password, userLevel);
    }

    public Observable<AntsmsTokenManager> logInUser(@NonNull String grant_type, @NonNull String password,
                                                      @NonNull String email, @NonNull String scope) {
        return antsmsService.logInAntsmsUser(grant_type, password, email, scope);
    }

    public Observable<com.drarotix.myantsms.data.model.users.CurrentUser> confirmEmail(@NonNull String userUuid, @NonNull String code) {
        return antsmsService.confirmEmail(userUuid, code);
    }

    public Observable<ResponseBody> resendEmail(@NonNull String userUuid) {
        return antsmsService.resendEmail(userUuid);
    }

    public Observable<ResetPassword> requestNewPassword(@NonNull String email) {
        return antsmsService.requestNewPassword(email);
    }

    public Observable<UserCompany> attachToCompany(@NonNull String companyUuid, @NonNull String userUuid) {
        return antsmsService.attachToCompany(companyUuid, userUuid);
    }
    public Observable<UserCompany> detachFromCompany(@NonNull String companyUuid, @NonNull String userUuid) {
        return antsmsService.detachFromCompany(companyUuid, userUuid);
    }

    public Observable<Clocking> clockInUser(@NonNull String time_in, boolean auto_clock_in) {
        return antsmsService.clockIn(time_in, auto_clock_in);
    }

    /**
     * Returns a Single, so subscribers get exactly one Clocking or an error.
     */
    public Single<Clocking> clockOutUser(@NonNull String clockingUuid) {
        return antsmsService.clockOut(clockingUuid);
    }

    public Single<Clocking> failedClockOutUser(@NonNull String clockingUuid, @NonNull String time_out) {
        return antsmsService.failedClockOut(clockingUuid, time_out);
    }

    public Observable<Clocking> getClockingToday() {
        return antsmsService.getClockingToday();
    }

    public Observable<CompanyShift> getCompanyShifts(@NonNull String companyUuid) {
        return antsmsService.getCompanyShifts(companyUuid);
    }

    public Observable<SingleShift> getUserShifts(@NonNull String shiftUuid) {
        return antsmsService.getUserShifts(shiftUuid);
    }

    /**
     * Builds no multipart parts itself; callers supply each RequestBody and the optional file part
     * already encoded.
     */
    public Observable<com.drarotix.myantsms.data.model.users.CurrentUser> editUser(@Nullable String userUuid, @Nullable RequestBody  name, @NonNull RequestBody dob, @Nullable RequestBody  gender,
                                                                               @Nullable MultipartBody.Part  file, @Nullable  RequestBody update_method) {
        return antsmsService.editUser(userUuid, name, dob, gender, file, update_method);
    }


    public Observable<DashboardClocking> getDashboardClocking(String userId) {
        return antsmsService.getDashboardClocking(userId);
    }

    public Observable<Company> getSearchedCompany(@NonNull String query) {
        return antsmsService.searchCompany(query);
    }

    public Observable<Company> getCompany() {
        return antsmsService.getCompany();
    }

    public Observable<Leaves> getLeaves() {
        return antsmsService.getLeaves();
    }
    /**
     * Only status varies; the two leading arguments are fixed to true, so callers cannot change
     * them.
     */
    public Observable<Leaves> getLeavesBy(@NonNull String  status) {
        return antsmsService.getLeavesBy(true, true, status);
    }

    public Observable<Issues> getIssues() {
        return antsmsService.getIssues();
    }
    public Observable<Issues> getIssuesByUser(@NonNull String user_id) {
        return antsmsService.getIssuesByType( user_id);
    }
    public Observable<Issues> getIssuesAssignedTo(@NonNull String user_id) {
        return antsmsService.getIssuesAssignedTo(user_id);
    }

    public Observable<PostLeave> saveLeaveRequest(@NonNull String user_id, @NonNull String days, @NonNull String start, @NonNull String level, @NonNull String reason, @NonNull String type) {
        return antsmsService.saveLeave(user_id, days, start, level, reason, type);
    }

    public Observable<IssueResponse> saveIssueLog(@Nullable RequestBody  issueName, @Nullable RequestBody  description, @Nullable  MultipartBody.Part  file, @Nullable RequestBody  userAssignTo) {
        return antsmsService.saveIssue(issueName, description, file, userAssignTo);
    }

    public Observable<AlternativeMail> addAlternativeMail (@NonNull String userUuid, @NonNull String alternativeEmail) {
        return antsmsService.alternativeMail(userUuid, alternativeEmail);
    }

    public Observable<Address> getCompanyAddress(@NonNull String companyUuid) {
        return antsmsService.getCompanyAddresses(companyUuid);
    }

    public Observable<staffCompany> getUserCompany(@NonNull String userUuid) {
        return antsmsService.getUserCompany(userUuid);
    }
    public Observable<Clocking> clockInUserWithReason(@NonNull String reason) {
        return antsmsService.clockInWithReason(reason);
    }

    public Observable<DashboardLeave> getDashBoardLeaves() {
        return antsmsService.getDashBoardLeaves();
    }
    public Observable<DashboardIssue> getDashboardIssues() {
        return antsmsService.getDashBoardIssue();
    }
    public Observable<History> getUserHistory(@NonNull String user_id) {
        return antsmsService.getUserHistory(user_id);
    }
    /**
     * Returns a Flowable, unlike most wrappers here, so callers consume it with Flowable
     * operators.
     */
    public Flowable<FcmNotificationToken> saveFcmNotificationToken(@NonNull String userId, @NonNull String fcmToken, @NonNull String token_old,
                                                                   @NonNull String client) {
        return antsmsService.saveFcmNotificationToken(userId, fcmToken, token_old, client);
    }

    /**
     * All fourteen values are strings, so callers first turn numbers such as accuracy or
     * elapsedRealtimeNanos into text; they are passed on without any checks.
     */
    public Observable<UserTracks> logUserLocation(@NonNull String user_id, @NonNull String accuracy, @NonNull String altitude,
                                                  @NonNull String bearing, @NonNull String elapsedRealtimeNanos,
                                                  @NonNull String time, @NonNull String provider, @NonNull String speed, @NonNull String user_latitude,
                                                  @NonNull String user_longitude, @NonNull String workstation_longitude,
                                                  @NonNull String workstation_latitude, @NonNull String workstation_radius_considered, @NonNull String date_created) {
        return antsmsService.saveTrackingLogs(user_id, accuracy, altitude,
                bearing, elapsedRealtimeNanos, time,
                provider, speed, user_latitude,
                user_longitude, workstation_latitude,
                workstation_longitude, workstation_radius_considered, date_created);
    }

    /**
     * Wrapping retrofit2.Response<Void> lets the caller read the HTTP status code, since there is
     * no body to parse.
     */
    public Observable<retrofit2.Response<Void>> pingServer(@NonNull String userUuid, @NonNull String user_latitude,
                                       @NonNull String user_longitude, double work_longitude, double work_latitude, boolean isGpsOn) {
        return antsmsService.savePingServer(userUuid, user_latitude, user_longitude, work_latitude, work_longitude, isGpsOn);
    }
    /**
     * Same shape as pingServer, but the last flag is isInOffice and the call goes to
     * savePingServerFireBase.
     */
    public Observable<retrofit2.Response<Void>> pingServerFireBase(@NonNull String userUuid, @NonNull String user_latitude,
                                       @NonNull String user_longitude, double work_longitude, double work_latitude, boolean isInOffice) {
        return antsmsService.savePingServerFireBase(userUuid, user_latitude, user_longitude, work_latitude, work_longitude, isInOffice);
    }

    public Observable<UserTracks> syncTracks(@NonNull UserTracks userTracks) {
        return antsmsService.syncTracks(userTracks);
    }

    public Observable<Invites> updateInvitation(@NonNull String invite_id, @NonNull String status) {
        return antsmsService.updateInvitation(invite_id, status);
    }

    public Observable<UserLocationTracks> getUserLocationTracks(@NonNull String user_id, @NonNull String user_clocking_date) {
        return antsmsService.getUserLocationTracks(user_id, user_clocking_date);
    }

    /**
     * Uses the overload of getUserLocationTracks that takes a page number, to fetch further pages
     * for the same user and date.
     */
    public Observable<UserLocationTracks> getMoreUserLocationTracks(String user_id, String user_clocking_date, int page) {
        return antsmsService.getUserLocationTracks(user_id,  user_clocking_date, page);
    }

    public Observable<MonthlyAnalytic> getAnalytics(String userID, String month, String date) {
        return antsmsService.getAnalytics(userID, month, date);
    }

    /**
     * Returns a raw Call, not a stream: nothing is sent until the caller runs execute or enqueue,
     * and a Call can run only once.
     */
    public Call<ResponseBody> downloadFileByUrl(String fileUrl) {

        return antsmsService.downloadFileByUrl(fileUrl);
    }
}
