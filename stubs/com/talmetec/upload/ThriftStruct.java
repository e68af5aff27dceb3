// Stand-in for the bundled report client (com.talmetec is not served): the base of its Thrift structs. TSerializer and TDeserializer call only read and write, so each struct gives just the fields it reads and writes; a field it doesn't know is skipped.
package com.talmetec.upload;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class ThriftStruct<T extends ThriftStruct<T>> implements TBase<T, ThriftStruct.NoField> {

    /** The structs name no fields to their callers. */
    enum NoField implements TFieldIdEnum {
        ;

        @Override
        public short getThriftFieldId() {
            return 0;
        }

        @Override
        public String getFieldName() {
            return null;
        }
    }

    /** Reads the field with this id; false when the struct has no such field. */
    abstract boolean readField(TProtocol in, short id) throws TException;

    abstract void writeFields(TProtocol out) throws TException;

    @Override
    public void read(TProtocol in) throws TException {
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            if (!readField(in, field.id)) {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
    }

    @Override
    public void write(TProtocol out) throws TException {
        out.writeStructBegin(new TStruct(getClass().getSimpleName()));
        writeFields(out);
        out.writeFieldStop();
        out.writeStructEnd();
    }

    static void writeI32(TProtocol out, int id, int value) throws TException {
        out.writeFieldBegin(new TField("", TType.I32, (short) id));
        out.writeI32(value);
        out.writeFieldEnd();
    }

    static void writeI64(TProtocol out, int id, long value) throws TException {
        out.writeFieldBegin(new TField("", TType.I64, (short) id));
        out.writeI64(value);
        out.writeFieldEnd();
    }

    /** A null string is left out. */
    static void writeString(TProtocol out, int id, String value) throws TException {
        if (value != null) {
            out.writeFieldBegin(new TField("", TType.STRING, (short) id));
            out.writeString(value);
            out.writeFieldEnd();
        }
    }

    /** Null bytes are left out. */
    static void writeBinary(TProtocol out, int id, byte[] value) throws TException {
        if (value != null) {
            out.writeFieldBegin(new TField("", TType.STRING, (short) id));
            out.writeBinary(ByteBuffer.wrap(value));
            out.writeFieldEnd();
        }
    }

    /** A null map is left out. */
    static void writeStringMap(TProtocol out, int id, Map<String, String> value) throws TException {
        if (value != null) {
            out.writeFieldBegin(new TField("", TType.MAP, (short) id));
            out.writeMapBegin(new TMap(TType.STRING, TType.STRING, value.size()));
            for (Map.Entry<String, String> entry : value.entrySet()) {
                out.writeString(entry.getKey());
                out.writeString(entry.getValue());
            }
            out.writeMapEnd();
            out.writeFieldEnd();
        }
    }

    static byte[] readBinary(TProtocol in) throws TException {
        return TBaseHelper.byteBufferToByteArray(in.readBinary());
    }

    static Map<String, String> readStringMap(TProtocol in) throws TException {
        TMap map = in.readMapBegin();
        Map<String, String> value = new LinkedHashMap<String, String>();
        for (int i = 0; i < map.size; i++) {
            value.put(in.readString(), in.readString());
        }
        in.readMapEnd();
        return value;
    }

    /**
     * Field lookup and access by field do nothing in this stub: fieldForId and getFieldValue give
     * null, isSet gives false and setFieldValue ignores its value, whereas Thrift-generated
     * structs map ids to their field enum and read or set the named field.
     */
    @Override
    public NoField fieldForId(int fieldId) {
        return null;
    }

    @Override
    public boolean isSet(NoField field) {
        return false;
    }

    @Override
    public Object getFieldValue(NoField field) {
        return null;
    }

    @Override
    public void setFieldValue(NoField field, Object value) {
    }

    /**
     * deepCopy, clear and compareTo throw UnsupportedOperationException in this stub, while
     * Thrift-generated structs copy, reset and compare their fields.
     */
    @Override
    public T deepCopy() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int compareTo(T other) {
        throw new UnsupportedOperationException();
    }
}
