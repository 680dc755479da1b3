/*
 * Builds each request the app sends to its backend. Every public method packs its arguments into a
 * JSON string, a HashMap or HttpParams, adding fixed platform and edition values in most cases. It
 * passes that, with an endpoint path and the caller's SimpleCallBack, to a helper inherited from
 * Api, and returns the Disposable that helper gives back. Several methods read the static
 * MyApplication.phone or MyApplication.userId instead of taking them as arguments, so those fields
 * must hold the right values at call time. Code-requesting and code-submitting calls share type
 * values: getCompleteCode, postSceneSign and signature(verifyCode, stamps, ...) all use
 * SIGN_CONFIRM.
 */
package com.jd.esign.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.esign.bean.RequestSignBean;
import com.jd.esign.bean.pwdBeanRest;
import com.jd.esign.utils.LogUtils;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 通用接口
 */

public class CommonApi extends Api {

    /**
     * 验证码校验
     */
    public Disposable getSmcode(String randomNum, String photoVerifyCode, String edition, String phone, String platform, String type, SimpleCallBack simpleCallBack, Context context) {
        // All six fields, platform and edition included, come from the caller unchanged, and the
        // body is sent through postRemoveToken instead of post.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("edition", edition);
        jsonObject.addProperty("photoVerifyCode", photoVerifyCode);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("platform", platform);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("randomNum", randomNum);

        return postRemoveToken("/app/contract/api/v1/checkCode ", jsonObject.toString(), simpleCallBack, context);
    }


    /**
     * 获取验证码
     */
    public Disposable getSimcodes(String phone, String type, SimpleCallBack simpleCallBack, Context context) {
        // Adds a fixed platform ANDROID and edition 1.0. The same endpoint is used by
        // getCompleteCode, which reads phone from MyApplication and fixes type, and by
        // getSimcodes4BankcardVer, which differs only in its edition string.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platform", "ANDROID");
        jsonObject.addProperty("edition", "1.0");
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("type", type);
        return post("/app/contract/api/console/v1/sms", jsonObject.toString(), simpleCallBack, context);
    }


    /**
     * 获取人脸识别 token
     */
    public Disposable token(String phone, String type, String verifyCode, SimpleCallBack simpleCallBack, Context context) {
        // Same body shape as postCheckCode (platform, edition, phone, type, verifyCode); only the
        // endpoint differs.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platform", "ANDROID");
        jsonObject.addProperty("edition", "1.0");
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("verifyCode", verifyCode);
        return post("/app/contract/api/app/v1/facepp/living/token", jsonObject.toString(), simpleCallBack, context);
    }

    /**
     * 验证验证码是否正确
     */
    public Disposable postCheckCode(String phone, String type, String verifyCode, SimpleCallBack simpleCallBack, Context context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platform", "ANDROID");
        jsonObject.addProperty("edition", "1.0");
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("verifyCode", verifyCode);
        return post("/app/contract/api/console/v1/sms/code", jsonObject.toString(), simpleCallBack, context);
    }


    //场景签署
    public Disposable postSceneSign(String verifyCode, SimpleCallBack simpleCallBack, Context context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("edition", "1.0");
        jsonObject.addProperty("platform", "ANDROID");
        // phone is read from the static MyApplication.phone at call time rather than passed in.
        jsonObject.addProperty("phone", MyApplication.phone);
        jsonObject.addProperty("verifyCode", verifyCode);
        // type is fixed to SIGN_CONFIRM, the same type getCompleteCode requests its code with.
        jsonObject.addProperty("type", "SIGN_CONFIRM");

        return post("/app/contract/api/app/v1/user/contract/scene_sign", jsonObject.toString(), simpleCallBack, context);
    }


    //获取图片验证码
    public Disposable photoVerifycode(SimpleCallBack simpleCallBack, Context context) {
        // No query parameters are added, and the request goes through getNoHeader rather than get.
        HttpParams httpParams = new HttpParams();
        return getNoHeader("/app/contract/api/v1/photoVerifycode", httpParams, simpleCallBack, context);
    }


    //获取签署验证码验证码
    public Disposable getCompleteCode(SimpleCallBack simpleCallBack, Context context) {

        // phone comes from MyApplication.phone and type is fixed to SIGN_CONFIRM, matching
        // postSceneSign and the four-argument signature method.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("edition", "1.0");
        jsonObject.addProperty("phone", MyApplication.phone);
        jsonObject.addProperty("platform", "ANDROID");
        jsonObject.addProperty("type", "SIGN_CONFIRM");
        return post("/app/contract/api/console/v1/sms", jsonObject.toString(), simpleCallBack, context);
    }


    /**
     * 用户登录验证码登录
     */
    public Disposable register(String platform, String edition, String phone, String password, String verifyCode, String type, SimpleCallBack simpleCallBack, Context context) {
        // Whatever the method name suggests, the body goes to the code-login endpoint through
        // postLogin, with both password and verifyCode sent as the caller passed them.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platform", platform);
        jsonObject.addProperty("edition", edition);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("verifyCode", verifyCode);
        return postLogin("/app/contract/api/v1/login/verifycode", jsonObject.toString(), simpleCallBack, context);
    }


    /**
     * 机器人验证，获取随机数
     */
    public Disposable getRand(String platform, String edition, String phone, SimpleCallBack simpleCallBack, Context context) {
        // These values go out as query parameters through getNoHeader, not as a JSON body.
        HttpParams httpParams = new HttpParams();
        httpParams.put("platform", platform);
        httpParams.put("edition", edition);
        httpParams.put("phone", phone);
        return getNoHeader("/app/contract/api/v1/rand", httpParams, simpleCallBack, context);
    }


    /**
     * 测试 接口 连接
     */
    public Disposable text(String token, SimpleCallBack simpleCallBack, Context context) {
        // The token is placed in the JSON body under an Authorization key with a bearer prefix, so
        // token abc gives {"Authorization":"bearer abc"}; no HTTP header is set here.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Authorization", "bearer " + token);
        return post("/app/index/", jsonObject.toString(), simpleCallBack, context);
    }


    /**
     * 账号密码登录
     */
    public Disposable pwdLogin(String platform, String edition, String phone, String hmac, SimpleCallBack simpleCallBack, Context context) {
        // Only the hmac is sent, with no plain password field; the caller must compute it before
        // calling.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platform", platform);
        jsonObject.addProperty("edition", edition);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("hmac", hmac);
        return post("/app/contract/api/v1/password/login", jsonObject.toString(), simpleCallBack, context);
    }


    //获取消息总数
    public Disposable getCount(SimpleCallBack simpleCallBack, Context context) {
        HttpParams httpParams = new HttpParams();
        return get("/app/contract/api/app/v1/user/notifications/count", httpParams, simpleCallBack, context);
    }

    //消息接口
    public Disposable getnotifications(SimpleCallBack simpleCallBack, int page, Context context) {
        // page is turned into a string with page + "" and the size is fixed at 10 per page;
        // getContrats uses 15.
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page + "");
        httpParams.put("size", "10");
        return get("/app/contract/api/app/v1/user/notifications", httpParams, simpleCallBack, context);
    }

    /**
     * 身份证识别
     */
    public Disposable identity(String identityCardId,
                               String identityCardImg,
                               String identityCardType,
                               String realName,
                               String userId,
                               SimpleCallBack simpleCallBack,
                               Context context) {

        // The five identity fields are passed through unchanged, and identityCardImg travels as a
        // string inside the JSON, not as a multipart file.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("identityCardId", identityCardId);
        jsonObject.addProperty("identityCardImg", identityCardImg);
        jsonObject.addProperty("identityCardType", identityCardType);
        jsonObject.addProperty("realName", realName);
        jsonObject.addProperty("userId", userId);

        return post("/app/contract/api/v1/user/identity", jsonObject.toString(), simpleCallBack, context);
    }


    /**
     * 人脸识别的清除次数
     */
    public Disposable face4ContractClearTimes(SimpleCallBack simpleCallBack, Context context) {
        // An empty JSON object, serialized as {}, is the whole body.
        JsonObject jsonObject = new JsonObject();
        return post("/app/contract/api/app/v1/facepp/faceComparePlus/deleteKey", jsonObject.toString(), simpleCallBack, context);
    }


    /**
     * 上传文件
     *
     * @param key
     */
    public Disposable upFIle(String key, File file, ProgressResponseCallBack progressResponseCallBack, SimpleCallBack simpleCallBack) {
        // Unlike the JSON calls, this takes no Context. key and file go to postFile, and the
        // library's ProgressResponseCallBack receives upload progress.
        return postFile("/app/contract/api/v1/file/upload", key, file, progressResponseCallBack, simpleCallBack);
    }

    /**
     * 上传文件1
     *
     * @param token
     */
    public Disposable upFIle(String token, String key, File file, ProgressResponseCallBack progressResponseCallBack, SimpleCallBack simpleCallBack) {
        // Overload that also hands token to postFile ahead of the path; the path, key and file are
        // the same as in the form above.
        return postFile(token, "/app/contract/api/v1/file/upload", key, file, progressResponseCallBack, simpleCallBack);
    }


    /**
     * 下载文件
     */
    public Disposable getDownFile(String token, String saveFile, DownloadProgressCallBack downloadProgressCallBack) {
        // No endpoint path is added here; token and saveFile go straight to getDownFiles.
        return getDownFiles(token, saveFile, downloadProgressCallBack);
    }


    /**
     * 查看pdf 文件
     */
    public Disposable getDownPdfFile(String path, String saveFile, DownloadProgressCallBack downloadProgressCallBack) {
        // Logs the path under tag 123, then delegates to getDownPdfFiles with the same arguments.
        LogUtils.e("123", "下载文件地址是：" + path);
        return getDownPdfFiles(path, saveFile, downloadProgressCallBack);
    }


    /**
     * 人脸识别
     */
    public Disposable postFileFace(String fileId, File file, ProgressResponseCallBack progressResponseCallBack, SimpleCallBack simpleCallBack, Context context) {
        // Multipart form: file1Id is sent as a plain field, and file2 carries the local file with
        // progress reported to progressResponseCallBack.
        HttpParams httpParams = new HttpParams();
        httpParams.put("file1Id", fileId);
        httpParams.put("file2", file, progressResponseCallBack);
        return postFileCommon("/app/contract/api/app/v1/facepp/faceCompare", httpParams, simpleCallBack, context);
    }

    /**
     * 活体检测
     */
    public Disposable livingCallback(String code, SimpleCallBack simpleCallBack, Context context) {
        HttpParams httpParams = new HttpParams();
        // code goes out as a query parameter of a GET.
        httpParams.put("code", code);

        return get("/app/contract/api/app/v1/facepp/livingCallback", httpParams, simpleCallBack, context);
    }

    /**
     * 人员去盖章(签名)
     */
    public Disposable postSign(File file, String contractId, String position, ProgressResponseCallBack progressResponseCallBack, SimpleCallBack simpleCallBack, Context context) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("contractId", contractId);
        httpParams.put("position", position);
        // The key here is spelled platForm, unlike the platform key used elsewhere in this class;
        // editing it changes the field name that is sent.
        httpParams.put("platForm", "ANDROID");
        httpParams.put("signImage", file, progressResponseCallBack);
        return postFileCommon("/app/contract/api/app/v1/facepp/setSignImage", httpParams, simpleCallBack, context);
    }


    /**
     * 签署中，签署完成合同列表
     */
    public Disposable getContrats(String status, SimpleCallBack simpleCallBack, int page, Context context) {
        // The page size is fixed at 15 and userId is read from MyApplication.userId. status
        // selects the list, for example the SECOND_TO_BE_SIGNED value that contracts() hardcodes.
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page + "");
        httpParams.put("size", "15");
        httpParams.put("userId", MyApplication.userId);
        httpParams.put("status", status);
        return get("/app/contract/api/app/v1/user/contracts", httpParams, simpleCallBack, context);
    }


    //校验模块

    /**
     * @param fileId
     */
    public Disposable postVerify(String fileId, SimpleCallBack simpleCallBack, Context context) {
        // Only fileId is sent; no platform or edition fields are added.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fileId", fileId);
        return post("/app/contract/api/app/v1/user/contract/verify", jsonObject.toString(), simpleCallBack, context);
    }

    //重置密码
    public Disposable resetPwd(
            String edition,
            String phone,
            String platform,
            String type,
            String verifyCode,
            String password,
            SimpleCallBack simpleCallBack, Context context) {

        // Builds a nested body instead of a flat one: the code-check fields go into an
        // AccessInfoBean, and password sits beside it in pwdBeanRest. The JSON shape therefore
        // follows those two classes as Gson serializes them.
        pwdBeanRest.AccessInfoBean accessInfo = new pwdBeanRest.AccessInfoBean();
        accessInfo.setEdition(edition);
        accessInfo.setPhone(phone);
        accessInfo.setPlatform(platform);
        accessInfo.setType(type);
        accessInfo.setVerifyCode(verifyCode);
        // This local variable has the same name as the type pwdBeanRest, so in the following lines
        // that name refers to this instance.
        pwdBeanRest pwdBeanRest = new pwdBeanRest();
        pwdBeanRest.setAccessInfo(accessInfo);
        pwdBeanRest.setPassword(password);
        // Sent with put, the only PUT request in this class.
        return put("/app/contract/api/v1/user/password/", new Gson().toJson(pwdBeanRest), simpleCallBack, context);
    }

    /**
     * 身份验证，返回有无身份
     */
    public Disposable getIdentity(SimpleCallBack simpleCallBack, Context context) {
        // userId is read from MyApplication.userId at call time.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", MyApplication.userId);
        return get("/app/contract/api/v1/identity/", httpParams, simpleCallBack, context);
    }

    /**
     * 退出
     */
    public Disposable logOut(SimpleCallBack simpleCallBack, Context context) {
        // delete is given no body and no parameters.
        return delete("/app/contract/api/v1/logout", simpleCallBack, context);
    }

    /**
     * 注销账号检测
     */
    public Disposable logoutAccountCheck(SimpleCallBack simpleCallBack, Context context) {
        return get("/app/contract/api/console/v1/user/logout/check", new HttpParams(), simpleCallBack, context);
    }

    /**
     * 注销账号
     */
    public Disposable logoutAccount(SimpleCallBack simpleCallBack, Context context) {
        // Posts MyApplication.userId in the body, while logOut sends nothing at all.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", MyApplication.userId);
        return post("/app/contract/api/console/v1/user/logout", jsonObject.toString(), simpleCallBack, context);
    }


    /**
     * 上传，返回参数
     */
    public Disposable upload_token(SimpleCallBack simpleCallBack, Context context) {
        HttpParams httpParams = new HttpParams();
        // The query key is spelled acount and its value is fixed at 1.
        httpParams.put("acount", "1");
        return get("/app/contract/api/v1/file/upload_token/", httpParams, simpleCallBack, context);
    }


    /**
     * Overloads the four-argument signature method by arity: this form only sends a GET with
     * MyApplication.userId, while the other posts the stamp list.
     */
    public Disposable signature(SimpleCallBack simpleCallBack, Context context) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", MyApplication.userId);
        return get("/app/contract/api/app/v1/facepp/signature/", httpParams, simpleCallBack, context);
    }


    /**
     * The argument named token is sent as the fileId query parameter.
     */
    public Disposable downToken(String token, SimpleCallBack simpleCallBack, Context context) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("fileId", token);
        return get("/app/contract/api/v1/file/download_token", httpParams, simpleCallBack, context);
    }


    /**
     * 查看文件
     */
    public Disposable shwo(String token, SimpleCallBack simpleCallBack) {
        // Takes no Context and uses gets instead of get. The path starts with /app/api rather than
        // /app/contract/api, and the argument goes out as accessKey.
        HttpParams httpParams = new HttpParams();
        httpParams.put("accessKey", token);
        return gets("/app/api/v1/file/show", httpParams, simpleCallBack);

    }

    public Disposable getPdfUrl(String uid, String type, SimpleCallBack simpleCallBack) {
        HttpParams httpParams = new HttpParams();
        // uid and type are concatenated into the path as given, so uid 42 and type pdf give
        // /app/contract/api/v1/file/url/42/pdf with an empty query.
        return gets("/app/contract/api/v1/file/url/" + uid + "/" + type, httpParams, simpleCallBack);

    }

    /**
     * Unlike getContrats, userId is passed in, status is fixed to SECOND_TO_BE_SIGNED, and no page
     * or size is sent.
     */
    public Disposable contracts(String userId, SimpleCallBack simpleCallBack, Context context) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", userId);
        httpParams.put("status", "SECOND_TO_BE_SIGNED");
        return get("/app/contract/api/app/v1/user/contracts", httpParams, simpleCallBack, context);
    }


    public Disposable getUrls(SimpleCallBack simpleCallBack, Context context) {
        HttpParams httpParams = new HttpParams();
        return get("/app/contract/api/app/v1/user/urls", httpParams, simpleCallBack, context);
    }

    /**
     * 签署合同
     */
    public Disposable signature(String verifyCode, List<RequestSignBean> stamps, SimpleCallBack simpleCallBack, Context context) {

        // A HashMap<String, Object> is used so the list of RequestSignBean objects can sit beside
        // the string fields. postJsonObj receives the map itself rather than a JSON string.
        HashMap<String, Object> requestBean = new HashMap<>();


        requestBean.put("stamps", stamps);
        requestBean.put("phone", MyApplication.phone);
        requestBean.put("verifyCode", verifyCode);
        requestBean.put("edition", "1.0");
        // type SIGN_CONFIRM matches the type getCompleteCode sends with its code request.
        requestBean.put("type", "SIGN_CONFIRM");
        requestBean.put("platform", "ANDROID");

        return postJsonObj("/app/contract/api/app/v1/user/contract/signature", requestBean, simpleCallBack, context);
    }

    /*身份识别请求ocr*/
    public Disposable identityBankcardOCR(String idCardImg,
                                          SimpleCallBack simpleCallBack,
                                          Context context) {

        // idCardImg is sent as a string field of the JSON; identityBankcardOCR4File posts to the
        // same endpoint as a multipart file instead.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("idCardImg", idCardImg);

        return post("/app/contract/api/app/v1/facepp/user/tencentIDcard", jsonObject.toString(), simpleCallBack, context);
    }

    /*身份识别请求ocr4File*/
    public Disposable identityBankcardOCR4File(File file,
                                               ProgressResponseCallBack progressResponseCallBack,
                                               SimpleCallBack simpleCallBack,
                                               Context context) {
        // Same endpoint as identityBankcardOCR, but sent as a multipart form with appType ANDROID
        // and the image under the key file.
        HttpParams httpParams = new HttpParams();
        httpParams.put("appType", "ANDROID");
        httpParams.put("file", file, progressResponseCallBack);
        return postFileCommon("/app/contract/api/app/v1/facepp/user/tencentIDcard", httpParams, simpleCallBack, context);
    }


    /**
     * 获取手机验证码 -- 银行卡验证
     */
    public Disposable getSimcodes4BankcardVer(String phone, String type, SimpleCallBack simpleCallBack, Context context) {
        // Differs from getSimcodes only in the edition value EContract-1.0.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("platform", "ANDROID");
        jsonObject.addProperty("edition", "EContract-1.0");
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("type", type);
        return post("/app/contract/api/console/v1/sms", jsonObject.toString(), simpleCallBack, context);
    }

    /*银行卡四要素验证（带验证码）*/
    public Disposable identityBankcard4factors(String bankCardNo,
                                                String phone,
                                                String verifyCode,
                                                String type,
                                                SimpleCallBack simpleCallBack,
                                                Context context) {
        // Full form: card number, phone and verifyCode, plus platform, edition EContract-1.0 and
        // the caller's type. The two-argument overload posts to the same endpoint with only
        // bankCardNo and phone.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bankCardNo", bankCardNo);
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("verifyCode", verifyCode);
        jsonObject.addProperty("platform", "ANDROID");
        jsonObject.addProperty("edition", "EContract-1.0");
        jsonObject.addProperty("type", type);

        return post("/app/contract/api/app/v1/facepp/user/bankFourFactor", jsonObject.toString(), simpleCallBack, context);
    }

    /*银行卡四要素验证（仅卡号和手机号）*/
    public Disposable identityBankcard4factors(String bankCardNo,
                                               String phone,
                                               SimpleCallBack simpleCallBack,
                                               Context context) {
        // Two-field form of the overload above, with no code, platform, edition or type.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bankCardNo", bankCardNo);
        jsonObject.addProperty("phone", phone);

        return post("/app/contract/api/app/v1/facepp/user/bankFourFactor", jsonObject.toString(), simpleCallBack, context);
    }

    /*银行卡四要素验证  ****验证手机验证码  进行合同验证*/
    public Disposable identityBankcard4factors2verCode(String phone,
                                                  String verifyCode,
                                                  SimpleCallBack simpleCallBack,
                                                  Context context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("verifyCode", verifyCode);
        jsonObject.addProperty("platform", "ANDROID");
        jsonObject.addProperty("edition", "EContract-1.0");
        // type is fixed to BANK_FOUR_VERIFY and edition to EContract-1.0, and the endpoint differs
        // from the bankFourFactor calls above.
        jsonObject.addProperty("type", "BANK_FOUR_VERIFY");

        return post("/app/contract/api/app/v1/facepp/bankFourLater/operate", jsonObject.toString(), simpleCallBack, context);
    }

    /*发送合同到邮箱*/
    public Disposable sendContracts2Mail(String ids,
                                         String sentTo,
                                         SimpleCallBack simpleCallBack,
                                         Context context){
        // ids goes out as a single string field, not as a JSON array.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ids", ids);
        jsonObject.addProperty("sentTo", sentTo);
        return post("/app/contract/api/app/v1/facepp/mail", jsonObject.toString(), simpleCallBack, context);
    }




    /**
     * 图片文字识别
     */
    public Disposable recognizeWordsByImage(File file,
                                            String userId,
                                            String platFlag,
                                            ProgressResponseCallBack progressResponseCallBack,
                                            SimpleCallBack simpleCallBack,
                                            Context context){
        // Multipart form with userId and platFlag as fields and the image under file; upload
        // progress goes to progressResponseCallBack.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", userId);
        httpParams.put("platFlag", platFlag);
        httpParams.put("file", file, progressResponseCallBack);
        return postFileCommon("/app/contract/api/app/v1/facepp/recognizeText", httpParams, simpleCallBack, context);
    }



    /*JD人脸比对**多张图片***人证验证*/
    public Disposable faceCompare4JDUser(List<String> images,
                                               ProgressResponseCallBack progressResponseCallBack,
                                               SimpleCallBack simpleCallBack,
                                               Context context) {
        // A null or empty list returns null without sending anything, so callers must null-check
        // the result, and the callback is never invoked in that case.
        if (images == null || images.isEmpty()) return null;
        HttpParams httpParams = new HttpParams();
        // Each image string gets a numbered key in list order, so three images become
        // base64ImgBase0, base64ImgBase1 and base64ImgBase2.
        for (int i = 0; i < images.size(); i++) {
            httpParams.put("base64ImgBase" + i, images.get(i));
        }
        httpParams.put("appType", "ANDROID");
        // Sent through postFileCommon even though every field here is a string.
        return postFileCommon("/app/contract/api/app/v1/facepp/user/faceCompare",
                httpParams, simpleCallBack, context);
    }


    /*JD人脸比对**合同签署时使用*/
    public Disposable faceCompare4JDContract(List<String> images,
                                             ProgressResponseCallBack progressResponseCallBack,
                                             SimpleCallBack simpleCallBack,
                                             Context context) {
        // Same null-or-empty guard returning null and same numbered keys as the method above; only
        // the endpoint differs.
        if (images == null || images.isEmpty()) return null;
        HttpParams httpParams = new HttpParams();
        for (int i = 0; i < images.size(); i++) {
            httpParams.put("base64ImgBase" + i, images.get(i));
        }
        httpParams.put("appType", "ANDROID");
        return postFileCommon("/app/contract/api/app/v1/facepp/user/faceComparePlus",
                httpParams, simpleCallBack, context);
    }


}
