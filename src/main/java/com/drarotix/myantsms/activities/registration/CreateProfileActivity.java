/*
 * Collects a new user's name, date of birth, gender and a square-cropped profile photo, uploads
 * them as one multipart request, and on success stores the returned user and moves registration to
 * its next screen. A photo comes either from the camera, which writes to a FileProvider uri that
 * is then cropped, or from the cropper's own picker. Both paths end in onActivityResult setting
 * resultUri, and validate requires resultUri before saveProfile sends anything. Camera and storage
 * permissions are checked on each onStart and requested through RxPermissions. The upload runs on
 * the io scheduler and delivers its results on the main thread, and its subscription is kept in
 * disposables so onDestroy can drop it.
 */
package com.drarotix.myantsms.activities.registration;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.local.PlaceContract;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.address.AddressData;
import com.drarotix.myantsms.data.model.users.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.fragments.bottom.ChooseCameraBottomDialog;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.ImageFilePath;
import com.drarotix.myantsms.utils.PhotoUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Serves as the click listener for the photo block and the save button, and as the listener for
 * the bottom sheet's camera-or-gallery choice.
 */
public class CreateProfileActivity extends AppCompatActivity implements View.OnClickListener, ChooseCameraBottomDialog.Listener {

    private static final String TAG = "profile";
    Intent CamIntent, CropIntent;
    /**
     * CameraOpen sets file and uri before the camera starts, and uri is read again when the camera
     * returns, so both must persist between those two calls.
     */
    File file;
    Uri uri;
    @BindView(R.id.input_name)
    EditText _firstNameText;
    @BindView(R.id.input_date_of_birth)
    EditText _dobText;

    @BindView(R.id.switchGender)
    SwitchCompat _switchGender;

    @BindView(R.id.profile_image)
    ImageView _profileImage;

    @BindView(R.id.profile_text)
    TextView _profileTextTitle;
    @BindView(R.id.btn_save_profile)
    Button _saveProfile;

    @BindView(R.id.profile_icon_block)
    RelativeLayout _iconBlock;

    @BindView(R.id.textInputLayoutDOB)
    TextInputLayout _txtLayoutDOB;
    @BindDrawable(R.drawable.bg_circle)
    Drawable _placeholder;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Uri of the last successful crop. It is null until a crop succeeds, and validate blocks
     * saving while it is null.
     */
    private Uri resultUri;

    private RxPermissions rxPermissions;

    ProgressDialog progressDialog;
    /**
     * Picks the retry dialog's wording. It rises by one per failed upload only while it is at most
     * 1, so it stops at 2, and a successful upload resets it to 0.
     */
    private int errorCount;
    /**
     * Released and set to null in onStop through releaseCamera.
     */
    private Camera camera;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_profile);

        ButterKnife.bind(this);

        // Created here because onStart, which always runs after onCreate, may call
        // RequestRuntimePermission, and that method uses this instance.
        rxPermissions = new RxPermissions(this);
        _iconBlock.setOnClickListener(this);
        _saveProfile.setOnClickListener(this);

        // Not cancelable, so the user cannot dismiss it while the upload runs. Both onNext and
        // onError dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Creating profile...");

        _dobText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_date_range_black), null);
        _firstNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_perm_identity_black_24dp), null);

        //Present a toast to user for DEBUG_DB_ADDRESS_LOG
        PreferenceUtils.showDebugDBAddressLogToast(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // A request is made only when camera or storage is missing. Location is also requested in
        // RequestRuntimePermission, but its absence alone does not trigger a request.
        int permissionCheckCamera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int permissionCheckStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheckCamera != PackageManager.PERMISSION_GRANTED || permissionCheckStorage != PackageManager.PERMISSION_GRANTED) {
            RequestRuntimePermission();
        }

    }

    @OnClick(R.id.input_date_of_birth)
    public void onDateOfBirthPicker() {

        // Get Current Date
        final Calendar calendar = Calendar.getInstance();
        final int current_year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, and DatePickerDialog expects and returns the same
        // zero-based month.
        final int current_month = calendar.get(Calendar.MONTH);
        final int current_day = calendar.get(Calendar.DAY_OF_MONTH);

        ContextThemeWrapper ctx = new ContextThemeWrapper(this, R.style.AppTheme);

        DatePickerDialog dlg = new DatePickerDialog(ctx, (view, year, month, dayOfMonth) -> {

            // Starts from the current instant, and only the day, month and year are replaced with
            // the picked values.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);


            // Picking day 5, month index 2 and year 1990 gives "05-03-1990". This exact text is
            // what saveProfile later sends as the date of birth.
            String mDate = DateFormat.format("dd-MM-yyyy", c).toString();
            _dobText.setText(mDate);
        }, current_year, current_month, current_day);

        // Forces spinner mode instead of the calendar grid. The maximum date of now keeps future
        // birth dates from being picked.
        dlg.getDatePicker().setSpinnersShown(true);
        dlg.getDatePicker().setCalendarViewShown(false);
        dlg.getDatePicker().setMaxDate(System.currentTimeMillis());
        dlg.show();
    }

    /**
     * Inserts one row per place ID. It does no de-duplication, and an address with no
     * data inserts nothing.
     */
    private void addPlaceToLocalStorage(Address address) {

        for (AddressData addressData : address.getData()) {
            ContentValues contentValues = new ContentValues();
            // Each inserted row carries only the placeID column and goes through the content
            // provider at PlaceEntry.CONTENT_URI.
            contentValues.put("placeID", addressData.getPlaceId());

            getContentResolver().insert(PlaceContract.PlaceEntry.CONTENT_URI, contentValues);

        }
    }

    private void RequestRuntimePermission() {

        // requestEach emits one result per permission, so the handler runs once for each of the
        // three. When several are permanently denied, showPermissionDeniedDialog can open more
        // than once.
        rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe((permission) -> {

                    if (!permission.granted) {
                        if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Toast.makeText(CreateProfileActivity.this, "Denied permission without ask never again", Toast.LENGTH_SHORT).show();
                        } else {

                            // Denied permission with ask never again
                            // Need to go to the settings
                            showPermissionDeniedDialog();
                        }
                    }
                });
    }

    /**
     * "grant" opens this app's system settings page. Cancelling the dialog finishes the activity.
     * "deny" has no handler of its own.
     */
    private void showPermissionDeniedDialog() {

        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        MaterialDialog showGrantDialog = new MaterialDialog.Builder(context)
                .title("Need critical Permission(s)")
                .content("You set some critical Permission(s) to never be asked again by MyAntsms, but in order for App to work seamlessly you need to grant these permissions.")
                .positiveText("grant")
                .positiveColor(Color.BLUE)
                .negativeText("deny")
                .negativeColor(Color.RED)
                .onPositive((dialog, which) -> startAppDetailsActivity())
                .cancelListener(dialog -> finish()).build();

        // Clears the window's own background so that only the dialog's themed background is drawn.
        showGrantDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showGrantDialog.show();
    }


    private void startAppDetailsActivity() {

        Intent i = new Intent();

        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" uri tells the settings screen which app's details to open.
        i.setData(Uri.parse("package:" + getPackageName()));

        startActivity(i);
    }


    /**
     * Runs from the save button and again from the retry dialog. Each call validates, builds a new
     * multipart request from the current field values and subscribes again.
     */
    private void saveProfile() {

        if (!validate()) {
            _saveProfile.setEnabled(true);
            return;
        }

        progressDialog.show();

        // Reached only after validate, so resultUri is non-null here. ImageFilePath turns it into
        // a file path for the upload.
        String filePath = ImageFilePath.getPath(this, resultUri);

        File file = new File(filePath);

        String sGender;

        // The gender sent is the switch's on or off label text, so changing those labels changes
        // the value the server receives.
        if (_switchGender.isChecked()) {
            sGender = _switchGender.getTextOn().toString();
        } else {
            sGender = _switchGender.getTextOff().toString();
        }

        RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The stored user id selects which user editUser updates.
        String userUUID = PreferenceUtils.getUserId(this);

        RequestBody s_name = RequestBody.create(MediaType.parse("text"), _firstNameText.getText().toString().trim().getBytes());
        RequestBody s_gender = RequestBody.create(MediaType.parse("text"), sGender.trim().getBytes());
        RequestBody s_dob = RequestBody.create(MediaType.parse("text"), _dobText.getText().toString().trim().getBytes());
        // An extra text part with the value "put", passed to editUser as its last argument.
        RequestBody _method = RequestBody.create(MediaType.parse("text"), "put");

        // Sends the photo as the form field "profileImage", keeping its own file name.
        MultipartBody.Part s_fileToUpload = MultipartBody.Part.createFormData("profileImage", file.getName(), mFile);

        // Observing on the main thread lets the callbacks touch views and dialogs. Adding the
        // subscription to disposables lets onDestroy drop it.
        disposables.add(AntsmsClient.getInstance(CreateProfileActivity.this)
                .editUser(userUUID, s_name, s_dob, s_gender, s_fileToUpload, _method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CurrentUser>() {
                    @Override
                    public void onNext(CurrentUser response) {

                        // The dialog is dismissed before onCreateProfileSuccess finishes this
                        // activity.
                        progressDialog.dismiss();
                        errorCount = 0;

                        onCreateProfileSuccess(response);
                        clearFields();

                    }

                    @Override
                    public void onError(Throwable e) {

                        progressDialog.dismiss();

                        // SocketTimeoutException is a subclass of IOException, so it must be
                        // tested first or its message would never show. Both network cases return
                        // without showing the retry dialog.
                        if (e instanceof SocketTimeoutException) {

                            showToast("Socket Time out. Please try again.");

                            return;

                        } else if (e instanceof IOException) {
                            showToast("IOException. Please contact the admin.");
                            return;
                        }
                        String message = null;

                        // Only an HTTP error response has a body to read. Any other error goes
                        // straight to the retry dialog.
                        if (e instanceof HttpException) {
                            HttpException error = (HttpException) e;
                            try {
                                // Expects a body such as {"invalid_fields":{"name":"required"}},
                                // which puts "required" on the name field. A missing key or
                                // non-JSON body throws JSONException, which is printed, and the
                                // retry dialog below still appears.
                                String errorBody = error.response().errorBody().string();

                                JSONObject err = new JSONObject(errorBody);
                                String string = err.getString("invalid_fields");

                                // getString also returns a nested object as JSON text, which is
                                // then parsed again here.
                                JSONObject credentials = new JSONObject(string);

                                if (credentials.has("name")) {
                                    _firstNameText.setError(credentials.getString("name"));
                                }
                                if (credentials.has("date_of_birth")) {
                                    // The date error goes on the TextInputLayout, not on the
                                    // EditText.
                                    _txtLayoutDOB.setError(credentials.getString("date_of_birth"));
                                } if (credentials.has("gender")) {

                                    // The switch cannot show an error, so a gender error is shown
                                    // as a toast.
                                    showToast(credentials.getString("gender"));
                                }

                            } catch (IOException e2) {
                                e2.printStackTrace();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        e.printStackTrace();
                        Timber.e("onError: %s", message);
                        Timber.e("In onError() %s", e.toString());

                        ContextThemeWrapper context = new ContextThemeWrapper(CreateProfileActivity.this, R.style.AppTheme_Dark_Dialog_rounded);

                        String errorString;
                        // First failure: 0 becomes 1, and the text asks to try again. Second
                        // failure: 1 becomes 2, with the same text. From the third failure on, the
                        // count stays at 2 and the text suggests sending a report.
                        if (errorCount <= 1) {
                            errorCount++;
                            errorString = "Creating Your profile failed, Do you want to try again?";
                        } else {
                            errorString = "Send a report is this persists";
                        }

                        // "No" is the positive button and has no handler. "resend" is the negative
                        // button and calls saveProfile, which validates again and resubmits.
                        MaterialDialog showDialog = new MaterialDialog.Builder(context)
                                .itemsGravity(GravityEnum.END)
                                .titleColorRes(R.color.danger)
                                .title("Ooops...")
                                .contentGravity(GravityEnum.CENTER)
                                .content("" + errorString)
                                .positiveText("No")
                                .negativeText("resend")
                                .onNegative((dialog, which) -> {
                                    saveProfile();
                                })
                                .theme(Theme.LIGHT)
                                .build();

                        showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        showDialog.show();

                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    /**
     * Checks all three inputs without stopping at the first failure, so every missing input is
     * flagged at once. Name and date are only required to be non-empty.
     */
    public boolean validate() {

        boolean valid = true;

        String fName = _firstNameText.getText().toString();
        String dob = _dobText.getText().toString();

        _switchGender.getText().toString();

        if (fName.isEmpty()) {
            _firstNameText.setError("First Name is required");
            valid = false;
        } else {
            _firstNameText.setError(null);
        }

        if (dob.isEmpty()) {
            _dobText.setError("Date of Birth is required");
            valid = false;
        } else {
            _dobText.setError(null);
        }

        // A missing photo has no field to mark, so it is reported with a toast.
        if (resultUri == null) {
            Toast.makeText(CreateProfileActivity.this, "A Photo is required to proceed.", Toast.LENGTH_LONG).show();
            valid = false;
        }

        return valid;
    }

    private void showToast(String message) {
        Toast.makeText(CreateProfileActivity.this, message, Toast.LENGTH_LONG).show();
    }

    private void onCreateProfileSuccess(CurrentUser response) {

        // Stores the user first, then records the next registration step, then opens it. NEW_TASK
        // with CLEAR_TASK removes this screen from the back stack.
        saveToSharedPreferences(response);

        PreferenceUtils.saveSharedSetting(this, "registration_tracking",
                "SettingUpAccountActivity");

        Intent intent = new Intent(this, SettingUpAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void saveToSharedPreferences(CurrentUser userSignUp) {
        Gson gson = new Gson();
        // The whole returned user is stored as one Gson JSON string, under the key from the string
        // resource.
        String currentUserLoggedIn = gson.toJson(userSignUp);
        PreferenceUtils.saveSharedSetting(CreateProfileActivity.this, getString(R.string.antsms_user_currently_logged), currentUserLoggedIn);
    }

    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        // With no cursor, it falls back to the uri's own path. Otherwise it reads the "_data"
        // column of the first row.
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        }
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex("_data");
        return cursor.getString(idx);
    }

    private void clearFields() {
    }

    @Override
    public void onClick(View v) {

        // Compares the clicked view by identity with the two bound views.
        if (v == _iconBlock) {
            ChooseCameraBottomDialog dialogFragment = ChooseCameraBottomDialog.newInstance(1);
            dialogFragment.show(getSupportFragmentManager(), "PIC");
        }

        if (v == _saveProfile) {
            saveProfile();
        }
    }

    @Override
    public void onChooseCameraSourceClicked(String choice) {

        // Calling equals on the literal means a null choice also opens the gallery, and so does
        // any choice other than "CAMERA_CHOICE".
        if ("CAMERA_CHOICE".equals(choice)) {
            CameraOpen();
        } else {
            GalleryOpen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // CameraOpen uses REQUEST_CODE_CAMERA. The photo was written to uri through EXTRA_OUTPUT, so
        // data is not read, and that file is sent to a square crop.
        if (requestCode == ConstantUtils.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {

            // The crop result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE, which the last
            // branch handles.
            CropImage.activity(uri).setActivityTitle("Staff Profile")
                    .setAspectRatio(1, 1)
                    .start(this);
        }

        if (requestCode == ConstantUtils.REQUEST_CODE_GALLERY) {
            // Read as a crop result. A crop error leaves resultUri and the preview as they were.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                resultUri = result.getUri();
                _profileImage.setImageURI(resultUri);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }

        }

        // Both GalleryOpen and the camera's crop return here. Success replaces resultUri and the
        // preview, and a cancelled crop leaves both unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                resultUri = result.getUri();
                _profileImage.setImageURI(resultUri);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing the upload keeps its callbacks from touching this activity's views and dialogs
        // after destruction.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }

    }

    private void CameraOpen() {

        CamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "COMPANY_" + timeStamp + "_profile.jpg";

        file = PhotoUtils.getPhotoFileUri(this, fileName);

        // wrap File object into a content provider. NOTE: authority here should match authority in manifest declaration
        uri = FileProvider.getUriForFile(this, "com.drarotix.myantsms.fileprovider", file);
        CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);


        // The camera starts only if some app can handle the capture intent; otherwise nothing
        // happens and no message is shown.
        if (CamIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(CamIntent, ConstantUtils.REQUEST_CODE_CAMERA);
        }
    }

    public void GalleryOpen() {

        // Called with no source uri, so the cropper asks the user for an image itself. Guidelines
        // are on and the crop is fixed at 1:1.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setBackgroundColor(R.color.monsoon)
                .start(this);
    }

    private void CropImage() {

        try {
            // Builds the platform crop intent for uri with a 3:4 aspect, 180 by 180 output and the
            // image returned in the result data, started with request code 1. If no app handles
            // it, the ActivityNotFoundException is caught and nothing else happens.
            CropIntent = new Intent("com.android.camera.action.CROP");

            CropIntent.setDataAndType(uri, "image/*");

            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 180);
            CropIntent.putExtra("aspectX", 3);
            CropIntent.putExtra("aspectY", 4);
            CropIntent.putExtra("scaleUpIfNeeded", true);
            CropIntent.putExtra("return-data", true);

            startActivityForResult(CropIntent, 1);
        } catch (ActivityNotFoundException e) {

        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Releasing the camera in onStop frees it while the screen is not visible. releaseCamera
        // does nothing when no camera is held.
        releaseCamera();
    }

    private void releaseCamera() {

        if (camera != null) {
            camera.release();
            camera = null;
        }

    }
}
