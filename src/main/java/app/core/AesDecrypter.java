/*
 * Converts a hex string to bytes and decrypts them with AES under a key built from a fixed string.
 * On any failure it returns the exception's message text instead of throwing.
 */
package app.core;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypter {
    public static String decryptHex(String strToDecrypt) {
        try {
            SecretKeySpec key = new SecretKeySpec("androidStudioHex".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(AesDecrypter.hexToBytes(strToDecrypt)));
        } catch (Exception e) {
            return "" + e.getMessage();
        }
    }

    public static byte[] hexToBytes(String str) {
        // Two hex digits make one byte, and an odd trailing digit is dropped. For example, "0a1"
        // gives the single byte 10.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }

}
