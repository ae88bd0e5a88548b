/*
 * Shows HelpFragment over a plain AppCompatActivity for a logged-in user and checks where its
 * cards lead. show adds a new fragment and drains the looper so its view exists. click presses a
 * view and returns the next activity the host started, so each click's Intent is read straight
 * after the click. The first test covers the employer line, the video link falling back to
 * WebviewFallback, the staff-company card opening UserWorkStationActivity and the saved
 * do-not-show choice. The second registers a browser that answers the Custom Tabs connection
 * action, so the social link goes to that browser with a keep-alive extra.
 */
package com.drarotix.myantsms.dialogs;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsService;

import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.webview.WebviewFallback;
import com.drarotix.myantsms.activities.webview.shared.KeepAliveService;
import com.drarotix.myantsms.activities.workstation.UserWorkStationActivity;
import com.drarotix.myantsms.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {
    @Rule public final TestBackend backend = new TestBackend();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The host's support fragment manager shows the dialog, and its shadow records the activities
     * started from it.
     */
    private AppCompatActivity host;

    @Before
    public void showHelp() {
        backend.logIn(context);
        host = Robolectric.setupActivity(AppCompatActivity.class);
    }

    /**
     * Shows a new instance each time and idles the looper, so getView is non-null when the caller
     * uses it.
     */
    private HelpFragment show() {
        HelpFragment help = HelpFragment.newInstance();
        help.show(host.getSupportFragmentManager(), "WELCOME_MESSAGE");
        shadowOf(Looper.getMainLooper()).idle();
        return help;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each click's intent is
     * read once. It returns null when the click started nothing.
     */
    private Intent click(HelpFragment help, int id) {
        help.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsTheEmployerOpensTheLinksAndTheStationAndKeepsDoNotShow() throws Exception {
        HelpFragment help = show();
        TextView employer = help.getView().findViewById(R.id.txt_employer_name);
        // The employer name is filled asynchronously, so the text is polled until it carries the
        // company name.
        idleUntil(() -> employer.getText().toString().equals("My employer: Acme Works"));

        // no browser here takes Custom Tabs: the link opens in the app's WebView
        Intent video = click(help, R.id.video_card);
        assertEquals(WebviewFallback.class.getName(), video.getComponent().getClassName());
        assertEquals("https://product.example/how-it-works", video.getDataString());

        // A freshly shown fragment is used for the staff-company card.
        assertEquals(UserWorkStationActivity.class.getName(),
                click(show(), R.id.staff_company).getComponent().getClassName());

        help = show();
        ((CheckBox) help.getView().findViewById(R.id.chbox_do_not_show)).setChecked(true);
        // With the box checked, OK stores user_first_time as the string true.
        click(help, R.id.txt_ok);
        assertEquals("true", PreferenceUtils.readSharedSetting(context, "user_first_time", null));
    }

    @Test
    public void aBrowserThatTakesCustomTabsOpensTheLink() {
        // A browser package that resolves plain http VIEW intents.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        // The browser also exposes a service filtering the Custom Tabs connection action, which is
        // what lets the link open as a tab in it instead of in WebviewFallback.
        ComponentName tabs = new ComponentName("org.browser", "org.browser.TabsService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(context.getPackageManager()).addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));

        Intent tab = click(show(), R.id.social_network_card);
        assertEquals("org.browser", tab.getPackage());
        assertEquals("https://www.facebook.com/examplepage/", tab.getDataString());
        // Under the support library's keep-alive key, the tab intent carries an Intent aimed at
        // KeepAliveService.
        Intent keepAlive = tab.getParcelableExtra("android.support.customtabs.extra.KEEP_ALIVE");
        assertEquals(KeepAliveService.class.getName(), keepAlive.getComponent().getClassName());
    }
}
