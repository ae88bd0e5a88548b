/*
 * Downloads an installable package in the background and offers it through a notification.
 * getUpdate builds the file name from the whole-number version and runs the download on the IO
 * scheduler; saveToDisk writes the body into the app's external downloads folder. Back on the main
 * thread, offerUpdate posts an install notification, or the error handler logs the failure and
 * shows a toast. No state is kept between calls apart from the context.
 */
package com.drarotix.myantsms.services.updates;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.NotificationUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Downloads the newer build from the MyAntsms store into the app's download folder and offers it
 * with a notification that opens the installer.
 */
public class UpdateAntsms {

    private final Context mContext;

    public UpdateAntsms(Context context) {
        mContext = context;
    }

    public void getUpdate(double latestVersion) {
        // The version is truncated to a whole number, so 12.7 gives "MyAntsms_12.apk".
        String fileName = "MyAntsms_" + (long) latestVersion + ".apk";
        // A system property can replace the store's base URL; any base must end with a slash,
        // because "files/" is appended directly.
        String fileUrl = System.getProperty("myantsms.base_url", ConstantUtils.MY_ANTSMS_ANTSMS_STORE) + "files/" + fileName;
        // execute() makes the request synchronously, which is allowed here because fromCallable
        // runs on the IO scheduler.
        Observable.fromCallable(() -> saveToDisk(AntsmsClient.getInstance(mContext).downloadFileByUrl(fileUrl).execute(), fileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> offerUpdate(file, latestVersion), throwable -> {
                    Timber.e(throwable, "getUpdate: %s", fileUrl);
                    PreferenceUtils.showToast(mContext, "Could not download the update", "error");
                });
    }

    private File saveToDisk(Response<ResponseBody> response, String fileName) throws IOException {
        // A non-2xx reply or an empty body becomes an IOException, which ends up in getUpdate's
        // error handler.
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("download failed: " + response.code());
        }
        // An earlier download with the same name is overwritten, because FileOutputStream
        // truncates the file.
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks, so the whole package is never held in memory.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    private void offerUpdate(File file, double latestVersion) {
        // The authority has to match a FileProvider declared for this package whose paths cover
        // the downloads folder, or getUriForFile throws.
        Uri apk = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        // The read grant lets the installer open the content Uri; NEW_TASK is needed because the
        // context may not be an activity.
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time is passed as text, because showNotificationMessage parses it with
        // Long.parseLong.
        new NotificationUtils(mContext).showNotificationMessage("MyAntsms",
                "Version " + (long) latestVersion + " is downloaded. Tap to install.",
                String.valueOf(System.currentTimeMillis()), install,
                ConstantUtils.CHANNEL_DOWNLOAD_UPDATE, ConstantUtils.NOTIFICATION_ID_DOWNLOAD_UPDATE,
                ConstantUtils.GROUP_KEY_DOWNLOAD_UPDATE);
    }
}
