/*
 * Device facts nested in every request body. The class has no setters, so its fields are filled
 * only by reflection, as Gson does when it reads a shieldInfo object, and they are read through
 * the getters.
 */
package entity;

/**
 * Device facts sent with every SDK request.
 */
public class ShieldInfo {
    private String osVersion;
    private String deviceType;
    private String imei;
    private String clientVersion;

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getImei() {
        return imei;
    }

    public String getClientVersion() {
        return clientVersion;
    }
}
