// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /**
     * EasyHttp's CacheMode has more modes than this one.
     */
    NO_CACHE
}
