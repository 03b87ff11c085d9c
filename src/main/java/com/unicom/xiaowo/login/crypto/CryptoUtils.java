/*
 * Helpers for AES/CBC/PKCS5Padding text encryption. generateKey makes a 16-character random key.
 * encryptAes encrypts UTF-8 text and writes the result through a hand-written Base64 encoder.
 * decryptAes reads hex text through hexToBytes before decrypting.
 */
package com.unicom.xiaowo.login.crypto;

import android.text.TextUtils;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Initialisation vector bytes used by decryptAes.
     */
    private static byte[] ivBytes = "0000000000000000".getBytes();
    private static final char[] hexChars = "0123456789ABCDEF".toCharArray();

    /**
     * aes 加密
     *
     * @param content 内容
     * @param key     秘钥
     * @return 返回一个加密的字符串 如果失败返回 null
     */
    public static String encryptAes(String content, String key) {
        String result = null;
        try {
            // key.getBytes() must come to 16, 24 or 32 bytes for AES. Any other length makes init
            // throw, and the method then returns its result unchanged. A key from generateKey
            // gives 16 bytes.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            int blockSize = cipher.getBlockSize();
            IvParameterSpec iv = new IvParameterSpec(new byte[blockSize]);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            result = base64Encode(encrypted);
        } catch (Exception e) {
        }
        return result;
    }

    private static final char[] base64Chars = new char[]{
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', '+', '/'
    };

    /**
     * Turns each three-byte group into four characters from base64Chars, then pads a one- or
     * two-byte tail with '='. Empty input gives "". Example: bytes 0x4D 0x61 0x6E give indexes 19,
     * 22, 5 and 46, which is "TWFu".
     */
    private static String base64Encode(byte[] data) {

        // Only an initial capacity; the buffer grows as characters and spaces are appended.
        StringBuffer sb = new StringBuffer(data.length * 3 / 2);

        int len = data.length;

        int i = 0;

        int b1, b2, b3;

        int cnt = 0;
        // Runs while at least three bytes remain, leaving zero, one or two bytes for the tail
        // branches.
        while (i <= len - 3) {

            b1 = data[i++] & 0xff;

            b2 = data[i++] & 0xff;

            b3 = data[i++] & 0xff;

            // The 24 bits of b1, b2 and b3 are cut into four 6-bit indexes. The 0x3f mask drops
            // the bits shifted in from the neighbouring byte.
            sb.append(base64Chars[(b1 >> 2) & 0x3f]);

            sb.append(base64Chars[((b1 << 4) | (b2 >> 4)) & 0x3f]);

            sb.append(base64Chars[((b2 << 2) | (b3 >> 6)) & 0x3f]);

            sb.append(base64Chars[b3 & 0x3f]);

            // Counts characters written since the last space.
            cnt += 4;

            // 每 15 组后插入一个空格
            if (cnt >= 15 * 4) {

                sb.append(" ");

                cnt = 0;

            }

        }

        // 剩下一个字节的情况

        if (i == len - 1) {

            b1 = data[i++] & 0xff;

            // A single leftover byte gives two characters, its top 6 bits and then its low 2 bits
            // shifted up, followed by two pad signs.
            sb.append(base64Chars[(b1 >> 2) & 0x3f]);

            sb.append(base64Chars[(b1 << 4) & 0x3f]);

            sb.append("==");

        }

        // 剩下二个字节的情况

        else if (i == len - 2) {

            b1 = data[i++] & 0xff;

            b2 = data[i++] & 0xff;

            // Two leftover bytes give three characters covering their 16 bits plus two zero bits,
            // and then one pad sign.
            sb.append(base64Chars[(b1 >> 2) & 0x3f]);

            sb.append(base64Chars[((b1 << 4) | (b2 >> 4)) & 0x3f]);

            sb.append(base64Chars[(b2 << 2) & 0x3f]);

            sb.append("=");

        }

        return sb.toString();

    }

    /**
     * 获取一个加密的key
     *
     * @return 返回一个临时的加密key
     */
    public static String generateKey() {
        String key = "";
        try {
            // A UUID string has 32 hex digits and four hyphens. Removing the hyphens and keeping
            // the first 16 digits gives a 16-character key. If anything throws, the empty string
            // is returned.
            String uuid = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(uuid)) {
                key = uuid.replace("-", "");
                if (key.length() >= 16) {
                    key = key.substring(0, 16);
                }
            }
        } catch (Exception e) {
        }
        return key;
    }

    /**
     * aes 解密
     *
     * @param content 内容
     * @param key     秘钥
     * @return 返回一个解密的字符串 如果失败返回 null
     */
    public static String decryptAes(String content, String key) {
        String result = null;
        try {
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // The ciphertext is read as hex text here, two characters per byte.
            byte[] encrypted_byte = hexToBytes(content);
            byte[] originalBytes = cipher.doFinal(encrypted_byte);
            // Decodes the plaintext bytes with the platform default charset.
            result = new String(originalBytes);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 十六进制转byte
     *
     * @param hexString 需要转的十六进制字符串
     * @return 返回该十六进制字符串的byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        char[] hexChars = hexString.toCharArray();
        // Integer division drops a trailing odd character, so "abc" yields one byte built from
        // "ab".
        byte[] bytes = new byte[hexChars.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hexChars[i * 2], 16);
            int low = Character.digit(hexChars[i * 2 + 1], 16);
            // Combines two hex digits into 0 to 255. For "A5", high 10 and low 5 give 165, which
            // becomes -91 to fit the signed byte range.
            int value = (high << 4) | low;
            if (value > 127)
                value -= 256;
            bytes[i] = (byte) value;
        }
        return bytes;
    }
}
