package com.drarotix.myantsms.activities.workstation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.adapters.AddressListAdapter;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.company.CompanyData;
import com.drarotix.myantsms.data.model.company.staffCompany;
import com.drarotix.myantsms.data.model.singleShit.ShiftData;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;
import com.drarotix.myantsms.data.model.users.acceptCompany.UserCompany;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * {@code UserWorkStationActivity} displays:
 * Staff profile data.
 * Company profile data the staff currently belongs to
 * Staff work shift data.
 *
 * {@code UserWorkStationActivity} also contains:
 * Method {@code setStaffProfile()} obtains & updates staff profile.
 * Method {@code getUserCompany()} obtains & updates company profile.
 * Method {@code setShiftDetails()} updates staff shift details.
 * Method {@code getAddress()} obtains & updates company's work station address.
 * Method {@code onLeaveCompany()} asks the staff to confirm leaving the company.
 * Method {@code leaveCompany()} verifies staff & initiates method to
 * remove staff from company.
 */

public class UserWorkStationActivity extends AppCompatActivity {
    /**
     * Used as the log tag for the address request's logging.
     */
    private static final String TAG = "UserWorkStationActivity";

    @BindView(R.id.img_map_user_profile)
    ImageView _userImage;

    @BindView(R.id.txt_map_user_name)
    TextView _userName;

    @BindView(R.id.txt_map_user_email)
    TextView _userEmail;

    @BindView(R.id.img_map_company_profile)
    ImageView _companyImage;

    @BindView(R.id.txt_map_company_name)
    TextView _companyName;

    @BindView(R.id.txt_map_company_email)
    TextView _companyEmail;

    @BindView(R.id.txt_user_clock_in)
    TextView _clockInTime;

    @BindView(R.id.txt_user_clock_out)
    TextView _clockOutTime;

    @BindView(R.id.txt_user_considered_late)
    TextView _consideredLateTime;

    @BindView(R.id.txt_sunday)
    TextView _sunday;

    @BindView(R.id.txt_monday)
    TextView _monday;

    @BindView(R.id.txt_tuesday)
    TextView _tuesday;

    @BindView(R.id.txt_wednesday)
    TextView _wednesday;

    @BindView(R.id.txt_thursday)
    TextView _thursday;

    @BindView(R.id.txt_friday)
    TextView _friday;

    @BindView(R.id.txt_saturday)
    TextView _saturday;

    @BindView(R.id.rv_address)
    RecyclerView mRecyclerView;

    @BindView(R.id.location)
    TextView _location;

    /**
     * Set only when the company response arrives; the leave dialog formats this into its text, so
     * it is null there until then.
     */
    private String companyName;
    private AddressListAdapter mAdapter;
    /**
     * Holds the last non-empty address response handed to the adapter.
     */
    private Address addressData;
    /**
     * Carries each weekday token from setShiftDetails into isWorkingDay, so it must be assigned
     * before every call.
     */
    private String day;

    /**
     * Collects every request subscription started by this screen, cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_work_station);
        // Must run before the loaders below, because the view fields stay null until bound.
        ButterKnife.bind(this);
        // The three requests that follow run independently, so their results can reach the layout
        // in any order.
        setStaffProfile();
        getUserCompany();
        getUserShift();
        getAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the requests still running, so their callbacks do not reach the destroyed views.
        disposables.clear();
    }

    //This method sets on the work_station layout, the staff data, such as:
    // Name, Email & Profile image.
    private void setStaffProfile() {
        // Retrieves current staff data from shared preference.
        CurrentUser currentUser = PreferenceUtils.getUserLoggedIn(this);

        // If the staff data is successfully obtained, display on layout.
        if (currentUser != null) {
            _userEmail.setText(currentUser.getData().getEmail());
            _userName.setText(currentUser.getData().getName());
            showImageWithPicasso(currentUser.getData().getProfileUrl(), _userImage);
        }

        // Display a toast message if needed.
        else {
            // With no stored user, the staff name, email and image keep their layout defaults.
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        }
    }

    //This method sets on the work_station layout, the company data such as:
    //Name, Email & Profile Image.
    private void setCompanyProfile(CompanyData companyData) {
        companyName = companyData.getCompanyName();
        _companyName.setText(companyName);
        _companyEmail.setText(companyData.getCompanyWebsite());

        String imageUrl = companyData.getAvatarUrl();
        showImageWithPicasso(imageUrl, _companyImage);
    }

    // This method displays an image on layout. It first tries the offline cache;
    // if that fails, it loads the image from the network, resizes it and sets it
    // on layout, falling back to the default placeholder on error.
    private void showImageWithPicasso(final String imageUrl, final ImageView imageView) {
        // OFFLINE serves the image only from cache. A cache miss ends in onError, which then
        // retries with the default network policy. Picasso needs resize before centerCrop, which
        // is why both requests give 50x50.
        Picasso.with(this)
                .load(imageUrl)
                .resize(50, 50)
                .centerCrop()
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // The placeholder is set only on this second attempt, so a cache miss
                        // alone never shows it.
                        Picasso.with(UserWorkStationActivity.this)
                                .load(imageUrl)
                                .resize(50, 50)
                                .centerCrop()
                                .error(R.drawable.placeholder)
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                        Log.v("Picasso", "Could not fetch image");
                                    }
                                });
                    }
                });
    }

    //This method takes staff shift details such as clock in time & clock out time from
    // the given shift data and sets them on layout.
    private void setShiftDetails(ShiftData shiftData) {
        int i;

        // Retrieve clock-in time from the shift data and set on layout.
        final String clock_in = shiftData.getClockIn();
        // Clock-in and clock-out go through getTimeFormat, but considered-late goes through
        // fromISO8601UTC, so the server sends them in different forms.
        _clockInTime.setText(new SimpleDateFormat("HH:mm:ss a", Locale.CANADA).format(PreferenceUtils.getTimeFormat(clock_in)));

        // Retrieve clock-out time from the shift data and set on layout.
        final String clock_out = shiftData.getClockOut();
        _clockOutTime.setText(new SimpleDateFormat("HH:mm:ss a", Locale.CANADA).format(PreferenceUtils.getTimeFormat(clock_out)));

        // Retrieves time considered late from the shift data and set on layout.
        final String considered_late = shiftData.getTimeConsideredLate();
        _consideredLateTime.setText(new SimpleDateFormat("HH:mm:ss a", Locale.CANADA).format(PreferenceUtils.fromISO8601UTC(considered_late)));

        // Retrieve weekdays staff works and set on layout.
        String weekdays = shiftData.getDaysOfWork().replace("[", " ");
        weekdays = weekdays.replace("]", " ").trim();
        String[] daysOfWork = weekdays.split(",");

        for (i = 0; i < daysOfWork.length; i++) {
            // Assigned before the call because isWorkingDay reads the field instead of taking a
            // parameter.
            day = daysOfWork[i].trim();
            isWorkingDay();
        }
    }

    //This method sets color highlight on the staff current work day(s).
    private void isWorkingDay() {
        // Only these lowercase and capitalised spellings match, and Thursday is "thur"/"Thur". Any
        // other token, including the single empty token from "[]", shows the "non selected" toast
        // once per token. Days are only ever highlighted and never reset.
        switch (day) {
            case "mon":
            case "Mon":
                _monday.setTextColor(getResources().getColor(R.color.success));
                break;
            case "tue":
            case "Tue":
                _tuesday.setTextColor(getResources().getColor(R.color.success));
                break;
            case "wed":
            case "Wed":
                _wednesday.setTextColor(getResources().getColor(R.color.success));
                break;
            case "thur":
            case "Thur":
                _thursday.setTextColor(getResources().getColor(R.color.success));
                break;
            case "fri":
            case "Fri":
                _friday.setTextColor(getResources().getColor(R.color.success));
                break;
            case "sat":
            case "Sat":
                _saturday.setTextColor(getResources().getColor(R.color.success));
                break;
            case "sun":
            case "Sun":
                _sunday.setTextColor(getResources().getColor(R.color.success));
                break;
            default:
                Toast.makeText(this, "non selected", Toast.LENGTH_SHORT).show();

        }
    }

    //This method requests the company data of a staff from the server
    //and sets it on layout.
    public void getUserCompany() {
        String staffId = PreferenceUtils.getUserId(this);

        // If staff data is not successfully retrieved from storage,
        // terminates method action.
        if (staffId == null) {
            // With no stored staff id, no request is made and the company views keep their layout
            // defaults.
            return;
        } else {

            // Begins company data retrieval.
            disposables.add(AntsmsClient
                    .getInstance(this)
                    .getUserCompany(staffId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<staffCompany>() {
                        // A null response is skipped, so companyName stays unset.
                        @Override
                        public void onNext(staffCompany staffCompany) {
                            Timber.i("noNext: %s", staffCompany);
                            if (staffCompany != null) {
                                setCompanyProfile(staffCompany.getData());
                            }
                        }

                        // Failures are ignored: the company views stay as they were and
                        // companyName stays null.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        }
    }

    //This method requests the shift details of a staff from the server
    //and sets them on layout.
    private void getUserShift() {
        // Read with a null default, and the value is passed to the request as read, even when it
        // is null.
        String shift_id = PreferenceUtils.readSharedSetting(this, getString(R.string.user_shift_id), null);
        disposables.add(AntsmsClient.getInstance(this)
                .getUserShifts(shift_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleShift>() {
                    @Override
                    public void onNext(SingleShift singleShift) {
                        // A response without shift data leaves the clock times and weekday colours
                        // unchanged.
                        if (singleShift.getData() != null) {
                            setShiftDetails(singleShift.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    //This method obtains a staff's assigned work station & displays addresses
    //data on layout.
    public void getAddress() {
        // Not null-checked; the stored company id goes to the request as read.
        String company_id = PreferenceUtils.getCompanyId(this);

        disposables.add(AntsmsClient.getInstance(this)
                .getCompanyAddress(company_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Address>() {
                    @Override
                    public void onNext(Address address) {
                        Log.e(TAG, "onNext: " + address);
                        // Only the first address's name goes into _location. The adapter receives
                        // the whole response.
                        if (!address.getData().isEmpty()) {
                            addressData = address;
                            _location.setText(address.getData().get(0).getName());

                            mAdapter = new AddressListAdapter(UserWorkStationActivity.this, addressData);
                            // A new layout manager and adapter are installed on every non-empty
                            // response.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(UserWorkStationActivity.this));
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(UserWorkStationActivity.this, "No work station assigned to", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "onError: " + e.getLocalizedMessage());
                        // This check must stay ahead of the IOException one, because
                        // SocketTimeoutException is a subclass of IOException and would otherwise
                        // get the generic message.
                        if (e instanceof SocketTimeoutException) {
                            String message = "Socket Time out. Please try again.";
                            showToast(message);
                            return;
                        }
                        if (e instanceof IOException) {
                            String message = "Please try again.";
                            showToast(message);
                            return;
                        }
                        // Only an HttpException reaches the cast below. node stays null when
                        // the error body cannot be read or has no "invalid_fields" entry.
                        if (!(e instanceof HttpException)) { showToast("Please try again."); return; }
                        String node = null;
                        ResponseBody formBody;
                        HttpException error = (HttpException) e;
                        try {

                            formBody = error.response().errorBody();
                            String json = formBody.string();
                            JSONObject jsonObject = new JSONObject(json);
                            node = jsonObject.getString("invalid_fields");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                        // A 401 disconnects the user before the toast below is shown.
                        if (error.code() == 401) {
                            PreferenceUtils.disconnectFromAntsms(UserWorkStationActivity.this);
                        }

                        Timber.e("In onError()%s", e.toString());
                        showToast(node);

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.img_delete_company)
    public void onLeaveCompany() {

        // The wrapper applies the dialog style to the builder's views.
        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_leave_company, true)
                .build();

        // Clears the window's default background, so only what the custom view draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnLeaveCompany = dialog.getCustomView().findViewById(R.id.btn_leave_company);
        Button btnCancel = dialog.getCustomView().findViewById(R.id.btn_cancel);

        //custom view
        TextView leaveStatement = dialog.getCustomView().findViewById(R.id.txt_leave_statement);
        leaveStatement.setText(getResources().getString(R.string.are_you_sure_you_want_to_leave, companyName));

        // If the custom layout lacks a button, that button simply gets no listener.
        if (btnCancel != null) {
            btnCancel.setOnClickListener(view -> dialog.dismiss());
        }
        if (btnLeaveCompany != null) {
            // leaveCompany only starts the request. The toast and dismissal happen at once; a
            // failed removal is reported by its own toast later.
            btnLeaveCompany.setOnClickListener(v -> {
                leaveCompany();
                Toast.makeText(this, "leaving company", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    //This method requests the removal of the staff from the company
    //upon request from staff.
    private void leaveCompany() {
        // Only a missing user id stops the request; the company id is passed as read, even when
        // null.
        String companyId = PreferenceUtils.getCompanyId(this);
        String userId = PreferenceUtils.getUserId(this);

        // If staff data is not successfully retrieved from storage,
        // terminates method action.
        if (userId == null) {
            return;
        } else {

            // Staff data is successfully retrieved, here a call back is made to allow for
            // removal of staff from company.
            disposables.add(AntsmsClient.getInstance(this)
                    .detachFromCompany(companyId, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<UserCompany>() {
                        // If call back is receive successfully.
                        @Override
                        public void onNext(UserCompany userCompany) {
                            String user_name = userCompany.getName();
                            // The company name is taken from the first entry of the response's
                            // company list.
                            String company_name = userCompany.getCompanies().get(0).getCompanyName();

                            // Sets notification message method to get displayed
                            // on staff phone upon successful removal from company.
                            String message = String.format(UserWorkStationActivity.this.getString(R.string.leave_company), user_name, company_name);

                            // Initializes notification id.
                            int notificationId = 13514;

                            // Method builds notification and is displayed on staff mobile
                            // phone display notification bar.
                            PreferenceUtils.sendNotification(UserWorkStationActivity.this, notificationId, message);

                            // upon removal, staff is disconnected/logged out.
                            PreferenceUtils.disconnectFromAntsms(UserWorkStationActivity.this);
                        }

                        // If call back was met with error, the staff is told and stays attached.
                        @Override
                        public void onError(Throwable e) {
                            showToast("Leaving the company failed. Please try again.");
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        }
    }


    @OnClick(R.id.btn_title)
    public void onUserTitleDetails() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(" ")
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_staff_department, true)
                .positiveText("OK")
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                })
                .build();

        dialog.show();
    }
    
    @OnClick(R.id.btn_leave)
    public void onUserLeaveDetails() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_staff_leave_details, true)
                .positiveText("OK")
                .positiveColorRes(R.color.success)
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                })
                .build();

        dialog.show();
    }

    @OnClick(R.id.img_user_location)
    public void onLocationClick() {
        // Opens the map screen without extras.
        Intent intent = new Intent(UserWorkStationActivity.this, UserWorkStationMapActivity.class);
        startActivity(intent);
    }
}
