package app.hash;

import org.apache.commons.codec.binary.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Sha256Digests {
    /**
     * The digest covers whatever bytes StringUtils.getBytesUtf8 produces, so changing the encoding changes every
     * hash.
     */
    private static byte[] toBytes(String str) {
        return StringUtils.getBytesUtf8(str);
    }

    static MessageDigest getDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes unchecked and keeps only its message, not its cause.
            throw new RuntimeException(e.getMessage());
        }
    }

    private static MessageDigest sha256Digest() {
        return getDigest("SHA-256");
    }

    public static byte[] sha256(String str) {
        return digestBytes(toBytes(str));
    }

    public static byte[] digestBytes(byte[] bytes) {
        return sha256Digest().digest(bytes);
    }
}
