/*
 * Holds the fields that the SDK's request bodies share and turns a request into JSON with Gson.
 * Subclasses add their own fields, and toJson writes them together with the inherited ones.
 * ShieldInfo is written as a nested object.
 */
package entity;

import com.google.gson.Gson;

/**
 * Fields common to the SDK's requests; toJson leaves out fields that are null.
 */
public class HttpSDKBaseReq {
    /**
     * Every field starts null, so a request's JSON carries only the fields whose setters were
     * called.
     */
    private String appAuthorityKey;
    private String appName;
    private String verifyBusinessType;
    private String businessId;
    private String loginKey;
    private ShieldInfo shieldInfo;
    /**
     * Gson writes this under the field name as it stands, kFaceLiveSessionId, and its setter keeps
     * the lower-case k.
     */
    private String kFaceLiveSessionId;

    public void setAppAuthorityKey(String appAuthorityKey) {
        this.appAuthorityKey = appAuthorityKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVerifyBusinessType(String verifyBusinessType) {
        this.verifyBusinessType = verifyBusinessType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setShieldInfo(ShieldInfo shieldInfo) {
        this.shieldInfo = shieldInfo;
    }

    public void setkFaceLiveSessionId(String kFaceLiveSessionId) {
        this.kFaceLiveSessionId = kFaceLiveSessionId;
    }

    /**
     * Gson reflects over the runtime class, so on a subclass this also writes the subclass's
     * fields; the test's expected string shows them before the inherited ones. A new Gson is made
     * on each call, so calls share no state.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
