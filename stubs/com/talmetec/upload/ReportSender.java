// Stand-in for the bundled report client (com.talmetec is not served): posts an envelope to the report address (system property talmetec.report.url, by default a server on this machine) and returns the reply.
package com.talmetec.upload;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReportSender {

    public static final String ADDRESS_PROPERTY = "talmetec.report.url";
    public static final String DEFAULT_ADDRESS = "http://127.0.0.1:8765/report";
    static final int TIMEOUT_MS = 3000;

    private final Context context;
    private ReportListener listener;

    public ReportSender(Context context) {
        this.context = context;
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    /** Returns the reply's bytes, or null when no reply comes. */
    public byte[] send(byte[] data) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // A fixed length also keeps the connection from posting twice when no reply comes.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                IoUtils.closeQuietly(out);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return IoUtils.readBytes(in);
            } finally {
                IoUtils.closeQuietly(in);
            }
        } catch (IOException e) {
            LogUtil.debug("send failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
