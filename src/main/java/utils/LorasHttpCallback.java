/*
 * Callback for LorasHttpUtil's JSON post: a single success with the body, or a failure delivered
 * twice, first where the network layer reports it and then on the caller's thread.
 */
package utils;

public interface LorasHttpCallback {
    void onSuccess(String body);

    void onFailInNetThread(int code, String errMsg);

    void onFailInCurentThread(int code, String errMsg);
}
