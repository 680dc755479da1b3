/*
 * Hashes text with SHA-384 after encoding it as UTF-8, and returns the digest as hexadecimal text.
 */
package utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * SHA-384 of the UTF-8 text, as lower-case hex.
     */
    public static String sha384(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-384").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // The %02x format keeps leading zeros, so each of the 48 digest bytes gives
                // exactly two digits and the result is always 96 characters long; for example 0x0a
                // becomes "0a", not "a". Negative bytes print as their unsigned value, so -1
                // becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
