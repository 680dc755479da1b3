/*
 * Request body for the live-mode policy: the base fields plus client ip, pin, business scene,
 * request time and the face SDK's name and version, all serialized by the inherited toJson.
 */
package entity;

/**
 * The policy request: the server answers which live mode (sdkCmd) to use.
 */
public class HttpSDKCmdReq extends HttpSDKBaseReq {
    private String ip;
    private String pin;
    private String bizScene;
    /**
     * A primitive long is never null, so Gson always writes reqTime, as 0 when setReqTime was not
     * called, while unset String fields are left out.
     */
    private long reqTime;
    private String faceSDK;
    private String faceSDKVersion;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public void setFaceSDK(String faceSDK) {
        this.faceSDK = faceSDK;
    }

    public void setFaceSDKVersion(String faceSDKVersion) {
        this.faceSDKVersion = faceSDKVersion;
    }
}
