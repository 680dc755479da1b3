/*
 * Holds caller business fields behind getters only; nothing in this class assigns them, so any
 * field never assigned reads as null.
 */
package entity;

/**
 * The caller's business fields that SDKCommon copies into its requests.
 */
public class BussinessInfo {
    private String appAuthorityKey;
    private String appName;
    private String verifyBusinessType;
    private String businessId;
    private String ip;
    private String loginKey;
    private String pin;
    private String bizScene;
    private String sessionId;
    private String photoType;
    private String name;
    /**
     * Name and ID number are stored as plain strings with no validation in this class.
     */
    private String idCard;
    /**
     * Returned as the stored reference, not a copy, so changes made through it show here.
     */
    private ShieldInfo shieldInfo;

    public String getAppAuthorityKey() {
        return appAuthorityKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getVerifyBusinessType() {
        return verifyBusinessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getIp() {
        return ip;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getPin() {
        return pin;
    }

    public String getBizScene() {
        return bizScene;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPhotoType() {
        return photoType;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public ShieldInfo getShieldInfo() {
        return shieldInfo;
    }
}
