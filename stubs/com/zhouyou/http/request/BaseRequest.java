// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What every request shares: URL, headers, params and sending through OkHttp. R is the request's own type. */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    static final int NETWORK_ERROR = 1002;
    static final int PARSE_ERROR = 1001;

    private final String method;
    private final String url;
    private String baseUrl;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Set<String> removedHeaders = new HashSet<>();
    final HttpParams params = new HttpParams();

    BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    R self() {
        return (R) this;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return self();
    }

    // Nothing is cached here, so neither a cache-busting stamp nor a cache mode changes anything.
    public R timeStamp(boolean timeStamp) {
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** Drops the header from this request, common headers included. */
    public R removeHeader(String key) {
        headers.remove(key);
        removedHeaders.add(key);
        return self();
    }

    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        params.fileParamsMap.putAll(httpParams.fileParamsMap);
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    /** The request body; null sends none. */
    RequestBody body() {
        return null;
    }

    /** Whether the params go in the query string rather than the body. */
    boolean paramsInQuery() {
        return true;
    }

    /** Base URL (this request's, else the global one) joined with the path; the esign.server property, when set, replaces scheme, host and port. */
    private HttpUrl.Builder url() {
        String path = url.trim();
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            String base = (baseUrl != null ? baseUrl : EasyHttp.getInstance().getBaseUrl()).trim();
            path = base.replaceAll("/+$", "") + (path.startsWith("/") ? "" : "/") + path;
        }
        HttpUrl u = HttpUrl.get(path);
        // EasyHttp has no such property override.
        String server = System.getProperty("esign.server");
        if (server != null && !server.trim().isEmpty()) {
            HttpUrl s = HttpUrl.get(server.trim());
            u = u.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
        }
        return u.newBuilder();
    }

    public <T> Disposable execute(final CallBack<T> callBack) {
        HttpUrl.Builder u = url();
        if (paramsInQuery()) {
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder rb = new Request.Builder().url(u.build()).method(method, body());
        Map<String, String> all = new LinkedHashMap<>(EasyHttp.getInstance().getCommonHeaders().headersMap);
        all.keySet().removeAll(removedHeaders);
        all.putAll(headers);
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getValue() != null) rb.header(e.getKey(), e.getValue());
        }
        final Call call = EasyHttp.getInstance().getOkHttpClient().newCall(rb.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) error(callBack, new ApiException(e, NETWORK_ERROR));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response res = response) {
                    if (!res.isSuccessful()) {
                        error(callBack, new ApiException(new Exception(("HTTP " + res.code() + " " + res.message()).trim()), res.code()));
                    } else {
                        handle(res, callBack);
                    }
                } catch (IOException e) {
                    if (!c.isCanceled()) error(callBack, new ApiException(e, NETWORK_ERROR));
                }
            }
        });
        return new Disposable() {
            @Override
            public void dispose() {
                call.cancel();
            }

            @Override
            public boolean isDisposed() {
                return call.isCanceled();
            }
        };
    }

    /** Hands the body to the callback: as is for String, else parsed with Gson into the callback's type. */
    @SuppressWarnings("unchecked")
    <T> void handle(Response res, final CallBack<T> callBack) throws IOException {
        // The whole body is parsed into the callback's type, unlike EasyHttp, which by default
        // reads it as an ApiResult wrapper and hands on its data.
        String body = res.body().string();
        Type type = Utils.findNeedType(callBack.getClass());
        final T value;
        try {
            value = (T) (String.class.equals(type) ? body : new Gson().fromJson(body, type));
        } catch (RuntimeException e) {
            error(callBack, new ApiException(e, PARSE_ERROR));
            return;
        }
        onMain(() -> callBack.onSuccess(value));
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void error(final CallBack<?> callBack, final ApiException e) {
        onMain(() -> callBack.onError(e));
    }
}
