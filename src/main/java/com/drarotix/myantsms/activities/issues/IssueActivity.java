/*
 * Activity that hosts three tabs: a new-issue form, a list of all issues and a list of the user's
 * own issues. It gets a photo by camera or gallery, sends it to a crop activity and shows the
 * cropped result as a preview. The flow runs from the camera-source sheet callback to CameraOpen
 * or GalleryOpen, then through onActivityResult and CropImage back to the preview. When the form
 * calls onSaveIssueLog, the shared uri and file fields are turned into a multipart upload through
 * AntsmsClient. The result goes to onSaveLogSuccess, which clears the form, or to
 * onSaveIssuesFailed, which shows an error dialog. Tapping an issue in a list opens a review
 * dialog whose fix button runs respondToIssue.
 */
package com.drarotix.myantsms.activities.issues;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.afollestad.materialdialogs.Theme;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.issues.IssueData;
import com.drarotix.myantsms.data.model.issues.IssueResponse;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.dialogs.NetworkErrorDialog;
import com.drarotix.myantsms.fragments.bottom.ChooseCameraBottomDialog;
import com.drarotix.myantsms.fragments.dummy.DummyContent;
import com.drarotix.myantsms.fragments.issues.AssignToStaffFragment;
import com.drarotix.myantsms.fragments.issues.IssuesListFragment;
import com.drarotix.myantsms.fragments.issues.SaveIssueFragment;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Implements the callbacks of the staff picker, the camera-source sheet, the save form and the
 * issue lists, so each fragment reports back through this activity.
 */
public class IssueActivity extends AppCompatActivity implements
        AssignToStaffFragment.OnStaffListListener,
        ChooseCameraBottomDialog.Listener,
        SaveIssueFragment.OnSaveIssueListener,
        IssuesListFragment.OnListFragmentIssueListener{


    /**
     * Request code that RequestRuntimePermission passes to requestPermissions when asking for the
     * camera permission.
     */
    final int RequestPermissionCode = 1;
    private static final String TAG = "IssueActivity";
    /**
     * Bundle keys that onSaveInstanceState and onRestoreInstanceState use for the preview bitmap
     * and for whether it should be visible.
     */
    private static final String IMAGE_VIEW_VISIBILITY_STORAGE_KEY="imageviewvisibility";
    private static final String BITMAP_STORAGE_KEY="viewbitmap";


    ImageView _iconCamera;

    Spinner _issueName;

    EditText _description;


    EditText _txtASignTo;

    //used to review the issue
    private Button btnFix;


    /**
     * Cropped preview from request 1; it is kept across recreation and decides whether the image
     * view is restored as visible.
     */
    Bitmap bitmap;
    /**
     * Image uri shared by capture, crop and upload: CameraOpen or a gallery pick sets it,
     * CropImage and onSaveIssueLog read it, and clearFields nulls it.
     */
    Uri uri;
    Intent CamIntent, GalIntent, CropIntent ;

    /**
     * Camera output file; a gallery pick sets it to null, which makes onSaveIssueLog resolve the
     * path from uri instead.
     */
    File file ;
    ImageView _issueImage;

    /**
     * Single loader shared by the save flow and respondToIssue; it is created in onCreate, so both
     * rely on onCreate having run.
     */
    ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue);
        ButterKnife.bind(this);



        // Asks for the camera permission up front only when it is denied; the rest of onCreate
        // goes on without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            RequestRuntimePermission();
        }

        Toolbar toolbar = findViewById(R.id.leave_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called with the
        // toolbar just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ViewPager viewPager = findViewById(R.id.leave_viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.leave_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // A caller picks the starting tab with the ALL_ISSUES extra; without it, position 0, the
        // new-issue form, is shown.
        int pos = getIntent().getIntExtra("ALL_ISSUES", 0);
        viewPager.setCurrentItem(pos);



        // Positions 0 to 2 match the order in which setupViewPager adds the fragments; any other
        // position leaves the toolbar title unchanged.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());


                switch (tab.getPosition()) {
                    case 0 : {
                        toolbar.setTitle("Log Issue");
                    } break;

                    case 1 : {
                        toolbar.setTitle("Issues");
                    }break;

                    case 2: {
                        toolbar.setTitle("MyIssues");
                    } break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });




        // These views belong to the form fragment's layout and may not be found yet at this point,
        // so onActivityResult, onRestoreInstanceState and clearFields look them up again before
        // use.
        _issueName = findViewById(R.id.spinner_issue_to_log);
        _description = findViewById(R.id.txt_descriptions);

        _txtASignTo = findViewById(R.id.txt_assign_to);

        //for the issue image
        _issueImage = findViewById(R.id.issue_image);
        //the icon camera
        _iconCamera = findViewById(R.id.icon_camera);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Responding to issue...");



    }

    /**
     * Adds the tabs in a fixed order: the form at 0, all issues at 1 and the user's issues at 2.
     * The tab listener in onCreate depends on these positions.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFrag(new SaveIssueFragment(), "New");

        adapter.addFrag(IssuesListFragment.newInstance(1, "all"), "ISSUES");

        adapter.addFrag(IssuesListFragment.newInstance(1, "my_issues"), "MY ISSUES");

        viewPager.setCurrentItem(1);


        // The titles given to addFrag become the tab labels through getPageTitle once
        // setupWithViewPager runs in onCreate.
        viewPager.setAdapter(adapter);
    }


    /**
     * Copies the picked item's content into the assign-to field and confirms the choice with a
     * toast.
     */
    @Override
    public void onStaffList(DummyContent.DummyItem item) {
        TextView assignTo = findViewById(R.id.txt_assign_to);
        assignTo.setText(item.content);
        Toast.makeText(this, "selected "+item.content,Toast.LENGTH_SHORT).show();



    }

    @Override
    public void onChooseCameraSourceClicked(String choice) {

        // Only the exact string CAMERA_CHOICE opens the camera; every other value goes to the
        // gallery.
        switch (choice){
            case "CAMERA_CHOICE":
                //call camera stuff
                CameraOpen();
                break;

            default:
                GalleryOpen();
                break;
        }
    }

    /**
     * Request code 0 is camera capture, 2 is gallery pick and 1
     * is crop. Camera and gallery results both feed CropImage, and only the crop result sets the
     * preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The views are looked up again here because the fields set in onCreate may be null if the
        // form fragment's view was attached later.
        _issueImage = findViewById(R.id.issue_image);
        _iconCamera = findViewById(R.id.icon_camera);

        // The camera writes the photo to the uri CameraOpen stored, so cropping starts from that
        // field. A cancelled capture, whose result is not RESULT_OK, does nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            CropImage();
        }
        else if (requestCode == 2) {
            if (data != null) {
                file = null;
                uri = data.getData();
                CropImage();
            }
        }
        else if (requestCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                bitmap = bundle.getParcelable("data");
                _iconCamera.setVisibility(View.GONE);
                _issueImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Saves the cropped bitmap and whether one exists; with no bitmap the flag is false and the
     * image view is restored as invisible.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(BITMAP_STORAGE_KEY, bitmap);

        boolean imageViewVisibility;

        imageViewVisibility = bitmap != null;

        outState.putBoolean(IMAGE_VIEW_VISIBILITY_STORAGE_KEY,imageViewVisibility);

        super.onSaveInstanceState(outState);

    }

    /**
     * Restores the bitmap and sets the image view's visibility from the saved flag; the camera
     * icon is hidden in both cases.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        _issueImage = findViewById(R.id.issue_image);
        _iconCamera = findViewById(R.id.icon_camera);

        bitmap = savedInstanceState.getParcelable(BITMAP_STORAGE_KEY);

        _issueImage.setImageBitmap(bitmap);

        Toast.makeText(this, String.valueOf(savedInstanceState.getBoolean(IMAGE_VIEW_VISIBILITY_STORAGE_KEY)), Toast.LENGTH_SHORT).show();

        _iconCamera.setVisibility( View.GONE);
        _issueImage.setVisibility(savedInstanceState.getBoolean(IMAGE_VIEW_VISIBILITY_STORAGE_KEY) ? View.VISIBLE : View.INVISIBLE);
    }

    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows a chooser over apps that pick from external images; the result comes back to
     * onActivityResult as request 2.
     */
    public void GalleryOpen() {
        GalIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(Intent.createChooser(GalIntent, "Select Image from Gallery"), 2);

    }

    private void CameraOpen() {
        CamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The millisecond timestamp gives each capture its own file name. uri is kept in a field
        // so the result for request 0 can crop it. The camera app gets a FileProvider uri, since
        // a file:// uri may not leave the app.
        file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "file" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        uri = FileProvider.getUriForFile(this, "com.drarotix.myantsms.fileprovider", file);

        // EXTRA_OUTPUT asks the camera app to write the full photo to this uri, which is what
        // CropImage later opens.
        CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        CamIntent.putExtra("return-data", true);
        startActivityForResult(CamIntent, 0);
    }

    /**
     * Sends uri to a crop activity asking for a 180 by 180 output with a 3:4 aspect, and for the
     * bitmap to be returned as request 1. The read grant lets the crop app open a FileProvider
     * uri.
     */
    private void CropImage() {

        try {
            CropIntent = new Intent("com.android.camera.action.CROP");
            CropIntent.setData(uri);
            // setDataAndType overwrites the data set on the line above and adds the image MIME
            // type.
            CropIntent.setDataAndType(uri, "image/*");
            CropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 180);
            CropIntent.putExtra("aspectX", 3);
            CropIntent.putExtra("aspectY", 4);
            CropIntent.putExtra("scaleUpIfNeeded", true);
            CropIntent.putExtra("return-data", true);

            // If no app handles the crop action, the exception is swallowed and the preview is not
            // updated. uri stays set, so a later save still uploads the image.
            startActivityForResult(CropIntent, 1);

        } catch (ActivityNotFoundException e) {

        }
    }


    private void RequestRuntimePermission() {
        // When a rationale is due, the toast explains it before the request is made again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {

            Toast.makeText(this, "CAMERA permission allows us to access CAMERA app", Toast.LENGTH_LONG).show();

        }

        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA
        }, RequestPermissionCode);
    }

    /**
     * Builds a review dialog from its custom layout; if the layout has a fix button, pressing it
     * sends a fix response and closes the dialog.
     */
    @Override
    public void onListFragmentIssue(IssueData issue) {
        MaterialDialog custom = new MaterialDialog.Builder(this)
                .title("Review Issue")
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_issue_review, true)
                .build();

        //Review the issue
        btnFix =
                custom.getCustomView().findViewById(R.id.btn_fix_this);
        // findViewById returns null when the layout has no btn_fix_this; the dialog is then shown
        // without a fix action.
        if (btnFix != null) {
            btnFix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    respondToIssue("" , "fix");
                    custom.dismiss();
                }
            });
        }



        custom.show();
    }



    /**
     * Shows the shared loader and a toast with the response text, then cancels the loader 2000 ms
     * later through a Handler on the calling thread's looper.
     */
    private void respondToIssue(String approvalId, String response) {

        //show loader
        progressDialog.show();

        showToast(response);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //dismiss loader after a short delay
                progressDialog.cancel();
            }
        }, 2000);
    }




    /**
     * Wraps the three strings as text parts and, when a photo was chosen, the image file as a
     * part. It then hands everything to saveIssueAntsms. The loader shown here is closed by the
     * success or the failure handler.
     */
    @Override
    public void onSaveIssueLog(String issueName, String descriptions, String userAssignedTo) {

        progressDialog.show();

        // Without a photo the image part stays null, and Retrofit leaves it out of the request.
        MultipartBody.Part s_fileToUpload = null;
        if (uri != null) {
        // A camera photo is the file CameraOpen made; a gallery pick is looked up from its uri.
        String filePath = this.file != null ? this.file.getPath() : getRealPathFromURIPath(uri, this);
        // This local shadows the file field, which stays unchanged.
        File file = new File(filePath);

        Log.d(TAG, "filePath=" + filePath);



        //create request body object
        RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), file);

        RequestBody.create(MediaType.parse("text/plain"),file.getName());

        //create multipart
        s_fileToUpload = MultipartBody.Part.createFormData("image",file.getName(),mFile);
        }

        // getBytes uses the platform default charset. issueName, descriptions and userAssignedTo
        // must be non-null or this line throws.
        RequestBody s_issue_name = RequestBody.create(MediaType.parse("text"), issueName.getBytes());
        RequestBody s_description = RequestBody.create(MediaType.parse("text"), descriptions.getBytes());


        RequestBody s_userAssignTo = RequestBody.create(MediaType.parse("text"), userAssignedTo.getBytes());

        saveIssueAntsms(s_issue_name, s_description, s_fileToUpload, s_userAssignTo);

    }

    /**
     * Runs the request on an io thread and delivers the response or the error on the main thread,
     * where the UI handlers touch views and the loader.
     */
    public void saveIssueAntsms(RequestBody issueName, RequestBody description, MultipartBody.Part file,
                                RequestBody userAssignTo) {


        AntsmsClient.getInstance(this).saveIssueLog(issueName, description, file, userAssignTo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<IssueResponse>() {
                    @Override
                    public void onNext(IssueResponse issueResponse) {
                        onSaveLogSuccess(issueResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onSaveIssuesFailed(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * SocketTimeoutException is checked first because it is a subclass of IOException; in the
     * other order, timeouts would get the IOException message.
     */
    private void onSaveIssuesFailed(Throwable e) {

        //cancel progress bar
        progressDialog.cancel();

        if (e instanceof SocketTimeoutException) {
            String error = "Socket Time out. Please try again.";
            showErrorDialog(error, "time_out");
        }

        else if (e instanceof IOException) {
            String error = "IOException. Please contact the admin.";
            showErrorDialog(error, "io_exception");
        } else {

            // Every remaining error gets the dialog below. For an HTTP error its text is the
            // "message" field of the JSON error body.
            String errorMessage = null;

            if (e instanceof HttpException) {
                try {
                    // The error body can be read only once. A body that is not JSON, or has no
                    // message field, throws JSONException and leaves errorMessage null.
                    String errorBody = ((HttpException) e).response().errorBody().string();

                    JSONObject object = new JSONObject(errorBody);
                    errorMessage = object.getString("message");
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            e.printStackTrace();
            // If the error is not an HTTP one, or its body cannot be read or has no "message",
            // errorMessage stays null and the dialog text shows "null".
            Log.e(TAG, "onError: " + errorMessage);

            Log.e(TAG, "In onError()" + e.toString());

            new MaterialDialog.Builder(this)
                    .itemsGravity(GravityEnum.END)
                    .iconRes(R.drawable.ic_exclamation_mark_warning)
                    .titleColorRes(R.color.danger)
                    .title("Ooops...")
                    .content("Adding issues failed with \"" + errorMessage + "\" error.\nTry again!!")
                    .negativeText("Ok")
                    .theme(Theme.LIGHT)
                    .show();
        }

    }

    /**
     * Expects getData() to be non-null in the response. Shows the saved issue's name, then resets
     * the form for the next entry.
     */
    private void onSaveLogSuccess(IssueResponse issueResponse) {

        progressDialog.dismiss();


        String response = "Response " + issueResponse.getData().getIssueName() + " issue saved";
        showToast(response);
        clearFields();

    }


    /**
     * The spinner keeps its selection; only the description, the assignee, the image preview and
     * the photo to upload reset. The camera icon is shown again.
     */
    private void clearFields() {


        // The views are looked up again for the same reason as in onActivityResult, since the form
        // fragment may have attached after onCreate.
        _issueName = findViewById(R.id.spinner_issue_to_log);
        _description = findViewById(R.id.txt_descriptions);

        _txtASignTo = findViewById(R.id.txt_assign_to);

        //for the issue image
        _issueImage = findViewById(R.id.issue_image);
        //the icon camera
        _iconCamera = findViewById(R.id.icon_camera);


        _description.setText("");
        _txtASignTo.setText("");
        _issueImage.setImageBitmap(null);
        _iconCamera.setVisibility(View.VISIBLE);
        // With uri null, the next save sends no image part unless a new photo is picked; file and
        // bitmap keep their values.
        uri = null;

    }

    /*
     * This method resolves a content URI to the absolute file path
     * of the image, falling back to the URI's own path when it
     * cannot be queried.
     *
     * @param contentURI The content:// URI to find the file path from
     * @param activity The calling activity
     * @returns The file path as a string
     */
    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        // A null projection returns every column, and the DATA column is picked from it below.
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            // Only the first row is read, and the cursor is closed before returning. Without a row
            // or a data value, the URI's own path is returned.
            boolean hasRow = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = hasRow && idx != -1 ? cursor.getString(idx) : null;
            cursor.close();
            return path != null ? path : contentURI.getPath();
        }
    }


    /**
     * Keeps fragments and titles in two parallel lists; addFrag appends to both, so index i refers
     * to the same tab in each. Fragments are added before the adapter is set on the pager.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Returns the fragment instance created in setupViewPager; the pager asks only for
            // indexes from 0 to getCount() minus 1.
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * Shows an error message dialog.
     */
    private void showErrorDialog(String message, String error_type) {
        // Made non-cancelable, so a back press or a tap outside does not close it. The type
        // string, time_out or io_exception from onSaveIssuesFailed, is passed to the dialog with
        // the message.
        NetworkErrorDialog dialog = NetworkErrorDialog
                .newInstance(message, error_type);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "network error");


    }


}
