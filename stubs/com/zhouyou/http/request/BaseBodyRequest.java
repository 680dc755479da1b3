// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** Requests with a body: JSON (upJson/upObject), else the params as a form, multipart when a file is among them. */
public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;
    private Object object;

    BaseBodyRequest(String method, String url) {
        super(method, url);
    }

    public R upJson(String json) {
        this.json = json;
        return self();
    }

    public R upObject(Object object) {
        this.object = object;
        return self();
    }

    public R params(String key, File file, ProgressResponseCallBack callBack) {
        params.put(key, file, callBack);
        return self();
    }

    @Override
    boolean paramsInQuery() {
        return json != null || object != null;
    }

    @Override
    RequestBody body() {
        if (json != null) return RequestBody.create(JSON, json);
        if (object != null) return RequestBody.create(JSON, new Gson().toJson(object));
        if (!params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                if (e.getValue() != null) b.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, HttpParams.FileWrapper> e : params.fileParamsMap.entrySet()) {
                File f = e.getValue().file;
                b.addFormDataPart(e.getKey(), f.getName(), fileBody(f, e.getValue().callBack));
            }
            return b.build();
        }
        if (!params.urlParamsMap.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                if (e.getValue() != null) b.add(e.getKey(), e.getValue());
            }
            return b.build();
        }
        return RequestBody.create(null, new byte[0]);
    }

    /** The file's bytes, reporting each written chunk to the progress callback. */
    private static RequestBody fileBody(final File file, final ProgressResponseCallBack callBack) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length(), written = 0, n;
                try (Source src = Okio.source(file)) {
                    while ((n = src.read(sink.buffer(), 8192)) != -1) {
                        sink.emitCompleteSegments();
                        written += n;
                        if (callBack != null) callBack.onResponseProgress(written, total, written == total);
                    }
                }
            }
        };
    }
}
