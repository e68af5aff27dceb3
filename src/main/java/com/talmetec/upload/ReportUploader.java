/*
 * Sends a JSON report or stored report files to a server and acts on the Thrift-encoded reply.
 * flush chooses the path. With a payload set, upload adds a Base64 Thrift encoding of the tracking
 * id data to the header, wraps the JSON in a plain or encrypted envelope and sends it. Without a
 * payload, scanPendingFiles resends each stored file. A reply with status 1 updates and saves the
 * cached config. The listener is told when a report finishes, and a copy is stored only when no
 * reply arrived and the retain flag is off.
 */
package com.talmetec.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talmetec.AppInfo;

import java.io.File;
import java.io.FileInputStream;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.json.JSONObject;

public class ReportUploader {

    /**
     * Static, so every new instance replaces the context shared by all instances.
     */
    private static Context context;
    private TrackingStore logStore;
    private ReportCache fileCache;
    private ReportListener listener;
    private JSONObject payload;
    private ReportSender sender;
    private boolean try_again;
    private boolean encrypted = false;

    public ReportUploader(Context context, ReportListener listener) {
        this.logStore = TrackingStore.getInstance(context);
        this.fileCache = ReportCache.getInstance(context);
        this.context = context;
        this.listener = listener;
        this.sender = new ReportSender(context);
        this.sender.setListener(this.listener);
    }

    /**
     * Returns 2 when the decoded reply has status 1, and 3 otherwise. Decoding and cache errors
     * are swallowed, so the result then rests on whatever status the response object holds.
     */
    private int sendLog(byte[] data) throws TException {

        ReportResponse resp = new ReportResponse();
        TBinaryProtocol.Factory factory = new TBinaryProtocol.Factory();
        TDeserializer deserializer = new TDeserializer(factory);
        try {
            deserializer.deserialize(resp, data);
            if (resp.status == 1) {
                fileCache.update(resp.getConfig());
                fileCache.save();
            }

            LogUtil.debug("send log:" + resp.getMessage());

        } catch (Throwable e) {

        }

        return (resp.status == 1) ? 2 : 3;
    }

    private void scanPendingFiles()
    {
        LogStorage.getInstance(context).getFileWalker().walk(new LogStorage.FileVisitor() {
            @Override
            public boolean visit(File file) {
                boolean mustDelete = false;
                FileInputStream fileInput = null;
                try {
                    byte [] logData;
                    try {
                        fileInput = new FileInputStream(file);
                        logData = IoUtils.readBytes(fileInput);
                    } finally {
                        IoUtils.closeQuietly(fileInput);
                    }

                    byte [] reply = sender.send(logData);
                    int ret = (reply == null) ? 1 : sendLog(reply);
                    // Returns true when any reply came back, or whenever the retain flag is set;
                    // an exception while reading or sending returns false.
                    if (try_again || ret != 1)
                        mustDelete = true;
                    return mustDelete;

                } catch (Exception e) {

                    mustDelete = false;

                }
                return mustDelete;
            }

            @Override
            public void beforeVisit(File file)
            {
            }

            @Override
            public void afterVisit(File file)
            {
               // Resends of stored files notify the listener only through this hook.
               listener.onReportFinished();
            }
        });
    }

    private void upload() {

        JSONObject header = null;
        try {

            this.logStore.refresh();
            try {
                IdTracking info = this.logStore.getIdTracking();
                TSerializer deviceInfoSerializer = new TSerializer();
                byte[] encoded = deviceInfoSerializer.serialize(info);
                String deviceInfoCoded = Base64.encodeToString(encoded, Base64.DEFAULT);
                if (!(TextUtils.isEmpty(deviceInfoCoded))) {
                    // A payload without a header object throws here, and the catch below then
                    // sends the report without the tracking field.
                    header = payload.getJSONObject("header");
                    header.put("id_tracking", deviceInfoCoded);
                    payload.put("header", header);
                }
            } catch (Exception e) {
            }

            // String.valueOf writes the JSON text, which is encoded with the platform default
            // charset.
            byte[] text = String.valueOf(payload).getBytes();

            if (text != null && !(LogFilter.isBlocked(context, text))) {

                byte[] textEncrypted = ((!encrypted) ? EnvelopeBuilder.build(context, AppInfo.getAppKey(context), text) : EnvelopeBuilder.buildEncrypted(context, AppInfo.getAppKey(context), text)).toBytes();
                LogStorage.getInstance(this.context).prepare();

                byte[] logData = sender.send(textEncrypted);
                // 1: no response, 2: response status 1, 3: any other response status
                int state = (logData == null) ? 1 : sendLog(logData);
                switch (state) {
                    case 1:
                        // With the retain flag set, a report that got no reply is not stored, and
                        // no listener call is made in this case.
                        if (!(try_again)) {
                            LogStorage.getInstance(this.context).save(textEncrypted);
                        }
                        break;
                    case 2:
                        // Only a status 1 reply marks the tracking data as sent.
                        this.logStore.markSent();
                        this.listener.onReportFinished();
                        break;
                    case 3:
                        this.listener.onReportFinished();
                }

            }

        } catch (Throwable e) {
        }
    }

    public void flush() {

        try {
            // payload is not cleared after an upload, so later flushes keep re-sending it until
            // setPayload(null) is called.
            if (payload != null)
                upload();
            else
                scanPendingFiles();
        } catch (Throwable e) {

        }

    }


    public void addEvent(Event event) {
        fileCache.add(event);
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setRetainFailed(boolean retain) {
        try_again = retain;
    }


}
