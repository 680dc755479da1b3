/*
 * Wraps a set of LiveSDKNative liveness calls in static helpers, and brackets the first run of
 * each tracked call in a process with begin and end markers stored through SPUtil under that
 * call's numeric code. setLiveSDKUtilCallback must run first, because it supplies the shared
 * Context: while that Context is null, initEngine returns false and no markers are written, and
 * releaseMemory sets it back to null. The instance methods pass events to a callback held by a
 * weak reference. dealWithReturnData picks how the result string is delivered, based on the
 * capture activity's static config.
 */
package com.fenrelin.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.util.Log;

import com.fenrelin.sdk.activity.JDCNLiveCallback;
import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;

import entity.SDKCommon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import utils.BitmapUtil;

public class LiveSDKUtil {

    /**
     * Static, so it is shared by every helper and is kept until releaseMemory clears it.
     */
    private static Context context;

    /**
     * Each Type constant is the preference key passed to CallNDKMethodBegin and CallNDKMethodEnd,
     * and its paired Flag turns true after the first completed call, so only that first call in
     * the process is bracketed.
     */
    public static final int JDCNNDKTypeInitEngine = 901000;
    public static boolean JDCNNDKFlagInitEngine = false;

    public static final int JDCNActionTypeNIsModelLoaded = 901001;
    public static boolean JDCNActionFlagNIsModelLoaded = false;

    public static final int JDCNActionTypeStartLiveDetect = 901002;
    public static boolean JDCNActionFlagStartLiveDetect = false;

    public static final int JDCNActionTypeStopLiveRelease = 901003;
    public static boolean JDCNActionFlagStopLiveRelease = false;

    public static final int JDCNActionTypeLoadSoThrowable = 901004;
    public static boolean JDCNActionFlagsLoadSoThrowable = false;

    public static boolean JDCNNDKSoIsNotFound = false;
    /**
     * Held weakly so this class does not keep the callback alive; each call method checks get()
     * for null and drops the event once the callback has been collected.
     */
    private static WeakReference<JDCNLiveCallback> mJDCNLiveCallbak;

    /**
     * Must run before initEngine and the marker methods, since both return early while context is
     * null.
     */
    public static void setLiveSDKUtilCallback(Context tempContext, JDCNLiveCallback JDCNLive) {
        LiveSDKUtil.mJDCNLiveCallbak = new WeakReference<>(JDCNLive);
        LiveSDKUtil.context = tempContext;
    }

    /**
     * Delegates with a preview size of 480 by 640.
     */
    public static boolean initEngine() {
        return initEngine(480, 640);
    }

    /**
     * Returns false only when no context has been set; the model-load result only decides whether
     * a message is printed, and a failed load still returns true.
     */
    public static boolean initEngine(int PREVIEW_WIDTH, int PREVIEW_HEIGHT) {
        if (context == null) {
            return false;
        }
        // The begin marker is written before the native load and the end marker after it, so a
        // crash inside the load leaves this key's counter raised and its timestamp set.
        if (!JDCNNDKFlagInitEngine) {
            CallNDKMethodBegin(JDCNNDKTypeInitEngine);
        }
        // Loads from the app-private directory named "caffe", which getDir creates if absent; the
        // native call reports success with 1.
        if (LiveSDKNative.NLoadingModel(context.getDir("caffe", Context.MODE_PRIVATE).getAbsolutePath()) != 1) {
            System.out.println("loading model failed!");
        }

        // Setting the flag after the end marker makes later calls skip both markers, so the
        // counter is back at its earlier value after the one bracketed run.
        if (!JDCNNDKFlagInitEngine) {
            CallNDKMethodEnd(JDCNNDKTypeInitEngine);
            JDCNNDKFlagInitEngine = true;
        }

        return true;
    }

    /**
     * Uses the same first-call bracketing as initEngine around the native check for a loaded
     * model.
     */
    public static boolean NIsModelLoaded() {
        if (!JDCNActionFlagNIsModelLoaded) {
            CallNDKMethodBegin(JDCNActionTypeNIsModelLoaded);
        }
        boolean result = LiveSDKNative.NIsModelLoaded();
        if (!JDCNActionFlagNIsModelLoaded) {
            CallNDKMethodEnd(JDCNActionTypeNIsModelLoaded);
            JDCNActionFlagNIsModelLoaded = true;
        }
        return result;
    }

    /**
     * The frame, its size, orientation and the three int arrays go to the native detector as
     * given, and its int result is returned unchanged.
     */
    public static int startLiveDetect(byte[] frame, int width, int height, String orientation,
                                      int[] faceRect, int[] landMarkArr, int[] poseMarkArr, boolean isBackCamera) {
        if (!JDCNActionFlagStartLiveDetect) {
            CallNDKMethodBegin(JDCNActionTypeStartLiveDetect);
        }
        int result = LiveSDKNative.NJDCNLiveDetect(frame, width, height, orientation, faceRect, landMarkArr, poseMarkArr, isBackCamera);
        if (!JDCNActionFlagStartLiveDetect) {
            CallNDKMethodEnd(JDCNActionTypeStartLiveDetect);
            JDCNActionFlagStartLiveDetect = true;
        }
        return result;
    }

    public static void setFaceConfig(int minFaceSize, double scaleThreshold, double threshold1,
                                     double threshold2, double threshold3, int minActionFrames, int onEyeCloseThreshold, int[] reActionTime, int reActionCode) {
        LiveSDKNative.setConfig(minFaceSize, scaleThreshold, threshold1, threshold2, threshold3, minActionFrames, onEyeCloseThreshold, reActionTime, reActionCode);
    }

    public static String setLicense(String appId, String baseKey, String faceId, String jdId, String orderId, String interval) {
        return LiveSDKNative.buildLicense(appId, baseKey, faceId, jdId, orderId, interval);
    }

    public static String encryptData(String apiKey, String path, String xid, String appId) {
        return LiveSDKNative.encryptData(apiKey, path, xid, appId);
    }


    public static void JDCNDetectStart() {
        LiveSDKNative.detectStart();
    }

    public static void JDCNDetectResume() {
        LiveSDKNative.detectResume();
    }

    /**
     * Only the first release in the process is bracketed; later releases call the native method
     * without markers.
     */
    public static void stopLiveRelease() {
        if (!JDCNActionFlagStopLiveRelease) {
            CallNDKMethodBegin(JDCNActionTypeStopLiveRelease);
        }
        LiveSDKNative.NJDCNLiveRelease();
        if (!JDCNActionFlagStopLiveRelease) {
            CallNDKMethodEnd(JDCNActionTypeStopLiveRelease);
            JDCNActionFlagStopLiveRelease = true;
        }
    }

    /**
     * Reads the counter stored under the key's decimal text, for example "901000", adds one, and
     * stores the current time under "901000_Time". End subtracts one and sets the time back to 0,
     * so a paired run goes 0, then 1, then 0. Both methods are synchronized on the class so that
     * one read-then-write of the counter cannot interleave with another.
     */
    public synchronized static void CallNDKMethodBegin(int methodKey) {
        if (context == null) return;
        int isBegin = SPUtil.getIntValueByKey(context, methodKey + "", 0);
        SPUtil.putIntValueByKey(context, methodKey + "", isBegin + 1);
        SPUtil.putLongValueByKey(context, methodKey + "_Time", System.currentTimeMillis());
    }

    public synchronized static void CallNDKMethodEnd(int methodKey) {
        if (context == null) return;
        int isBegin = SPUtil.getIntValueByKey(context, methodKey + "", 0);
        SPUtil.putIntValueByKey(context, methodKey + "", isBegin - 1);
        SPUtil.putLongValueByKey(context, methodKey + "_Time", 0L);
    }

    /**
     * After this, initEngine returns false and markers are skipped until setLiveSDKUtilCallback
     * supplies a context again.
     */
    public static void releaseMemory() {
        if (context != null) context = null;
    }

    /**
     * Each call method passes one event to the callback if it has not been collected.
     */
    public void callJDCNLivePrepareSuccess() {
        if (mJDCNLiveCallbak.get() != null) {
            mJDCNLiveCallbak.get().JDCNLivePrepareSuccess();
        }
    }

    public void callJDCNLivePrepareFail() {
        if (mJDCNLiveCallbak.get() != null) {
            mJDCNLiveCallbak.get().JDCNLivePrepareFail();
        }
    }

    public void callJDCNLiveSuccess() {
        if (mJDCNLiveCallbak.get() != null) {
            mJDCNLiveCallbak.get().JDCNLivePrepareSuccess();
        }
    }

    public void callJDCNLiveFail(int errorCode) {
        if (mJDCNLiveCallbak.get() != null) {
            mJDCNLiveCallbak.get().JDCNLiveFail(errorCode);
        }
    }

    public void callJDCNLiveFaceLost() {
        if (mJDCNLiveCallbak.get() != null) {
            mJDCNLiveCallbak.get().JDCNLiveFaceLost();
        }
    }

    public void callJDCNLiveDidCropFaceFail() {
        if (mJDCNLiveCallbak.get() != null) {
            mJDCNLiveCallbak.get().JDCNLiveDidCropFaceFail();
        }
    }

    public void callJDCNLiveActionFinish() {
        if (mJDCNLiveCallbak.get() != null) {
            mJDCNLiveCallbak.get().JDCNLiveActionFinish();
        }
    }

    public void callJDCNLivePose(int pose) {
        if (mJDCNLiveCallbak.get() != null) {
            mJDCNLiveCallbak.get().JDCNLivePose(pose);
        }
    }

    public void callJDCNLiveActionChange(int index) {
        if (mJDCNLiveCallbak.get() != null) {
            mJDCNLiveCallbak.get().JDCNLiveActionChanged(index);
        }
    }

    /**
     * Decodes the bytes with the platform default charset. When liveFaceConfig.returnDataType is
     * 1, the string goes with the callback to SDKCommon.setVerifyReqByBusinessInfo, and for any
     * other value it is delivered through JDCNLiveSuccess; liveFaceConfig must already be set on
     * the activity class.
     */
    public void dealWithReturnData(byte[] liveData) {
        String result = new String(liveData);
        if (JDJRFaceCaptureBaseActivity.liveFaceConfig.returnDataType == 1) {
            if (mJDCNLiveCallbak.get() != null) {
                SDKCommon.setVerifyReqByBusinessInfo(result, mJDCNLiveCallbak.get());
            }
        } else {
            if (mJDCNLiveCallbak.get() != null) {
                mJDCNLiveCallbak.get().JDCNLiveSuccess(result);
            }
        }
    }

    private static ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
    private static RenderScript rs;
    private RandomAccessFile file_test;

    private void writeFiel(String path, byte[] liveData, int width, int height) {
        // Returns before creating a bitmap when width times height is not positive, as with a zero
        // width.
        if (width * height <= 0) {
            return;
        }
        Bitmap irbmp;
        irbmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        try {
            // An RGB_565 bitmap needs two bytes per pixel, so 480 by 640 needs 614400 bytes; a
            // shorter array throws here, and the outer catch logs it.
            irbmp.copyPixelsFromBuffer(ByteBuffer.wrap(liveData));
            File file = new File(path);
            // Deleting first makes the "rw" RandomAccessFile start from an empty, newly created
            // file.
            if (file.exists()) {
                file.delete();
            }
            try {
                file_test = new RandomAccessFile(file, "rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.v("System.out", e.toString());
        }
        BitmapUtil.Bitmap2Bytes(irbmp, Bitmap.CompressFormat.JPEG, 100);
        try {
            file_test.write(liveData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
