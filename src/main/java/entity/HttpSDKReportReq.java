/*
 * Report request body: the base fields plus client ip and business scene, serialized by the
 * inherited toJson.
 */
package entity;

public class HttpSDKReportReq extends HttpSDKBaseReq {
    private String ip;
    private String bizScene;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }
}
