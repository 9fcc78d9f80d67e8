/*
 * Produces lowercase hexadecimal MD5 digests of strings and files. md5 formats the hex text
 * itself, while md5File hashes a memory-mapped file and formats the 16 digest bytes through toHex,
 * so both give 32 characters on success and null on failure.
 */
package com.sylevia.util2;

import android.text.TextUtils;

import com.sylevia.feedback.CursorUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        MessageDigest messageDigest = null;
        String hexStr = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on that encoding.
            messageDigest.update(string.getBytes());
            byte[] byteArray = messageDigest.digest();
            StringBuilder sBuilder = new StringBuilder("");
            for (int aByteArray : byteArray) {
                // Digest bytes are signed; adding 256 maps them to 0..255, and values below 16 get
                // a leading zero, e.g. -1 gives ff and 10 gives 0a.
                if (aByteArray < 0) {
                    aByteArray += 256;
                }
                if (aByteArray < 16) {
                    sBuilder.append("0");
                }
                sBuilder.append(Integer.toHexString(aByteArray));
            }
            hexStr = sBuilder.toString();
        } catch (Exception ex) {
        }
        return hexStr;
    }

    public static String md5File(File myFile) {
        if (myFile == null) {
            return null;
        }
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(myFile);
            ch = in.getChannel();
            // The whole file is mapped read-only from offset 0 to its length, and the finally
            // block closes the channel and stream whether hashing succeeds or not.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, myFile.length());
            messageDigest.update(byteBuffer);
            return toHex(messageDigest.digest());
        } catch (Throwable e) {
        } finally {
            CursorUtils.closeQuietly(ch, in);
        }
        return null;
    }



    public static String toHex(byte[] buffer) {
        if (buffer != null) {
            return toHex(buffer, 0, buffer.length);
        } else {
            return "";
        }
    }

    private static String toHex(byte[] buffer, int offset, int length) {

        StringBuffer sb = new StringBuffer(length * 2);
        int end = offset + length;
        if (buffer != null) {
            for (int i = offset; i < end; i++) {
                appendHexByte(buffer[i], sb);
            }
        }
        return sb.toString();
    }


    private static void appendHexByte(byte b, StringBuffer sb) {
        // Masking strips the sign extension: b = -86 (0xAA) gives 0xA0 >> 4 = 10 for the high
        // digit a and 0x0A = 10 for the low digit a.
        char higher = HEX_DIGITS[(b & 0xf0) >> 4];
        char lower = HEX_DIGITS[b & 0x0f];
        sb.append(higher);
        sb.append(lower);
    }

    private static final char[] HEX_DIGITS = new char[]
            {
                    '0', '1', '2', '3',
                    '4', '5', '6', '7',
                    '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f'
            };

}
