// Stand-in for the bundled report client (com.talmetec is not served): the tracking ids (an install id made once, and the Android id) and the time they were last sent, kept in preferences.
package com.talmetec.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class TrackingStore {

    static final String PREFS = "talmetec_tracking";
    static final String INSTALL_ID = "install_id";
    static final String ANDROID_ID = "android_id";
    static final String LAST_SENT = "last_sent";

    private static TrackingStore instance;

    private final Context context;
    private final SharedPreferences prefs;
    private IdTracking tracking = new IdTracking();

    private TrackingStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized TrackingStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TrackingStore(app);
        }
        return instance;
    }

    /** Reloads the ids from preferences, making and storing the install id on first use. */
    public synchronized void refresh() {
        String installId = prefs.getString(INSTALL_ID, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString(INSTALL_ID, installId).commit();
        }
        IdTracking fresh = new IdTracking();
        fresh.ids.put(INSTALL_ID, installId);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            fresh.ids.put(ANDROID_ID, androidId);
        }
        fresh.lastSent = prefs.getLong(LAST_SENT, 0);
        tracking = fresh;
    }

    public synchronized IdTracking getIdTracking() {
        return tracking;
    }

    public synchronized void markSent() {
        tracking.lastSent = System.currentTimeMillis();
        prefs.edit().putLong(LAST_SENT, tracking.lastSent).commit();
    }
}
