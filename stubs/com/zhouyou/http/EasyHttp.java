// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http;

import android.app.Application;
import android.util.Log;

import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.DeleteRequest;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.request.PutRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Converter;

/** Global settings (base URL, common headers, timeouts) and the request factories. */
public final class EasyHttp {
    private static EasyHttp instance;

    private String baseUrl;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private long readTimeout = 10000, writeTimeout = 10000, connectTimeout = 10000;
    private int retryCount;
    private String tag;
    private boolean debug;
    private OkHttpClient client;

    // Nothing here needs the application.
    public static void init(Application app) {
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) instance = new EasyHttp();
        return instance;
    }

    /**
     * This stub logs only the method and URL, unlike EasyHttp, whose debug mode logs full requests
     * and responses through HttpLoggingInterceptor.
     */
    public synchronized EasyHttp debug(String tag, boolean debug) {
        this.tag = tag;
        this.debug = debug;
        client = null;
        return this;
    }

    // Bodies are handed to the callbacks as strings, so no converter is applied.
    public EasyHttp addConverterFactory(Converter.Factory factory) {
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long millis) {
        readTimeout = millis;
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long millis) {
        writeTimeout = millis;
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long millis) {
        connectTimeout = millis;
        client = null;
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    /**
     * The count matters only as on or off for OkHttp's connection retry, unlike EasyHttp, which
     * retries a failed request up to this many times.
     */
    public synchronized EasyHttp setRetryCount(int count) {
        retryCount = count;
        client = null;
        return this;
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(retryCount > 0);
            if (debug) {
                final String t = tag;
                b.addInterceptor(chain -> {
                    Request r = chain.request();
                    Log.d(t, r.method() + " " + r.url());
                    return chain.proceed(r);
                });
            }
            client = b.build();
        }
        return client;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }
}
