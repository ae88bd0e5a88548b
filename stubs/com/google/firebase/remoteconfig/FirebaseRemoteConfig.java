// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig),
// the pre-activate() API. The Firebase console is the map `console`, where a test puts the
// values it publishes; fetch() copies them (unless the last fetch is younger than the cache
// expiration), activateFetched() makes them the active values, and the getters read the active
// values, then the defaults from the XML resource given to setDefaults.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /** The values published in the Firebase console. */
    public final Map<String, String> console = new ConcurrentHashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private long fetchTimeMillis = -1;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return FirebaseApp.getInstance().get(FirebaseRemoteConfig.class, FirebaseRemoteConfig::new);
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        // Only the settings are carried, whereas Firebase's info also gives the last fetch's time
        // and status.
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Reads {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...} from res/xml. */
    public synchronized void setDefaults(int resourceId) {
        defaults.clear();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) key = parser.nextText();
                else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) value = parser.nextText();
                else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) defaults.put(key, value);
                    key = value = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Remote Config defaults resource " + resourceId, e);
        }
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        // Developer mode changes nothing here, whereas Firebase without it throttles frequent
        // fetches and makes them fail.
        if (fetchTimeMillis < 0 || now - fetchTimeMillis >= cacheExpirationSeconds * 1000) {
            fetched = new HashMap<>(console);
            fetchTimeMillis = now;
        }
        return Tasks.forResult(null);
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized double getDouble(String key) {
        for (String value : values(key)) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException ignored) {
                // next source
            }
        }
        return 0;
    }

    public synchronized boolean getBoolean(String key) {
        for (String value : values(key)) {
            if (TRUE.matcher(value).matches()) return true;
            if (FALSE.matcher(value).matches()) return false;
        }
        return false;
    }

    /** The active value of key, then its default, where set. */
    private List<String> values(String key) {
        List<String> values = new ArrayList<>();
        if (active.containsKey(key)) values.add(active.get(key));
        if (defaults.containsKey(key)) values.add(defaults.get(key));
        return values;
    }
}
