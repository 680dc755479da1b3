// Stand-in for the PDF library's FileUtils: only the listener that receives a fetched file.
package com.lidong.pdf.util;

import java.io.File;

public class FileUtils {
    public interface FileListener {
        void setFile(File file);
    }
}
