/*
 * Computes SHA-1 digests and converts between raw bytes and hexadecimal with Bouncy Castle's Hex
 * encoder; for example, sha1ToString gives the 40-character lower-case hex of the 20-byte digest.
 */
package br.com.soldador.assinador.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.util.encoders.Hex;

public class HashUtil {

    public static String sha1ToString(byte[] bytes) throws NoSuchAlgorithmException {
        return toHexString(sha1(bytes));
    }

    public static byte[] sha1(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.reset();
        md.update(data);
        return md.digest();
    }

    public static String toHexString(byte[] bytes) {
        return new String(Hex.encode(bytes));
    }

    public static byte[] toHexBytes(String hex) {
        return Hex.decode(hex);
    }

    /**
     * Unlike the String overload, which decodes, this one encodes: {0x0A} becomes the ASCII bytes
     * of "0a".
     */
    public static byte[] toHexBytes(byte[] bytes) {
        return Hex.encode(bytes);
    }

}
