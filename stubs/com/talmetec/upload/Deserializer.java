// Stand-in for the bundled report client (com.talmetec is not served): decodes a message written by Serializer.
package com.talmetec.upload;

import java.io.IOException;

public class Deserializer {

    private final BinaryProtocol.Factory factory;

    public Deserializer(BinaryProtocol.Factory factory) {
        this.factory = factory;
    }

    public void deserialize(BinaryProtocol.Message message, byte[] data) throws IOException {
        message.read(factory.forReading(data));
    }
}
