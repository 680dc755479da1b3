/*
 * Request body for face verification, built only through setters on top of HttpSDKBaseReq's
 * fields; this class offers no getters.
 */
package entity;

import java.util.List;
import java.util.Map;

/**
 * The face verify (or ID-auth) request: faceData[0] is the captured image, the rest encrypted
 * extras.
 */
public class HttpFaceVerifyReq extends HttpSDKBaseReq {
    private String photoType;
    private String osVersion;
    /**
     * version and errorNum default to 0 when not set; every other field defaults to null.
     */
    private int version;
    private String clientType;
    private String pin;
    private String name;
    private String idCard;
    private String deviceId;
    private String clientVersion;
    /**
     * extra and faceData keep the caller's map and list themselves, not copies, so editing them
     * after setting changes this request.
     */
    private Map<String, String> extra;
    private String faceSDK;
    private List<String> faceData;
    private String faceSDKVersion;
    /**
     * errorNum is stored as given, with no range check here.
     */
    private int errorNum;

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setFaceSDK(String faceSDK) {
        this.faceSDK = faceSDK;
    }

    public void setFaceData(List<String> faceData) {
        this.faceData = faceData;
    }

    public void setFaceSDKVersion(String faceSDKVersion) {
        this.faceSDKVersion = faceSDKVersion;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }
}
