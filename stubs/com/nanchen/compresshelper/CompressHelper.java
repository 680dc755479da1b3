// Stand-in for the CompressHelper image library: decodes an image, scales it down to fit the maximum
// size (720 x 960 by default, aspect kept) and writes it in the chosen format and quality (JPEG 80 by
// default) to the context's cache dir under the source's base name.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {
    private final Context context;
    /**
     * Size and quality are fixed here, while the library's Builder lets setMaxWidth, setMaxHeight
     * and setQuality change them.
     */
    private final float maxWidth = 720, maxHeight = 960;
    private final int quality = 80;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    private CompressHelper(Context context) {
        this.context = context;
    }

    /** Returns the compressed copy, or the source itself when it can't be decoded or written. */
    public File compressToFile(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int w = opts.outWidth, h = opts.outHeight;
        if (w <= 0 || h <= 0) return file;
        float scale = Math.min(1f, Math.min(maxWidth / w, maxHeight / h));
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (opts.inSampleSize * 2 * scale <= 1f) opts.inSampleSize *= 2;
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (decoded == null) return file;
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File out = new File(context.getCacheDir(), name + ext);
        try (FileOutputStream os = new FileOutputStream(out)) {
            scaled.compress(format, quality, os);
        } catch (IOException e) {
            return file;
        }
        return out;
    }

    public static class Builder {
        private final CompressHelper helper;

        public Builder(Context context) {
            helper = new CompressHelper(context);
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            helper.format = format;
            return this;
        }

        public CompressHelper build() {
            return helper;
        }
    }
}
