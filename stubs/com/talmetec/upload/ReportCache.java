// Stand-in for the bundled report client (com.talmetec is not served): the config the server returns and the events added by callers, saved in preferences.
package com.talmetec.upload;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportCache {

    static final String PREFS = "talmetec_report_cache";
    static final String CONFIG_PREFIX = "config.";
    static final String EVENTS = "events";

    private static ReportCache instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Map<String, String> config = new HashMap<String, String>();
    private final List<Event> events = new ArrayList<Event>();

    private ReportCache(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ReportCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ReportCache(app);
        }
        return instance;
    }

    public synchronized void update(Map<String, String> config) {
        if (config != null) {
            this.config.putAll(config);
        }
    }

    public synchronized void add(Event event) {
        events.add(event);
    }

    /**
     * Writes the config entries and appends the events added since the last save.
     */
    public synchronized void save() throws JSONException {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            editor.putString(CONFIG_PREFIX + entry.getKey(), entry.getValue());
        }
        JSONArray saved = new JSONArray(prefs.getString(EVENTS, "[]"));
        for (Event event : events) {
            saved.put(event.toJson());
        }
        editor.putString(EVENTS, saved.toString());
        editor.commit();
        events.clear();
    }
}
