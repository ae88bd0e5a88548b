/*
 * Declares the Retrofit contract for the app's backend: each method maps one HTTP call, with its
 * path, query, form or multipart parameters, to an RxJava stream or a Retrofit Call that yields
 * the parsed response. Retrofit builds the implementation at runtime, so no request is sent until
 * a caller subscribes to the returned stream or executes the Call. Reads of users, companies,
 * clocking, history, analytics, leaves and issues sit beside writes for sign-up, password
 * recovery, company membership, invites, clocking in and out, leaves, issues, notification tokens,
 * location tracks and status pings.
 */
package com.drarotix.myantsms.data.remote;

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
import com.drarotix.myantsms.data.model.users.CurrentUser;
import com.drarotix.myantsms.data.model.users.ResetPassword;
import com.drarotix.myantsms.data.model.users.User;
import com.drarotix.myantsms.data.model.users.UserLocationTracks.UserLocationTracks;
import com.drarotix.myantsms.data.model.users.acceptCompany.UserCompany;
import com.drarotix.myantsms.data.model.users.tracking.UserTracks;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AntsmsService {

  /**
   * Returns the current.CurrentUser model, a different class from the users.CurrentUser imported
   * for editUser, signUpAntsmsUser and confirmEmail.
   */
  @GET("users/me")
  Observable<com.drarotix.myantsms.data.model.users.current.CurrentUser> getLoggedUser();

  @GET("company/{companyUuid}/address")
  Observable<Address> getCompanyAddresses(@Path("companyUuid") String companyUuid);

  @GET("company/{companyUuid}/shifts")
  Observable<CompanyShift> getCompanyShifts(@Path("companyUuid") String companyUuid);

  @GET("companies")
  Observable<Company> getCompany();

  @GET("companies")
  Observable<Company> searchCompany(@Query("name") String name);

  /**
   * Shares the dashboard/clocking path with getDashboardClocking but parses the body as Clocking
   * and sends no user_id filter.
   */
  @GET("dashboard/clocking")
  Observable<Clocking> getClockingToday();

  @GET("leaves")
  Observable<Leaves> getLeaves();


  /**
   * The two booleans are sent as ApplyOfflineCache and ApplyResponseCache request headers whose
   * values are the text true or false, beside the status query that filters the list.
   */
  @GET("/leaves")
  Observable<Leaves> getLeavesBy(@Header("ApplyOfflineCache") boolean offlineCache,
      @Header("ApplyResponseCache") boolean forceCache,
      @Query("status") String status);

  @GET("issues")
  Observable<Issues> getIssues();

  /**
   * getIssuesAssignedTo and getIssuesByType hit the same endpoint and differ only in which query
   * key carries the id: user_assign_to here, user_id in getIssuesByType.
   */
  @GET("/issues")
  Observable<Issues> getIssuesAssignedTo(
      @Query("user_assign_to") String assign_id);

  @GET("/issues")
  Observable<Issues> getIssuesByType(
      @Query("user_id") String user_id);

  @GET("users/{userUuid}/history")
  Observable<History> getUserHistory(@Path("userUuid") String mUserUuid);

  /**
   * This overload sends no page parameter; the one below appends it as an int, so page 2 adds
   * page=2 to the same user_id and user_track_date query.
   */
  @GET("user-location")
  Observable<UserLocationTracks> getUserLocationTracks(@Query("user_id") String userId, @Query("user_track_date") String user_track_date);

  @GET("user-location")
  Observable<UserLocationTracks> getUserLocationTracks(@Query("user_id") String userId, @Query("user_track_date") String user_track_date, @Query("page") int page);

  /**
   * Month and date both go out as query parameters; passing null for either drops that parameter
   * from the URL.
   */
  @GET("users/{userUuid}/analytics")
  Observable<MonthlyAnalytic> getAnalytics(@Path("userUuid") String mUserUuid,
      @Query("month") String month,
      @Query("date") String date);

  @GET("clocking/{clockingUuid}")
  Observable<Clocking> getClocking(@Path("clockingUuid") String mClockingUuid);

  @GET("shifts/{shiftUuid}")
  Observable<SingleShift> getUserShifts(@Path("shiftUuid") String mShiftUuid);

  @GET("users/{userUuid}/companies")
  Observable<staffCompany> getUserCompany(@Path("userUuid") String mUserUuid);

  @GET("dashboard/clocking")
  Observable<DashboardClocking> getDashboardClocking(@Query("user_id") String user_id);

  @GET("dashboard/issues")
  Observable<DashboardIssue> getDashBoardIssue();

  @GET("dashboard/leaves")
  Observable<DashboardLeave> getDashBoardLeaves();

  /**
   * Sent as a multipart POST; the _method part carries whatever method name the caller wraps in a
   * RequestBody, next to the text parts and one file part whose form name and filename come from
   * the MultipartBody.Part itself.
   */
  @Multipart
  @POST("users/{userUuid}")
  Observable<CurrentUser> editUser(@Path("userUuid") String userUuid,
      @Part("name") RequestBody name,
      @Part("date_of_birth") RequestBody dob,
      @Part("gender") RequestBody gender,
      @Part MultipartBody.Part file,
      @Part("_method") RequestBody method);

  /**
   * Posts only the email to password/reset, the same endpoint resetPassword uses with the new
   * password, its confirmation and the token.
   */
  @FormUrlEncoded
  @POST("password/reset")
  Observable<ResetPassword> getResetPasswordToken(@Field("email") String mEmail);

  @Multipart
  @PUT("user/photo")
  Observable<User> updateUser(@Part("photo") RequestBody photo,
      @Part("description") RequestBody desc);

  @Streaming
  @GET
  Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);

  /**
   * clockOut and failedClockOut both PUT to the same time-out path; failedClockOut adds a
   * form-encoded time_out value chosen by the caller, while clockOut sends no fields. Single emits
   * exactly one Clocking or an error.
   */
  @PUT("clocking/{clockingUuid}/time-out")
  Single<Clocking> clockOut(@Path("clockingUuid") String mClockingUuid);

  @FormUrlEncoded
  @PUT("clocking/{clockingUuid}/time-out")
  Single<Clocking> failedClockOut(@Path("clockingUuid") String mClockingUuid, @Field("time_out") String timeOut);

  /**
   * The static No-Authentication:true header is attached to this request only, while the four form
   * fields carry the grant type, credentials and scope.
   */
  @Headers("No-Authentication:true")
  @FormUrlEncoded
  @POST("access-token") Observable<AntsmsTokenManager> logInAntsmsUser(
      @Field("grant_type") String
     grantType,
      @Field("password") String
     password,
      @Field("username") String
     username,
      @Field("scope") String
     scope);

  /**
   * clockIn and clockInWithReason share the time-in endpoint; auto_clock_in is encoded as true or
   * false, and clockInWithReason sends only a reason with no time_in.
   */
  @FormUrlEncoded
  @POST("clocking/time-in")
  Observable<Clocking> clockIn (@Field("time_in") String timeIn, @Field("auto_clock_in") boolean autoClockIn );

  @FormUrlEncoded
  @POST("clocking/time-in")
  Observable<Clocking> clockInWithReason(@Field("reason") String reason);

  @FormUrlEncoded
  @POST("users")
  Observable<CurrentUser> signUpAntsmsUser(@Field("email") String mEmail,
      @Field("password") String mNewPassword, @Field("userLevel") String mLevel);

  @FormUrlEncoded
  @POST("password/email")
  Observable<ResetPassword> requestNewPassword(@Field("email") String mEmail);

  @FormUrlEncoded
  @POST("password/reset") Observable<ResetPassword> resetPassword(@Field("email") String mEmail,
      @Field("password") String mNewPassword, @Field("password_confirmation") String mPassword,
      @Field("token") String mToken);

  /**
   * Returns the raw ResponseBody instead of a parsed model, so the caller receives the unconverted
   * payload.
   */
  @GET("users/{userUuid}/resend-code")
  Observable<ResponseBody> resendEmail(@Path("userUuid") String mUserUuid);

  @FormUrlEncoded
  @POST("users/{userUuid}/confirm-email")
  Observable<CurrentUser> confirmEmail(@Path("userUuid") String mUserUuid,
      @Field("code") String mCode);

  /**
   * attachToCompany and detachFromCompany post the same userId field to sibling paths and parse
   * the same UserCompany response.
   */
  @FormUrlEncoded
  @POST("company/{companyUuid}/add-user")
  Observable<UserCompany> attachToCompany(@Path("companyUuid") String mCompanyUuid,
      @Field("userId") String mUserId);

  @FormUrlEncoded
  @POST("company/{companyUuid}/detach-user")
  Observable<UserCompany> detachFromCompany(@Path("companyUuid") String mCompanyUuid,
      @Field("userId") String mUserId);

  @FormUrlEncoded
  @POST("users/{userUuid}/alternative-mail")
  Observable<AlternativeMail> alternativeMail(@Path("userUuid") String mUserUuid,
      @Field("email") String email);

  @GET("invites")
  Observable<Invites> searchUserInviteBy(@Query("email") String mEmail);

  @FormUrlEncoded
  @PUT("invites/{inviteUuid}")
  Observable<Invites> updateInvitation(@Path("inviteUuid") String mInviteUuid,
      @Field("status") String mStatus);

  /**
   * All six leave values are strings, so the caller formats numbers and dates; a null value is
   * left out of the form body.
   */
  @FormUrlEncoded
  @POST("leaves")
  Observable<PostLeave> saveLeave(@Field("user_id") String user_id, @Field("days") String days, @Field("start") String start,
                                  @Field("level") String level, @Field("reason") String reason, @Field("type") String type);

    /**
     * Retrofit skips a null part, so an issue can be sent without a photo.
     */
    @Multipart
    @POST("issues")
    Observable<IssueResponse> saveIssue(@Part("issue_name") RequestBody issue_name, @Part("description") RequestBody desc,
                                                @Part MultipartBody.Part photo, @Part("user_assign_to") RequestBody assigned_id);

  /**
   * Returns a Flowable rather than an Observable; the current and previous tokens travel in one
   * form together with a client label.
   */
  @FormUrlEncoded
  @POST("notifications")
  Flowable<FcmNotificationToken> saveFcmNotificationToken(@Field("user_id") String user_id, @Field("token") String token,
      @Field("token_old") String oldTokem, @Field("client") String client);

  /**
   * Every reading, including numbers such as speed and elapsed_real_time_nanos, is passed as a
   * string, so the caller chooses the formatting; user and workstation coordinates are sent
   * together in one record.
   */
  @FormUrlEncoded
  @POST("user-location")
  Observable<UserTracks> saveTrackingLogs(@Field("user_id") String user_id, @Field("accuracy") String accuracy, @Field("altitude") String altitude,
      @Field("bearing") String bearing, @Field("elapsed_real_time_nanos") String elapsed_real_time_nanos,
      @Field("time") String time, @Field("provider") String provider, @Field("speed") String speed,
      @Field("user_latitude") String user_latitude,
      @Field("user_longitude") String user_longitude,
      @Field("workstation_latitude") String workstation_latitude,
      @Field("workstation_longitude") String workstation_longitude,
      @Field("workstation_radius_considered") String workstation_radius_considered,
      @Field("created_at") String created_at);

  @FormUrlEncoded
  @POST("user-location")
  Observable<UserTracks> syncTracks(@Field("userTracks[]") UserTracks userTracks);

  /**
   * Wrapping the result in Response<Void> makes HTTP error statuses arrive through onNext with the
   * code readable and the body discarded; only network or conversion failures reach onError.
   * Workstation coordinates are doubles and isGpsOn is sent as true or false.
   */
  @FormUrlEncoded
  @POST("users/{userUuid}/status")
  Observable<Response<Void>> savePingServer(@Path("userUuid") String user_uuid, @Field("user_latitude") String user_latitude,
                                  @Field("user_longitude") String user_longitude, @Field("workstation_latitude") double workstation_latitude,
                                  @Field("workstation_longitude") double workstation_longitude, @Field("isGpsOn") boolean isGpsOn);

  /**
   * Same shape as savePingServer on the status-firebase path, except the last field is isInOffice,
   * filled from the isInsideWorkstation argument.
   */
  @FormUrlEncoded
  @POST("users/{userUuid}/status-firebase")
  Observable<Response<Void>> savePingServerFireBase(@Path("userUuid") String user_uuid, @Field("user_latitude") String user_latitude,
                                              @Field("user_longitude") String user_longitude, @Field("workstation_latitude") double workstation_latitude,
                                              @Field("workstation_longitude") double workstation_longitude, @Field("isInOffice") boolean isInsideWorkstation);
}
