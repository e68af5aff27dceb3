// Stand-in for the bundled report client (com.talmetec is not served): blocks report texts that are empty or too large to send.
package com.talmetec.upload;

import android.content.Context;

public class LogFilter {

    static final int MAX_BYTES = 512 * 1024;

    public static boolean isBlocked(Context context, byte[] text) {
        return text.length == 0 || text.length > MAX_BYTES;
    }
}
