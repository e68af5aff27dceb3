// Stand-in for the bundled report client (com.talmetec is not served): the server's reply, a status, a message and a config.
package com.talmetec.upload;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

import java.util.Map;

public class ReportResponse extends ThriftStruct<ReportResponse> {

    public int status;
    String message;
    Map<String, String> config;

    public String getMessage() {
        return message;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    @Override
    void writeFields(TProtocol out) throws TException {
        writeI32(out, 1, status);
        writeString(out, 2, message);
        writeStringMap(out, 3, config);
    }

    @Override
    boolean readField(TProtocol in, short id) throws TException {
        switch (id) {
            case 1:
                status = in.readI32();
                return true;
            case 2:
                message = in.readString();
                return true;
            case 3:
                config = readStringMap(in);
                return true;
            default:
                return false;
        }
    }
}
