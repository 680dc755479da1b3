// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.model;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.util.LinkedHashMap;

/** Request params: plain values and files (with an upload progress callback). */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, FileWrapper> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, File file, ProgressResponseCallBack callBack) {
        fileParamsMap.put(key, new FileWrapper(file, callBack));
    }

    public static class FileWrapper {
        public final File file;
        public final ProgressResponseCallBack callBack;

        FileWrapper(File file, ProgressResponseCallBack callBack) {
            this.file = file;
            this.callBack = callBack;
        }
    }
}
