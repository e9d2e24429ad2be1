/*
 * Computes SHA-256 hashes: sha256 encodes the text as UTF-8 and hands the bytes to digestBytes,
 * which asks getDigest for a new MessageDigest on each call, so no digest state is shared between
 * calls or threads.
 */
package app.hash;

import org.apache.commons.codec.binary.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Sha256Digests {
    /**
     * The digest covers whatever bytes StringUtils.getBytesUtf8 produces, so changing the encoding changes every
     * hash.
     */
    private static byte[] toBytes(String text) {
        return StringUtils.getBytesUtf8(text);
    }

    static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static MessageDigest sha256Digest() {
        return getDigest("SHA-256");
    }

    public static byte[] sha256(String text) {
        return digestBytes(toBytes(text));
    }

    public static byte[] digestBytes(byte[] bytes) {
        // SHA-256 output is always 32 bytes, whatever the input length.
        return sha256Digest().digest(bytes);
    }
}
