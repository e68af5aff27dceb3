/*
 * Robolectric tests of the report client's stored forms. The first serializes a ReportResponse and
 * an IdTracking and reads each back through the binary protocol, checking that every set field
 * survives. The second saves two one-byte files through LogStorage and walks them with a visitor
 * that records each callback. It then checks the order of the calls and that only the file whose
 * visit returned true is gone.
 */
package com.talmetec.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportEncodingTest {

    @Test
    public void responseAndTrackingSurviveTheRoundTrip() throws Exception {
        ReportResponse response = new ReportResponse();
        response.status = 1;
        // A non-ASCII message checks that multibyte strings survive; the entry "b" with an empty
        // value checks that empty values are kept, not dropped.
        response.message = "好";
        Map<String, String> config = new LinkedHashMap<String, String>();
        config.put("a", "1");
        config.put("b", "");
        response.config = config;
        ReportResponse read = new ReportResponse();
        // The no-argument TSerializer writes the binary protocol, which matches the factory given
        // to the TDeserializer.
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(read, new TSerializer().serialize(response));
        assertEquals(1, read.status);
        assertEquals("好", read.getMessage());
        assertEquals(config, read.getConfig());

        IdTracking tracking = new IdTracking();
        tracking.ids.put(TrackingStore.INSTALL_ID, "x-1");
        // 1234567890123 is above the int maximum of 2147483647, so this value only round-trips if
        // lastSent is written as a 64-bit field.
        tracking.lastSent = 1234567890123L;
        IdTracking back = new IdTracking();
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(back, new TSerializer().serialize(tracking));
        assertEquals(tracking.ids, back.ids);
        assertEquals(1234567890123L, back.lastSent);
    }

    @Test
    public void walkerDeletesOnlyFilesWhoseVisitReturnsTrue() throws Exception {
        LogStorage storage = LogStorage.getInstance(RuntimeEnvironment.getApplication());
        // Two saves in a row; the walker sorts the stored files by name, and the test expects the
        // byte-1 file to be visited first.
        storage.save(new byte[] {1});
        storage.save(new byte[] {2});
        final List<String> calls = new ArrayList<String>();
        storage.getFileWalker().walk(new LogStorage.FileVisitor() {
            @Override
            public boolean visit(File file) {
                byte data = read(file);
                calls.add("visit" + data);
                // True only for the file holding byte 1, so that file is deleted and the one
                // holding byte 2 is kept.
                return data == 1;
            }

            @Override
            public void beforeVisit(File file) {
                calls.add("before");
            }

            @Override
            public void afterVisit(File file) {
                calls.add("after" + file.exists());
            }
        });
        // afterVisit runs after the delete, so the first file reports exists() false and the kept
        // second file reports true.
        assertEquals(Arrays.asList("before", "visit1", "afterfalse", "before", "visit2", "aftertrue"), calls);
        File[] left = new File(RuntimeEnvironment.getApplication().getFilesDir(), LogStorage.DIR).listFiles();
        assertEquals(1, left.length);
        assertEquals(2, read(left[0]));
    }

    /**
     * Returns a file's first byte. An IOException becomes an AssertionError; an empty file would
     * fail on the index.
     */
    private static byte read(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                return IoUtils.readBytes(in)[0];
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
