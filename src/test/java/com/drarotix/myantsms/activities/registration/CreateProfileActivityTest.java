/*
 * Exercises CreateProfileActivity with real image files. The form rejects a missing first name,
 * the date picker fills the birth date as day-month-year, and the gallery choice goes through the
 * cropper, whose result is handed back to the screen. Saving then opens SettingUpAccountActivity
 * and stores the name and next registration step in preferences; with body-less replies the screen
 * offers to try again instead. A shadow of ImageDecoder lets setImageURI decode from a file
 * descriptor, and realImage writes PNGs through the JDK's ImageIO so decoding gets valid data.
 */
package com.drarotix.myantsms.activities.registration;

import static com.drarotix.myantsms.TestInternet.click;
import static com.drarotix.myantsms.TestInternet.nextScreen;
import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.TestInternet;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.fragments.bottom.ChooseCameraBottomDialog;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateProfileActivityTest.FileImageDecoder.class)
public class CreateProfileActivityTest {

    /**
     * Robolectric's legacy graphics (this architecture has no native runtime) lack the file
     * descriptor source of ImageDecoder that ImageView.setImageURI uses on SDK 35: read it as a stream.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Replaces creating a decoder from a file descriptor. It wraps the descriptor in a
         * FileInputStream and hands it to the stream-based path with an 8 KB buffer, keeping the
         * same source.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], source);
        }
    }

    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestInternet internet = new TestInternet();

    @Test
    public void savesNameBirthDateAndCroppedPhotoThenSetsUpTheAccount() throws Exception {
        // Both permissions are granted up front, so choosing the gallery goes straight to the
        // picker without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        backend.logIn(RuntimeEnvironment.getApplication());
        CreateProfileActivity screen = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.input_name);

        click(screen.findViewById(R.id.btn_save_profile));
        assertEquals("First Name is required", name.getError().toString());

        click(screen.findViewById(R.id.input_date_of_birth));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from 0, so month 0 appears as 01 in the field's day-month-year
        // text.
        picker.updateDate(1990, 0, 15);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("15-01-1990", ((EditText) screen.findViewById(R.id.input_date_of_birth)).getText().toString());

        click(screen.findViewById(R.id.profile_icon_block));
        ChooseCameraBottomDialog choose = (ChooseCameraBottomDialog) screen.getSupportFragmentManager().findFragmentByTag("PIC");
        click(choose.getView().findViewById(R.id.txt_gallery));
        // The gallery choice starts the crop library's activity for a result, and the test builds
        // that activity itself from the same intent.
        ShadowActivity.IntentForResult cropRequest = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        File photo = realImage(new File(screen.getCacheDir(), "me.png"));
        // The cropper in turn starts a picker; answering it with the PNG file lets the cropper
        // load and crop it.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Robolectric's legacy graphics (no native runtime for this architecture) writes no real JPEG
        realImage(new File(CropImage.getActivityResult(shadowOf(cropper).getResultIntent()).getUri().getPath()));
        // The cropper's result code and intent are delivered back under the screen's original
        // request, as the platform would on return.
        shadowOf(screen).receiveResult(cropRequest.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        shadowOf(screen).clearNextStartedActivities(); // the cropper's and its picker's
        name.setText("Sam Staff");
        click(screen.findViewById(R.id.btn_save_profile));
        assertEquals(SettingUpAccountActivity.class.getName(), nextScreen(screen));
        // The saved name is read back from the logged-in user stored in preferences.
        assertEquals("Sam Staff", PreferenceUtils.getUserLoggedIn(screen).getData().getName());
        assertEquals("SettingUpAccountActivity", PreferenceUtils.readSharedSetting(screen, "registration_tracking", null));
    }

    @Test
    public void aReplyWithoutTheUserOffersToTryAgain() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication());
        TestInternet.answerWithoutBodies();
        AntsmsClient.deleteAntsmsInstance();
        CreateProfileActivity screen = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_name)).setText("Sam Staff");
        ((EditText) screen.findViewById(R.id.input_date_of_birth)).setText("15-01-1990");
        // Setting the private resultUri gives saving a photo to upload without going through the
        // cropper.
        ReflectionHelpers.setField(screen, "resultUri", Uri.fromFile(realImage(new File(screen.getCacheDir(), "me.png"))));
        click(screen.findViewById(R.id.btn_save_profile));

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Ooops...", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    /**
     * Writes a 40x40 RGB PNG, all black, through ImageIO so the file decodes as a real image, and
     * returns the same file for chaining.
     */
    private static File realImage(File file) throws IOException {
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
