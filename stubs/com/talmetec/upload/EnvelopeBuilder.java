// Stand-in for the bundled report client (com.talmetec is not served): wraps a report text with the app key and package into an envelope, in the second form AES-encrypted with a key derived from the app key; open() is the server's counterpart.
package com.talmetec.upload;

import android.content.Context;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EnvelopeBuilder {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    public static class Envelope extends ThriftStruct<Envelope> {

        String appKey;
        String packageName;
        int encrypted;
        byte[] iv;
        byte[] body;

        public byte[] toBytes() throws TException {
            return new TSerializer().serialize(this);
        }

        @Override
        void writeFields(TProtocol out) throws TException {
            writeString(out, 1, appKey);
            writeString(out, 2, packageName);
            writeI32(out, 3, encrypted);
            writeBinary(out, 4, iv);
            writeBinary(out, 5, body);
        }

        @Override
        boolean readField(TProtocol in, short id) throws TException {
            switch (id) {
                case 1:
                    appKey = in.readString();
                    return true;
                case 2:
                    packageName = in.readString();
                    return true;
                case 3:
                    encrypted = in.readI32();
                    return true;
                case 4:
                    iv = readBinary(in);
                    return true;
                case 5:
                    body = readBinary(in);
                    return true;
                default:
                    return false;
            }
        }
    }

    public static Envelope build(Context context, String appKey, byte[] text) {
        Envelope envelope = new Envelope();
        envelope.appKey = appKey;
        envelope.packageName = context.getPackageName();
        envelope.body = text;
        return envelope;
    }

    public static Envelope buildEncrypted(Context context, String appKey, byte[] text) throws GeneralSecurityException {
        Envelope envelope = build(context, appKey, null);
        envelope.encrypted = 1;
        envelope.iv = new byte[16];
        new SecureRandom().nextBytes(envelope.iv);
        envelope.body = cipher(Cipher.ENCRYPT_MODE, appKey, envelope.iv).doFinal(text);
        return envelope;
    }

    /** Reads an envelope's bytes and returns its text, decrypted if it was encrypted. */
    public static byte[] open(byte[] data) throws TException, GeneralSecurityException {
        Envelope envelope = new Envelope();
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(envelope, data);
        if (envelope.encrypted == 0) {
            return envelope.body;
        }
        return cipher(Cipher.DECRYPT_MODE, envelope.appKey, envelope.iv).doFinal(envelope.body);
    }

    private static Cipher cipher(int mode, String appKey, byte[] iv) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(appKey.getBytes(Charset.forName("UTF-8")));
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
