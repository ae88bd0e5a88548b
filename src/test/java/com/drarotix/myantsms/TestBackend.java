/*
 * Holds an in-process AntsmsBackend for one test and ties the app to it. before() starts the
 * server and publishes its URL in a system property; after() stops it and clears the property.
 * Both drop the AntsmsClient singleton so that no client carries over between tests. logIn replays
 * the app's sign-in to fill the same preferences, and await reads a result whose delivery needs
 * the main looper.
 */
package com.drarotix.myantsms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/**
 * JUnit rule: starts the stand-in AntsmsBackend (stubs/) in-process on a free port for one test,
 * points myantsms.base_url at it and resets the AntsmsClient singleton before and after.
 * Usage: {@code @Rule public final TestBackend backend = new TestBackend();} (the sample seed).
 */
public class TestBackend extends ExternalResource {

    /** The verified user of AntsmsBackend.Seed.sample(). */
    public static final String EMAIL = "staff@acme.test";
    public static final String PASSWORD = "secret123";

    public final AntsmsBackend server;

    public TestBackend() {
        this(AntsmsBackend.Seed.sample());
    }

    public TestBackend(AntsmsBackend.Seed seed) {
        // The server is built at construction, so tests can read it from field initializers or
        // @Before methods. It only listens once before() has run.
        server = seed.build();
    }

    @Override
    protected void before() {
        server.start();
        System.setProperty("myantsms.base_url", server.url());
        // The singleton is dropped after the property is set, so the next getInstance builds a new
        // client instead of reusing one made before this test.
        AntsmsClient.deleteAntsmsInstance();
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("myantsms.base_url");
        AntsmsClient.deleteAntsmsInstance();
    }

    /** Logs the sample user in. */
    public CurrentUser logIn(Context context) {
        return logIn(context, EMAIL, PASSWORD);
    }

    /**
     * Logs in as LoginActivity stores it: the access token from the token request, then users/me
     * as Gson JSON, both in PreferenceUtils; the client is rebuilt with the token.
     */
    public CurrentUser logIn(Context context, String email, String password) {
        // blockingFirst waits on the calling thread for the token response and rethrows an error
        // response as an exception.
        String token = AntsmsClient.getInstance(context).logInUser("password", password, email, "admin")
                .blockingFirst().getAccessToken();
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.antsms_token), token);
        // The singleton is dropped between the two requests so that users/me goes out on a client
        // built after the token was stored.
        AntsmsClient.deleteAntsmsInstance();
        CurrentUser user = AntsmsClient.getInstance(context).getCurrentlyUser().blockingFirst();
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.antsms_user_currently_logged),
                new Gson().toJson(user));
        return user;
    }

    /** The first item of a stream that may deliver on the main thread, idling the main looper meanwhile. */
    public static <T> T await(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        // Runs up to 1000 rounds of about 10 ms, roughly ten seconds in all. Each round waits for
        // the stream to end, stops early once a value has arrived, and drains the main looper so
        // that deliveries posted there happen.
        for (int i = 0; i < 1000 && observer.valueCount() == 0 && !observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertNoErrors();
        // If nothing arrived, get(0) throws IndexOutOfBoundsException after the error check.
        return observer.values().get(0);
    }
}
