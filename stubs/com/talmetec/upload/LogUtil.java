// Stand-in for the bundled report client (com.talmetec is not served): its debug log.
package com.talmetec.upload;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "talmetec";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
