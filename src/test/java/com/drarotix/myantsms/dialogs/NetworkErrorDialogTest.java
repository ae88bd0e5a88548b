/*
 * Shows NetworkErrorDialog over a host activity that implements its reload listener, and checks
 * that pressing reload while connected calls the host back with a non-null Uri.
 */
package com.drarotix.myantsms.dialogs;

import static com.drarotix.myantsms.TestInternet.click;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.drarotix.myantsms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorDialogTest {

    /**
     * The dialog reaches its host through OnNetworkReloadListener. reloaded stays null until the
     * callback runs, so a non-null value proves the call happened.
     */
    public static class Host extends AppCompatActivity implements NetworkErrorDialog.OnNetworkReloadListener {
        Uri reloaded;

        @Override
        public void onNetworkReloadInteraction(Uri uri) {
            reloaded = uri;
        }
    }

    @Test
    public void reloadWhileConnectedTellsTheHost() {
        Host host = Robolectric.setupActivity(Host.class);
        NetworkErrorDialog dialog = NetworkErrorDialog.newInstance("IOException. Please contact the admin.", "io_exception");
        dialog.show(host.getSupportFragmentManager(), "network error");
        shadowOf(Looper.getMainLooper()).idle();

        click(dialog.getView().findViewById(R.id.btn_no_net_reload));
        assertNotNull(host.reloaded);
    }
}
