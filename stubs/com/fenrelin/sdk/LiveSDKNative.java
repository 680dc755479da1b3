// Stand-in for the face SDK's native liveness engine (a JNI library that can't be had here).
// Rules (answers follow from the input):
//  NLoadingModel(dir): 1 when dir is a directory (the stand-in carries its own model), else 0.
//    NIsModelLoaded() is true from a successful load until NJDCNLiveRelease().
//  NJDCNLiveDetect(frame, width, height, ...): -1 no model loaded; -2 paused after a 1011 answer or a
//    finished action (until detectStart() or detectResume()); -3 width/height not positive or frame
//    shorter than width*height. Otherwise m = mean of the first width*height bytes (unsigned luma):
//    m < 40, or the face side min(width,height)/2 below setConfig's minFaceSize -> 1000 (no face);
//    m > 215 -> 1011 (bad face image; the engine pauses); else a face: faceRect (if length >= 4)
//    = {width/4, height/4, width/2, height/2} and the answer is the action the frame shows,
//    1001 + (frame[0] & 0xFF) % 8 (1001 prepare, 1002 mouth, 1003 blink, 1004..1006 shake, 1007/1008 pitch).
//    As the native engine does, it calls back into LiveSDKUtil: 1000 -> callJDCNLiveFaceLost,
//    1011 -> callJDCNLiveDidCropFaceFail; a face doing the asked action (liveFaceConfig.liveMode, where
//    1000 asks no action but a frontal face, 1001) -> callJDCNLiveActionFinish, then dealWithReturnData
//    with the face image (Base64 of a JPEG of the faceRect's luma) and the engine pauses; a frontal
//    face (1001) otherwise -> callJDCNLiveActionChange(asked action); any other action -> callJDCNLivePose(action).
//  buildLicense: a licence, always refused (null).
//  encryptData(key, text, xid, appId): null when key is empty (no cert); else Base64 (no wrap) of
//    AES/ECB/PKCS5Padding over the UTF-8 text, AES key = first 16 bytes of SHA-256(key + xid + appId).
package com.fenrelin.sdk;

import android.graphics.Bitmap;
import android.util.Base64;

import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import entity.SDKCommon;

import utils.BitmapUtil;

public class LiveSDKNative {
    private static boolean loaded;
    private static boolean paused;
    private static int minFaceSize;

    public static synchronized int NLoadingModel(String dir) {
        loaded = new File(dir).isDirectory();
        paused = false;
        return loaded ? 1 : 0;
    }

    public static synchronized boolean NIsModelLoaded() {
        return loaded;
    }

    public static synchronized int NJDCNLiveDetect(byte[] frame, int width, int height, String orientation,
                                                   int[] faceRect, int[] landMarkArr, int[] poseMarkArr, boolean isBackCamera) {
        if (!loaded) return -1;
        if (paused) return -2;
        if (width <= 0 || height <= 0 || frame == null || frame.length < width * height) return -3;
        long sum = 0;
        for (int i = 0; i < width * height; i++) sum += frame[i] & 0xFF;
        long mean = sum / (width * height);
        LiveSDKUtil util = new LiveSDKUtil();
        if (mean < 40 || Math.min(width, height) / 2 < minFaceSize) {
            util.callJDCNLiveFaceLost();
            return SDKCommon.JDCNActionTypeNone;
        }
        if (mean > 215) {
            paused = true;
            util.callJDCNLiveDidCropFaceFail();
            return SDKCommon.JDCNLiveErrorFaceImage;
        }
        if (faceRect != null && faceRect.length >= 4) {
            faceRect[0] = width / 4;
            faceRect[1] = height / 4;
            faceRect[2] = width / 2;
            faceRect[3] = height / 2;
        }
        int action = SDKCommon.JDCNActionTypePrepare + (frame[0] & 0xFF) % 8;
        int asked = JDJRFaceCaptureBaseActivity.liveFaceConfig.liveMode == SDKCommon.JDCNActionTypeNone ? SDKCommon.JDCNActionTypePrepare : JDJRFaceCaptureBaseActivity.liveFaceConfig.liveMode;
        if (action == asked) {
            paused = true;
            util.callJDCNLiveActionFinish();
            util.dealWithReturnData(faceImage(frame, width, height).getBytes(StandardCharsets.US_ASCII));
        } else if (action == SDKCommon.JDCNActionTypePrepare) {
            util.callJDCNLiveActionChange(asked);
        } else {
            util.callJDCNLivePose(action);
        }
        return action;
    }

    /** Base64 (no wrap) of a JPEG of the face rectangle's luma, as grey. */
    private static String faceImage(byte[] frame, int width, int height) {
        int[] pixels = new int[(width / 2) * (height / 2)];
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int luma = frame[(y + height / 4) * width + x + width / 4] & 0xFF;
                pixels[y * (width / 2) + x] = 0xFF000000 | luma << 16 | luma << 8 | luma;
            }
        }
        Bitmap face = Bitmap.createBitmap(pixels, width / 2, height / 2, Bitmap.Config.ARGB_8888);
        return Base64.encodeToString(BitmapUtil.Bitmap2Bytes(face, Bitmap.CompressFormat.JPEG, 90), Base64.NO_WRAP);
    }

    public static synchronized void setConfig(int minFace, double scaleThreshold, double threshold1, double threshold2,
                                              double threshold3, int minActionFrames, int onEyeCloseThreshold,
                                              int[] reActionTime, int reActionCode) {
        minFaceSize = minFace;
    }

    public static String buildLicense(String appId, String baseKey, String faceId, String jdId, String orderId, String interval) {
        return null;
    }

    public static String encryptData(String apiKey, String path, String xid, String appId) {
        if (apiKey == null || apiKey.isEmpty()) return null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((apiKey + xid + appId).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            return Base64.encodeToString(cipher.doFinal(path.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void detectStart() {
        paused = false;
    }

    public static synchronized void detectResume() {
        paused = false;
    }

    public static synchronized void NJDCNLiveRelease() {
        loaded = false;
        paused = false;
    }
}
