/*
 * Holds the fixed server address strings and a lazily created shared instance that owns one
 * CommonApi. getInstance uses double-checked locking on the volatile field, so concurrent first
 * calls to it create just one instance.
 */
package com.jd.esign.base;

public class HttpUtils {
    private static volatile HttpUtils singleton = null;
    public static final String baseUrl = "https://esign.example";
    public static final String baseH5 = baseUrl+"/mobile/";
    public static final String baseFile = baseUrl;
    public static final String VIRTUAL_PORT ="/app";

    public CommonApi commonApi;


    public HttpUtils() {
        commonApi = new CommonApi();
    }

    public static HttpUtils getInstance() {
        if (singleton == null) {
            synchronized (HttpUtils.class) {
                if (singleton == null) {
                    singleton = new HttpUtils();
                }
            }
        }
        return singleton;
    }

    public static String getBaseUrl(){
        return baseUrl;
    }

    /**
     * Returns null until getInstance or setSingleton has stored an instance; it never creates one.
     */
    public static HttpUtils getSingleton() {
        return singleton;
    }

    public static void setSingleton(HttpUtils singleton) {
        HttpUtils.singleton = singleton;
    }
}
