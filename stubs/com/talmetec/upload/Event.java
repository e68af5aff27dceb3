// Stand-in for the bundled report client (com.talmetec is not served): a named event with its time, kept by ReportCache.
package com.talmetec.upload;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    private final String name;
    private final long time;

    public Event(String name) {
        this.name = name;
        this.time = System.currentTimeMillis();
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("time", time);
    }
}
