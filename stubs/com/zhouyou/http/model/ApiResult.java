// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.model;

/** Only named as a callback type argument by the app. */
public class ApiResult {
}
