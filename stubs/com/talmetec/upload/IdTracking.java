// Stand-in for the bundled report client (com.talmetec is not served): the device's tracking ids and when they were last sent.
package com.talmetec.upload;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class IdTracking implements BinaryProtocol.Message {

    Map<String, String> ids = new LinkedHashMap<String, String>();
    long lastSent;

    @Override
    public void write(BinaryProtocol out) throws IOException {
        out.writeMap(1, ids);
        out.writeLong(2, lastSent);
    }

    @Override
    public void read(BinaryProtocol in) throws IOException {
        int id;
        while ((id = in.nextField()) != 0) {
            switch (id) {
                case 1:
                    ids = in.readMap();
                    break;
                case 2:
                    lastSent = in.readLong();
                    break;
                default:
                    throw new IOException("unknown field " + id);
            }
        }
    }
}
