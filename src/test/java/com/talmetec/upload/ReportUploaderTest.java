/*
 * Robolectric tests of ReportUploader against a local ReportServerStandIn, which is started before
 * and stopped after each test. Each test sets a JSON payload and calls flush. It then checks what
 * the server received, the values saved in preferences, how often the listener's onReportFinished
 * ran, and how many envelope files remain in the LogStorage folder.
 */
package com.talmetec.upload;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ReportUploaderTest {

    private Context context;
    private ReportServerStandIn server;
    private ReportUploader uploader;
    /**
     * Counts onReportFinished calls. JUnit makes a new instance for each test, so it starts at 0
     * every time.
     */
    private int finished;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = ReportServerStandIn.start(0);
        uploader = new ReportUploader(context, new ReportListener() {
            @Override
            public void onReportFinished() {
                finished++;
            }
        });
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server is always stopped.
        server.stop();
    }

    private static JSONObject payload() throws Exception {
        return new JSONObject()
                .put("header", new JSONObject().put("app", "nanshan"))
                .put("body", new JSONObject().put("poem", "jing ye si"));
    }

    private File[] stored() {
        File[] files = new File(context.getFilesDir(), LogStorage.DIR).listFiles();
        // listFiles gives null when the folder has not been made yet; that case counts as no
        // stored files.
        return (files == null) ? new File[0] : files;
    }

    @Test
    public void flushSendsPayloadWithTrackingIdAndCachesReplyConfig() throws Exception {
        uploader.setPayload(payload());
        uploader.flush();

        List<String> received = server.getReceived();
        assertEquals(1, received.size());
        // The body arrives as sent. The header's id_tracking is Base64 of a binary-protocol
        // IdTracking, whose install id must equal the one saved in TrackingStore's preferences.
        JSONObject sent = new JSONObject(received.get(0));
        assertEquals("jing ye si", sent.getJSONObject("body").getString("poem"));
        IdTracking tracking = new IdTracking();
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(tracking,
                Base64.decode(sent.getJSONObject("header").getString("id_tracking"), Base64.DEFAULT));
        String installId = context.getSharedPreferences(TrackingStore.PREFS, 0).getString(TrackingStore.INSTALL_ID, null);
        assertNotNull(installId);
        assertEquals(installId, tracking.ids.get(TrackingStore.INSTALL_ID));

        // The reply's config is cached with its keys prefixed, so report_interval is read back as
        // "config.report_interval" with the value "3600".
        assertEquals("3600", context.getSharedPreferences(ReportCache.PREFS, 0)
                .getString(ReportCache.CONFIG_PREFIX + "report_interval", null));
        assertEquals(1, finished);
        // A reply leaves no file behind.
        assertEquals(0, stored().length);
    }

    @Test
    public void unansweredEnvelopeIsStoredAndResentUntilAReplyComes() throws Exception {
        // With the server silent, the first flush gets no reply: the listener must not run and the
        // envelope must be stored.
        server.setSilent(true);
        uploader.setEncrypted(true);
        uploader.setPayload(payload());
        uploader.flush();

        assertEquals(0, finished);
        assertEquals(1, stored().length);
        FileInputStream in = new FileInputStream(stored()[0]);
        // ISO-8859-1 maps every byte to one char, so the file can be searched as text; the
        // payload's words not appearing shows the stored envelope is encrypted.
        String file = new String(IoUtils.readBytes(in), "ISO-8859-1");
        in.close();
        assertFalse(file.contains("jing ye si"));

        // With no payload, flush only resends the stored envelope. The server is still silent, so
        // the file stays.
        uploader.setPayload(null);
        uploader.flush();
        assertEquals(1, stored().length);

        server.setSilent(false);
        uploader.flush();
        List<String> received = server.getReceived();
        // Three requests arrive: the first send and two resends. The first and third being equal
        // shows the stored bytes are resent unchanged, and the reply removes the file.
        assertEquals(3, received.size());
        assertEquals(received.get(0), received.get(2));
        assertEquals(0, stored().length);
    }

    @Test
    public void retainFailedStoresNothing() throws Exception {
        server.setSilent(true);
        uploader.setRetainFailed(true);
        uploader.setPayload(payload());
        uploader.flush();

        // With retainFailed set, the unanswered envelope is still sent once but never written to
        // storage.
        assertEquals(1, server.getReceived().size());
        assertEquals(0, stored().length);
    }
}
