// Stand-in for the PDF viewer library's PDFView: an ImageView that shows the requested page rendered
// by android.graphics.pdf.PdfRenderer. Where that renderer can't run (e.g. on a host JVM), it keeps
// the file and the page count read from the file's "/Type /Page" objects, and shows no image.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends ImageView {
    private File file;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return pageCount;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File source;
        private int defaultPage;

        Configurator(File source) {
            this.source = source;
        }

        /**
         * This setter and the other option setters here, except defaultPage, ignore their
         * argument, while the library applies each option to the view.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /**
         * The password is dropped, so an encrypted file fails in PdfRenderer and falls back to the
         * page count taken from the file's text.
         */
        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(View handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator spacing(int dp) {
            return this;
        }

        /**
         * Loads at once on the calling thread, whereas the library decodes the document in the
         * background.
         */
        public void load() {
            file = source;
            setImageDrawable(null);
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                pageCount = renderer.getPageCount();
                PdfRenderer.Page page = renderer.openPage(Math.max(0, Math.min(defaultPage, pageCount - 1)));
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                setImageBitmap(bitmap);
            } catch (Exception | LinkageError e) {
                Log.w("PDFView", "no render: " + e);
                try {
                    String text = new String(Files.readAllBytes(source.toPath()), StandardCharsets.ISO_8859_1);
                    Matcher m = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
                    for (pageCount = 0; m.find(); ) pageCount++;
                } catch (IOException io) {
                    pageCount = 0;
                }
            }
        }
    }
}
