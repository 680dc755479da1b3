/*
 * Wraps a throwable and an integer error code in the HTTP library's ApiException type.
 */
package com.jd.esign.base;

import com.zhouyou.http.exception.ApiException;

public class MyApiException extends ApiException {


    public MyApiException(Throwable throwable, int errorCode) {
        super(throwable, errorCode);
    }

}
