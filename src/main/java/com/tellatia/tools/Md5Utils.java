/*
 * Each public method gets a fresh MD5 MessageDigest, feeds it bytes, and formats the 16-byte
 * digest with toHex into 32 characters. No digest is shared between calls.
 */
package com.tellatia.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex digits.
 */
public class Md5Utils {

    /**
     * Digest of the UTF-8 bytes of text.
     */
    public static String md5Text(String text) {
        // A null text throws a NullPointerException from getBytes. An empty text still yields the
        // digest of zero bytes.
        MessageDigest md = newDigest();
        return toHex(md.digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /**
     * Digest of the file's content, or null when it cannot be read.
     */
    public static String md5File(File file) {
        MessageDigest md = newDigest();
        try (InputStream in = new FileInputStream(file)) {
            // The file is read in 8 KB chunks, so a large file is never held in memory whole. Only
            // the n bytes actually read each time are hashed.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure, including a missing file, returns null, so callers must check for
            // it before comparing digests.
            return null;
        }
        return toHex(md.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this checked exception is wrapped as
            // unchecked rather than passed on to callers.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a signed byte into the range 0 to 255, so byte -1 becomes
            // 255 and is written "ff". The %02x format pads small values, so 10 becomes "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
