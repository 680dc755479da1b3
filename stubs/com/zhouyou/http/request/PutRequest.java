// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.request;

public class PutRequest extends BaseBodyRequest<PutRequest> {
    public PutRequest(String url) {
        super("PUT", url);
    }
}
