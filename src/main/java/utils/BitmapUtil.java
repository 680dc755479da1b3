/*
 * Encodes a Bitmap in the given format and quality into a byte array held in memory; nothing is
 * written to a file.
 */
package utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static byte[] Bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
