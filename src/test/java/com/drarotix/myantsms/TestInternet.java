/*
 * A JUnit rule that runs a local HTTP server answering 204 with no body on every path. For the
 * length of the test it routes plain HTTP through that server by setting the JVM proxy properties.
 * The static helpers reuse that port or drain the looper: answerWithoutBodies points the app's
 * base URL at the server, and click and nextScreen pair a UI action or a wait with draining the
 * main looper.
 */
package com.drarotix.myantsms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.rules.ExternalResource;

/**
 * JUnit rule: the device is online. ReactiveNetwork's internet check (LoginActivity, SignUpActivity)
 * asks its ping host for an HTTP 204 through HttpURLConnection; this points the JVM's HTTP proxy at a
 * local responder that answers 204, so no test reaches an outside host. Requests to 127.0.0.1 (the
 * stand-in backend) bypass the proxy.
 */
public class TestInternet extends ExternalResource {

    private HttpServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 takes a free port; the real port is read back after binding and stored in the
        // proxy property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A response length of -1 sends no body, and closing the exchange ends the response.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Points the app's REST clients at this responder, which answers every request 204 with no body. */
    public static void answerWithoutBodies() {
        // Only meaningful while the rule is active, because it reads the port set in before().
        // Without that property the URL would contain the text "null" as its port.
        System.setProperty("myantsms.base_url", "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/");
    }

    /** A ButterKnife click: its debouncer re-enables clicks on the main looper. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another screen and names it. */
    public static String nextScreen(Activity activity) throws InterruptedException {
        MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent peeked above, so a second call sees the
        // activity started after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
