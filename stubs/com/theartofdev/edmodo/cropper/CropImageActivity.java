// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper.CropImageActivity), which
// no registry serves here. Without a source image it lets the user pick one (ACTION_GET_CONTENT),
// then crops the image's centre to the aspect ratio asked for (the whole image when none was),
// writes it as a JPEG to a "cropped*.jpg" file in the cache folder and returns that file's Uri.
// The user adjusts nothing: there is no crop window.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        CharSequence title = intent.getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null) setTitle(title);
        if (intent.hasExtra(CropImage.EXTRA_BACKGROUND_COLOR)) {
            // The colour fills the whole window here, whereas the library paints only the area
            // outside the crop window with it.
            getWindow().setBackgroundDrawable(new ColorDrawable(intent.getIntExtra(CropImage.EXTRA_BACKGROUND_COLOR, 0)));
        }
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source != null) {
            crop(source);
        } else if (savedInstanceState == null) {
            // Only ACTION_GET_CONTENT sources are offered, whereas the library's chooser can also
            // list camera apps.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(Intent.createChooser(pick, title != null ? title : "Select source"), PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE) return;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri source) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            Bitmap image = decode(source, options);
            if (image == null) throw new IOException("Failed to load sampled bitmap: " + source);

            int width = image.getWidth(), height = image.getHeight();
            int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
            int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            if (aspectX > 0 && aspectY > 0) {
                if ((long) width * aspectY > (long) height * aspectX) width = (int) ((long) height * aspectX / aspectY);
                else height = (int) ((long) width * aspectY / aspectX);
            }
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2,
                    Math.max(width, 1), Math.max(height, 1));

            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e));
        }
        finish();
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) throw new IOException("Failed to open " + source);
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
