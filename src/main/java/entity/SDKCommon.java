/*
 * Runs the server side of a face liveness check through static methods and static state shared by
 * every caller. getCert requests a license, and on success getFaceSDKPolicy chooses the capture
 * mode. A local mPolicy of 101 or 102 fixes the mode directly; otherwise a POST to the sdkCmd
 * endpoint returns a command string that picks silent or mouth mode, or fails. After capture,
 * setVerifyReqByBusinessInfo packs the image, encrypted extra images and business fields into a
 * verify request and reports the outcome to the JDCNLiveCallback. Business info, keys and the
 * image map must be set first, and the three request objects are reused across calls.
 */
package entity;

import android.content.Context;

import com.fenrelin.sdk.LiveSDKUtil;
import com.fenrelin.sdk.activity.JDCNLiveCallback;
import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JDJRLvService;
import utils.LogUtil;
import utils.LorasHttpCallback;
import utils.LorasHttpUtil;
import utils.MD5Utils;

public class SDKCommon {

    // Live Detection Type
    public static final int JDCNActionTypeNone = 1000;
    public static final int JDCNActionTypePrepare = 1001;
    public static final int JDCNActionTypeMouth = 1002;
    public static final int JDCNActionTypeBlink = 1003;
    public static final int JDCNActionTypeShakeH = 1004;
    public static final int JDCNActionTypeShakeL = 1005;
    public static final int JDCNActionTypeShakeR = 1006;
    public static final int JDCNActionTypePitchU = 1007;
    public static final int JDCNActionTypePitchD = 1008;

    // Live Failing Type
    public static final int JDCNLiveErrorFaceImage = 1011;
    public static final int JDCNLiveErrorHasCrash = 1012;
    public static final int JDCNLiveErrorPolicy = 1013;
    public static final int JDCNLiveErrorNoSupportCamera = 1014;
    public static final int JDCNLiveErrorServiceModuleForce = 1015;
    public static final int JDCNLiveErrorVerifyFail = 1016;
    public static final int JDCNLiveErrorNetIsNotLine = 1017;
    public static final int JDCNLiveErrorSdkNoSupport = 1018;

    /**
     * Stop modes sit in their own range, apart from the action types (1000 to 1008) and live
     * errors (1011 to 1018).
     */
    public static final int JDCNStopModeDefault = 1100;
    public static final int JDCNStopModeUserCancel = 1101;
    public static final int JDCNStopModeSuccessWithFace = 1102;

    /**
     * Sent as faceSDK and faceSDKVersion in every request and embedded in each encrypted image
     * record.
     */
    public static final String FACE_SDK_NAME = "jdcn";
    public static final String FACE_SDK_VERSION = "3.0";

    /**
     * Chosen instead of httpFaceVerifyReqUrl whenever liveFaceConfig.mPort is non-zero.
     */
    private static final String httpFaceIDAuthUrl = "https://identify.example/f/idAuth";
    public static final String httpFaceVerifyReqUrl = "https://identify.example/f/verify";
    public static final String httpSDKReportReqUrl = "https://identify.example/f/report";
    public static final String httpSDKCmdReqUrl = "https://identify.example/f/sdkCmd";

    /**
     * regCode and PublicKey are passed to the license request and to encryptData, so they must be
     * set before getCert.
     */
    public static String regCode;
    public static String PublicKey;
    public static List<Integer> actionList = new ArrayList<Integer>();
    /**
     * Shared request objects are refilled on each call. A field an earlier call set stays in place
     * unless a later call overwrites it.
     */
    public static HttpSDKCmdReq mhttpSDKCmdReq = new HttpSDKCmdReq();
    public static HttpSDKReportReq mhttpSDKReportReq = new HttpSDKReportReq();
    public static HttpFaceVerifyReq mhttpFaceVerifyReq = new HttpFaceVerifyReq();
    private static BussinessInfo mBussinessInfo;
    /**
     * Extra images keyed by name. Each entry becomes one encrypted record in the verify request's
     * face data.
     */
    private static HashMap<String, String> mBitmapHashMap;
    /**
     * License cert from the last successful getCert, used as an encryption input for the extra
     * images. It stays empty until a license request succeeds.
     */
    public static String cert = "";

    /**
     * The setters store references only. The info and the map are read when a request is built, so
     * later changes by the caller are seen then.
     */
    public static void setBussinessInfo(BussinessInfo info) {
        mBussinessInfo = info;
    }

    public static void setPublicKey(String pk) {
        PublicKey = pk;
    }

    public static void setRegCode(String registCode) {
        regCode = registCode;
    }

    public static void setBitmapHashmap(HashMap<String, String> imageHashmap) {
        mBitmapHashMap = imageHashmap;
    }

    /**
     * On license success, the policy step is started first, and cert is assigned only after
     * getFaceSDKPolicy returns. A license failure takes the shared network-failure path.
     */
    public static void getCert(final Context context, final JDCNLiveCallback callback) {
        JDJRLvService.INSTANCE.requestLicense(context, regCode, PublicKey, new JDJRLvService.LicenseRquestCallback() {
            @Override
            public void onSuccess(int code, String certValue) {
                LogUtil.e("getCert", "###################cert received");

                getFaceSDKPolicy(callback);
                cert = certValue;
            }
            @Override
            public void onFail(int code, String message) {
                dealWithNetRequestFailed(callback);
            }
        });
    }

    /**
     * Mode choice, for example: mPolicy 101 sets silent mode (JDCNActionTypeNone), 102 sets mouth
     * mode, and both start the JNI and set the single-capture flag without any network call. Any
     * other value asks the server.
     */
    public static void getFaceSDKPolicy(final JDCNLiveCallback callback) {
        if (JDJRFaceCaptureBaseActivity.liveFaceConfig.mPolicy == 101) {
            JDJRFaceCaptureBaseActivity.liveFaceConfig.liveMode = JDCNActionTypeNone;
            JDJRFaceCaptureBaseActivity.initJni();
            JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(true);
            return;
        }
        if (JDJRFaceCaptureBaseActivity.liveFaceConfig.mPolicy == 102) {
            JDJRFaceCaptureBaseActivity.liveFaceConfig.liveMode = JDCNActionTypeMouth;
            JDJRFaceCaptureBaseActivity.initJni();
            JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(true);
            return;
        }

        // Without business info the request still goes out, carrying only fields left over from
        // earlier calls plus the time and SDK name and version.
        if (mBussinessInfo != null) {
            mhttpSDKCmdReq.setAppAuthorityKey(mBussinessInfo.getAppAuthorityKey());
            mhttpSDKCmdReq.setAppName(mBussinessInfo.getAppName());
            mhttpSDKCmdReq.setVerifyBusinessType(mBussinessInfo.getVerifyBusinessType());
            mhttpSDKCmdReq.setBusinessId(mBussinessInfo.getBusinessId());
            mhttpSDKCmdReq.setIp(mBussinessInfo.getIp());
            mhttpSDKCmdReq.setLoginKey(mBussinessInfo.getLoginKey());
            mhttpSDKCmdReq.setPin(mBussinessInfo.getPin());
            mhttpSDKCmdReq.setBizScene(mBussinessInfo.getBizScene());
            mhttpSDKCmdReq.setShieldInfo(mBussinessInfo.getShieldInfo());
            mhttpSDKCmdReq.setkFaceLiveSessionId(mBussinessInfo.getSessionId());
        }

        // Request time is refreshed on every call, even though the object is reused.
        mhttpSDKCmdReq.setReqTime(System.currentTimeMillis());
        mhttpSDKCmdReq.setFaceSDK(FACE_SDK_NAME);
        mhttpSDKCmdReq.setFaceSDKVersion(FACE_SDK_VERSION);
        String jsonStr = mhttpSDKCmdReq.toJson();
        // The body carries the login key, pin and shield info, so only its length is logged.
        LogUtil.e("Getting Face SDK Policy: ", "Request Json length " + jsonStr.length());
        // Loading indicator 0 marks the policy request. It is stopped in onSuccess and in both
        // failure callbacks.
        callback.JDCNLiveStartLoading(0);

        LorasHttpUtil.getInstance().startHttpPostUsingJsonString(jsonStr, httpSDKCmdReqUrl, new LorasHttpCallback() {

            @Override
            public void onSuccess(String what) {
                callback.JDCNLiveStopLoading(0);
                JSONObject policyObj;
                String netFlag = null;
                // A body without data.sdkCmd, or one that is not JSON, leaves netFlag null. That
                // case then fails the same way as an unknown command.
                try {
                    policyObj = new JSONObject(what);
                    JSONObject policyData = policyObj.getJSONObject("data");
                    netFlag = policyData.getString("sdkCmd");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                LogUtil.e("NetTask", "netFlag module " + netFlag);
                if (netFlag != null) {

                    callback.JDCNLiveNetPolicyGet(netFlag);

                    // "S" is checked first, so a command holding both letters, such as "SA", picks
                    // silent mode. A command with "A" but no "S" picks mouth mode, and any other
                    // command fails with JDCNLiveErrorServiceModuleForce.
                    if (netFlag.contains("S")) {
                        JDJRFaceCaptureBaseActivity.liveFaceConfig.liveMode = JDCNActionTypeNone;
                        JDJRFaceCaptureBaseActivity.initJni();
                        JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(true);
                    } else {
                        if (netFlag.contains("A")) {
                            JDJRFaceCaptureBaseActivity.liveFaceConfig.liveMode = JDCNActionTypeMouth;
                            JDJRFaceCaptureBaseActivity.initJni();
                            JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(true);
                        } else {
                            JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(false);
                            callback.JDCNLiveFail(JDCNLiveErrorServiceModuleForce);
                        }
                    }
                } else {
                    JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(false);
                    callback.JDCNLiveFail(JDCNLiveErrorServiceModuleForce);
                }
            }

            // Stops the loading indicator only; this path reports no failure to the callback.
            @Override
            public void onFailInNetThread(int what, String errMsg) {
                callback.JDCNLiveStopLoading(0);
            }

            @Override
            public void onFailInCurentThread(int what, String errMsg) {
                // Reports JDCNLiveErrorNetIsNotLine after clearing the single-capture flag.
                callback.JDCNLiveStopLoading(0);
                dealWithNetRequestFailed(callback);
            }

        });
    }

    /**
     * Copies the business fields into the shared mhttpSDKReportReq, without the pin that the
     * command request carries. Nothing changes when no business info has been set.
     */
    public static void setReportReqByBussinessInfo(HttpSDKReportReq httpSDKReportReq) {
        if (mBussinessInfo != null) {
            mhttpSDKReportReq.setAppAuthorityKey(mBussinessInfo.getAppAuthorityKey());
            mhttpSDKReportReq.setAppName(mBussinessInfo.getAppName());
            mhttpSDKReportReq.setVerifyBusinessType(mBussinessInfo.getVerifyBusinessType());
            mhttpSDKReportReq.setBusinessId(mBussinessInfo.getBusinessId());
            mhttpSDKReportReq.setIp(mBussinessInfo.getIp());
            mhttpSDKReportReq.setBizScene(mBussinessInfo.getBizScene());
            mhttpSDKReportReq.setShieldInfo(mBussinessInfo.getShieldInfo());
            mhttpSDKReportReq.setLoginKey(mBussinessInfo.getLoginKey());
            mhttpSDKReportReq.setkFaceLiveSessionId(mBussinessInfo.getSessionId());
        }
    }

    /**
     * The request is built and sent only when business info is set; otherwise nothing is sent and
     * the callback is never called. getShieldInfo must return non-null, since several fields are
     * read from it.
     */
    public static void setVerifyReqByBusinessInfo(String base64, final JDCNLiveCallback callback) {
        if (mBussinessInfo != null) {
            mhttpFaceVerifyReq.setAppName(mBussinessInfo.getAppName());
            mhttpFaceVerifyReq.setAppAuthorityKey(mBussinessInfo.getAppAuthorityKey());
            mhttpFaceVerifyReq.setVerifyBusinessType(mBussinessInfo.getVerifyBusinessType());
            mhttpFaceVerifyReq.setBusinessId(mBussinessInfo.getBusinessId());
            mhttpFaceVerifyReq.setPhotoType(mBussinessInfo.getPhotoType());
            mhttpFaceVerifyReq.setOsVersion(mBussinessInfo.getShieldInfo().getOsVersion());
            mhttpFaceVerifyReq.setLoginKey(mBussinessInfo.getLoginKey());
            // The version is the fixed value 200, unlike the neighbouring fields, which come from
            // the business info.
            mhttpFaceVerifyReq.setVersion(200);
            mhttpFaceVerifyReq.setClientType(mBussinessInfo.getShieldInfo().getDeviceType());
            mhttpFaceVerifyReq.setPin(mBussinessInfo.getPin());
            mhttpFaceVerifyReq.setName(mBussinessInfo.getName());
            mhttpFaceVerifyReq.setIdCard(mBussinessInfo.getIdCard());
            mhttpFaceVerifyReq.setDeviceId(mBussinessInfo.getShieldInfo().getImei());
            mhttpFaceVerifyReq.setClientVersion(mBussinessInfo.getShieldInfo().getClientVersion());
            mhttpFaceVerifyReq.setShieldInfo(mBussinessInfo.getShieldInfo());
            mhttpFaceVerifyReq.setkFaceLiveSessionId(mBussinessInfo.getSessionId());
            // Face data holds the captured image's base64 first, then one encrypted record per
            // image-map entry.
            final List<String> faceData = new ArrayList<String>(1);

            faceData.add(base64);
            if (mBitmapHashMap != null && mBitmapHashMap.size() > 0) {
                Iterator<Map.Entry<String, String>> iter = mBitmapHashMap.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String key = entry.getKey();
                    String val = entry.getValue();
                    // For key "front" and value v, the plain record is "front#" + sha384(v) +
                    // ":jdcn:3.0:" + v. It is then encrypted with cert, regCode and PublicKey.
                    String needEncryptKey = key + "#" + MD5Utils.sha384(val);
                    String temp = needEncryptKey + ":" + FACE_SDK_NAME + ":" + FACE_SDK_VERSION + ":" + val;
                    String encryptStr = LiveSDKUtil.encryptData(cert, temp, regCode, PublicKey);
                    faceData.add(encryptStr);
                }
            }

            Map<String, String> extra = new HashMap<String, String>(2);
            extra.put("faceDataType", "JDJRTD_FACE_DATA");
            // sdkCmd echoes the mode chosen by getFaceSDKPolicy: "S" for silent mode and "A" for
            // any action mode.
            if (JDJRFaceCaptureBaseActivity.liveFaceConfig.liveMode == JDCNActionTypeNone) {
                extra.put("sdkCmd", "S");
            } else {
                extra.put("sdkCmd", "A");
            }
            mhttpFaceVerifyReq.setExtra(extra);
            mhttpFaceVerifyReq.setFaceSDK(FACE_SDK_NAME);
            mhttpFaceVerifyReq.setFaceData(faceData);
            mhttpFaceVerifyReq.setFaceSDKVersion(FACE_SDK_VERSION);
            mhttpFaceVerifyReq.setErrorNum(JDJRFaceCaptureBaseActivity.liveFaceConfig.errorNum);
            final String jsonStr = mhttpFaceVerifyReq.toJson();
            // The body carries the name, ID card number, login key and face image, so only its
            // length is logged.
            LogUtil.e("NetTask", "########jsonStr length " + jsonStr.length());
            // Loading indicator 1 marks the verify request.
            callback.JDCNLiveStartLoading(1);

            final String url;
            // mPort 0 selects the verify endpoint and any other value selects the ID auth
            // endpoint. onSuccess parses the reply according to which URL was chosen.
            if (JDJRFaceCaptureBaseActivity.liveFaceConfig.mPort == 0) {
                url = httpFaceVerifyReqUrl;
            } else {
                url = httpFaceIDAuthUrl;
            }

            // jsonStr is already an immutable String, so clearing the list cannot change the body
            // that is sent.
            faceData.clear();
            LorasHttpUtil.getInstance().startHttpPostUsingJsonString(jsonStr, url, new LorasHttpCallback() {
                // Stops loading indicator 1 and reports JDCNLiveErrorNetIsNotLine through the
                // shared failure path.
                @Override
                public void onFailInCurentThread(int what, String errMsg) {
                    callback.JDCNLiveStopLoading(1);
                    dealWithNetRequestFailed(callback);
                }

                @Override
                public void onFailInNetThread(int what, String errMsg) {
                }

                @Override
                public void onSuccess(String what) {
                    callback.JDCNLiveStopLoading(1);
                    LogUtil.e("JDCN_VERIFY:::", "#### url " + url);
                    // Verify response: it passes when resultData.data.result contains
                    // "VARIFY_PASS", and a pass must also carry verifyId and verifyToken, or the
                    // JSON error path reports JDCNLiveErrorVerifyFail.
                    if (url.equals(httpFaceVerifyReqUrl)) {
                        LogUtil.e("JDCN_VERIFY:::", "#### RESULT " + what);
                        try {
                            JSONObject resultObj = new JSONObject(what);
                            LogUtil.e("NetTask", "########content " + what);
                            String verifyPass;
                            verifyPass = resultObj.getJSONObject("resultData").getJSONObject("data").getString("result");

                            // A substring match, so any result text containing the marker counts
                            // as a pass.
                            if (verifyPass.contains("VARIFY_PASS")) {
                                String verifyId = resultObj.getJSONObject("resultData").getJSONObject("data").getString("verifyId");
                                String verifyToken = resultObj.getJSONObject("resultData").getJSONObject("data").getString("verifyToken");
                                callback.JDCNLiveSuccess(verifyId, verifyToken, what);
                            } else {
                                JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(false);
                                callback.JDCNLiveVerifyFail(JDCNLiveErrorVerifyFail, what);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(false);
                            callback.JDCNLiveFail(JDCNLiveErrorVerifyFail);
                        }
                    }
                    else if (url.equals(httpFaceIDAuthUrl)) {
                        LogUtil.e("JDCN_IDAUTH:::", "#### RESULT " + what);
                        try {
                            JSONObject resultObj = new JSONObject(what);
                            // verifyId and token are read only for code 0, so a failure without
                            // a data block still reports the server's code and response.
                            int code = resultObj.getInt("code");
                            if (code == 0) {
                                String verifyId = resultObj.getJSONObject("data").getString("verifyId");
                                String token = resultObj.getJSONObject("data").getString("token");
                                callback.JDCNLiveSuccess(verifyId, token, what);
                            } else {
                                JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(false);
                                // Passes the server's own code, not JDCNLiveErrorVerifyFail,
                                // together with the raw response.
                                callback.JDCNLiveVerifyFail(code, what);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(false);
                            callback.JDCNLiveFail(JDCNLiveErrorVerifyFail);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared network-failure path: clears the single-capture flag, then reports
     * JDCNLiveErrorNetIsNotLine.
     */
    private static void dealWithNetRequestFailed(JDCNLiveCallback callback) {
        LogUtil.e("NetTask", "onPostExecute  getCrashInfo()");
        JDJRFaceCaptureBaseActivity.setFlag4JDCNSingleFaceCaptureTask(false);
        callback.JDCNLiveFail(JDCNLiveErrorNetIsNotLine);

    }


}
