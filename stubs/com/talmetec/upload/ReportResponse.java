// Stand-in for the bundled report client (com.talmetec is not served): the server's reply, a status, a message and a config.
package com.talmetec.upload;

import java.io.IOException;
import java.util.Map;

public class ReportResponse implements BinaryProtocol.Message {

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
    public void write(BinaryProtocol out) throws IOException {
        out.writeInt(1, status);
        out.writeString(2, message);
        out.writeMap(3, config);
    }

    @Override
    public void read(BinaryProtocol in) throws IOException {
        int id;
        while ((id = in.nextField()) != 0) {
            switch (id) {
                case 1:
                    status = in.readInt();
                    break;
                case 2:
                    message = in.readString();
                    break;
                case 3:
                    config = in.readMap();
                    break;
                default:
                    throw new IOException("unknown field " + id);
            }
        }
    }
}
