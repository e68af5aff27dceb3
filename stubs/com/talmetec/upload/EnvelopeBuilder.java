// Stand-in for the bundled report client (com.talmetec is not served): wraps a report text with the app key and package into an envelope, in the second form AES-encrypted with a key derived from the app key; open() is the server's counterpart.
package com.talmetec.upload;

import android.content.Context;

import java.io.IOException;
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

    public static class Envelope implements BinaryProtocol.Message {

        String appKey;
        String packageName;
        int encrypted;
        byte[] iv;
        byte[] body;

        public byte[] toBytes() throws IOException {
            return new Serializer().serialize(this);
        }

        @Override
        public void write(BinaryProtocol out) throws IOException {
            out.writeString(1, appKey);
            out.writeString(2, packageName);
            out.writeInt(3, encrypted);
            out.writeBytes(4, iv);
            out.writeBytes(5, body);
        }

        @Override
        public void read(BinaryProtocol in) throws IOException {
            int id;
            while ((id = in.nextField()) != 0) {
                switch (id) {
                    case 1:
                        appKey = in.readString();
                        break;
                    case 2:
                        packageName = in.readString();
                        break;
                    case 3:
                        encrypted = in.readInt();
                        break;
                    case 4:
                        iv = in.readBytes();
                        break;
                    case 5:
                        body = in.readBytes();
                        break;
                    default:
                        throw new IOException("unknown field " + id);
                }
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
    public static byte[] open(byte[] data) throws IOException, GeneralSecurityException {
        Envelope envelope = new Envelope();
        new Deserializer(new BinaryProtocol.Factory()).deserialize(envelope, data);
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
