// Stand-in for the bundled report client (com.talmetec is not served): the device's tracking ids and when they were last sent.
package com.talmetec.upload;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

import java.util.LinkedHashMap;
import java.util.Map;

public class IdTracking extends ThriftStruct<IdTracking> {

    Map<String, String> ids = new LinkedHashMap<String, String>();
    long lastSent;

    @Override
    void writeFields(TProtocol out) throws TException {
        writeStringMap(out, 1, ids);
        writeI64(out, 2, lastSent);
    }

    @Override
    boolean readField(TProtocol in, short id) throws TException {
        switch (id) {
            case 1:
                ids = readStringMap(in);
                return true;
            case 2:
                lastSent = in.readI64();
                return true;
            default:
                return false;
        }
    }
}
