// Stand-in for the bundled report client's wire encoding (com.talmetec is not served): a message is a run of fields, each a one-byte field id (1-255), a one-byte type and the value, ended by a zero byte; numbers are big-endian, strings UTF-8 after an int length.
package com.talmetec.upload;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class BinaryProtocol {

    /** A record that writes and reads its own fields. */
    public interface Message {

        void write(BinaryProtocol out) throws IOException;

        void read(BinaryProtocol in) throws IOException;
    }

    public static class Factory {

        public BinaryProtocol forReading(byte[] data) {
            return new BinaryProtocol(new ByteArrayInputStream(data), null);
        }

        public BinaryProtocol forWriting(OutputStream out) {
            return new BinaryProtocol(null, out);
        }
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int END = 0;
    private static final int INT = 1;
    private static final int LONG = 2;
    private static final int STRING = 3;
    private static final int BYTES = 4;
    private static final int MAP = 5;

    private final DataInputStream in;
    private final DataOutputStream out;
    private int fieldType;

    private BinaryProtocol(InputStream in, OutputStream out) {
        this.in = (in == null) ? null : new DataInputStream(in);
        this.out = (out == null) ? null : new DataOutputStream(out);
    }

    public void writeInt(int id, int value) throws IOException {
        writeField(id, INT);
        out.writeInt(value);
    }

    public void writeLong(int id, long value) throws IOException {
        writeField(id, LONG);
        out.writeLong(value);
    }

    /** A null string is left out. */
    public void writeString(int id, String value) throws IOException {
        if (value != null) {
            writeField(id, STRING);
            writeText(value);
        }
    }

    /** Null bytes are left out. */
    public void writeBytes(int id, byte[] value) throws IOException {
        if (value != null) {
            writeField(id, BYTES);
            out.writeInt(value.length);
            out.write(value);
        }
    }

    /** A null map is left out. */
    public void writeMap(int id, Map<String, String> value) throws IOException {
        if (value != null) {
            writeField(id, MAP);
            out.writeInt(value.size());
            for (Map.Entry<String, String> entry : value.entrySet()) {
                writeText(entry.getKey());
                writeText(entry.getValue());
            }
        }
    }

    public void writeEnd() throws IOException {
        out.writeByte(END);
        out.flush();
    }

    /** Reads the next field's id and type; returns 0 at the end of the message. */
    public int nextField() throws IOException {
        int id = in.readUnsignedByte();
        if (id != END) {
            fieldType = in.readUnsignedByte();
        }
        return id;
    }

    public int readInt() throws IOException {
        expect(INT);
        return in.readInt();
    }

    public long readLong() throws IOException {
        expect(LONG);
        return in.readLong();
    }

    public String readString() throws IOException {
        expect(STRING);
        return readText();
    }

    public byte[] readBytes() throws IOException {
        expect(BYTES);
        byte[] value = new byte[readLength()];
        in.readFully(value);
        return value;
    }

    public Map<String, String> readMap() throws IOException {
        expect(MAP);
        int size = readLength();
        Map<String, String> value = new LinkedHashMap<String, String>();
        for (int i = 0; i < size; i++) {
            value.put(readText(), readText());
        }
        return value;
    }

    private void writeField(int id, int type) throws IOException {
        out.writeByte(id);
        out.writeByte(type);
    }

    private void writeText(String value) throws IOException {
        byte[] bytes = value.getBytes(UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private String readText() throws IOException {
        byte[] bytes = new byte[readLength()];
        in.readFully(bytes);
        return new String(bytes, UTF_8);
    }

    private int readLength() throws IOException {
        int length = in.readInt();
        if (length < 0 || length > in.available()) {
            throw new IOException("bad length " + length);
        }
        return length;
    }

    private void expect(int type) throws IOException {
        if (fieldType != type) {
            throw new IOException("field type " + fieldType + ", expected " + type);
        }
    }
}
