/*
 * Keys a Mac with the key's UTF-8 bytes, digests the data's UTF-8 bytes and writes each digest
 * byte as two hex digits.
 */
package com.galmevio.shifu.view.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-MD5 signature as lower-case hex, as WayForPay expects it.
 */
public class HmacMD5Generator {

    public static String calculateMD5(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // The %02x format keeps a leading zero, so byte 0x0a becomes "0a" and the 16-byte
            // digest always gives 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
