/*
 * Computes an HMAC-SHA256 keyed with the secret's UTF-8 bytes over the message's UTF-8 bytes and
 * returns the 32-byte result as 64 hex characters through Hash256.toHex.
 */
package com.jd.esign.widget;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256，小写十六进制
 */
public class HMAC_MAC256 {

    /**
     * @param message 被签名的内容(登录时为服务端随机数)
     * @param secret  密钥(登录时为密码的 SHA-256)
     */
    public static String sha256_HMAC(String message, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Hash256.toHex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // Checked crypto errors are rethrown unchecked, so callers handle none.
            throw new IllegalStateException(e);
        }
    }
}
