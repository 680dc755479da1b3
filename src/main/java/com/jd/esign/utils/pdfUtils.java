/*
 * Renders one PDF page to an ARGB bitmap sized to the page's width and height in points, e.g. 595
 * by 842 for an A4 page.
 */
package com.jd.esign.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * pdf 工具
 */
public class pdfUtils {

    /**
     * 渲染 pdf 第 page 页(从 0 起)为图片；文件打不开时返回 null
     */
    public static Bitmap getPDFThumbnail(String file, int page) {
        // Page, renderer and descriptor close in reverse order, as PdfRenderer requires; a missing
        // file or an out-of-range page ends in the catch.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page pdfPage = renderer.openPage(page)) {
            Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth(), pdfPage.getHeight(), Bitmap.Config.ARGB_8888);
            // White fill first, since rendering leaves transparent page areas unpainted.
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } catch (Exception e) {
            LogUtils.e("pdfUtils", "pdf 打开失败：" + e.getMessage());
            return null;
        }
    }
}
