/*
 * getHmacMd5Str computes the digest and turns it into hex; getHmacKey supplies the key its callers
 * pass in.
 */
package com.reyun.solar.engine.utils.store;

import com.reyun.solar.engine.Global;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signatures: lower-case hex HmacMD5 keyed with the app key.
 */
public final class SeSecurityUtils {

    public static String getHmacMd5Str(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            // A null key or null data throws into the catch, which logs the error and returns "".
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // Each byte gives two hex digits, negative bytes included: -1 becomes ff, so the
                // 16-byte digest yields 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
            return "";
        }
    }

    public static String getHmacKey() {
        return Global.getInstance().getAppKey();
    }
}
