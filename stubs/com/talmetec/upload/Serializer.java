// Stand-in for the bundled report client (com.talmetec is not served): encodes a message with BinaryProtocol.
package com.talmetec.upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Serializer {

    private final BinaryProtocol.Factory factory;

    public Serializer() {
        this(new BinaryProtocol.Factory());
    }

    public Serializer(BinaryProtocol.Factory factory) {
        this.factory = factory;
    }

    public byte[] serialize(BinaryProtocol.Message message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BinaryProtocol out = factory.forWriting(bytes);
        message.write(out);
        out.writeEnd();
        return bytes.toByteArray();
    }
}
