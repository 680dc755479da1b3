/*
 * Ties static capture state to one live screen. setPreviewSurface records the screen, and raising
 * the flag posts startCamera to that screen's UI thread, so the surface must be set before the
 * flag is raised or no camera opens. Frames reach LiveSDKUtil.startLiveDetect only while the flag
 * is true. onPause releases the camera, so the flag must be raised again to reopen it.
 */
package com.fenrelin.sdk.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenrelin.sdk.LiveSDKUtil;
import com.jd.esign.base.BaseActivity;

import java.io.IOException;

import utils.LogUtil;

/**
 * Base screen of the face capture: the shared capture settings and the flag that lets one
 * single-face capture run once the live mode is known. Once the flag is set, the front camera
 * opens on the screen's preview surface and each preview frame goes to the engine.
 */
public class JDJRFaceCaptureBaseActivity extends BaseActivity {

    /**
     * Static, so values set before a capture screen opens hold for every later capture in the
     * process.
     */
    public static LiveFaceConfig liveFaceConfig = new LiveFaceConfig();

    /**
     * Set when the policy step chose a live mode; cleared on every failure.
     */
    protected static boolean flag4JDCNSingleFaceCaptureTask;

    /** The capture screen whose preview surface is set, until it is destroyed. */
    private static JDJRFaceCaptureBaseActivity captureActivity;
    private SurfaceHolder previewHolder;
    private Camera camera;

    /**
     * Loads the engine models; LiveSDKUtil must have its context (setLiveSDKUtilCallback) first.
     */
    public static void initJni() {
        LiveSDKUtil.initEngine();
    }

    /**
     * Posting to runOnUiThread runs camera setup on the screen's main thread, whatever thread
     * raises the flag. Passing false only stops frames being forwarded; the camera stays open
     * until stopCamera.
     */
    public static void setFlag4JDCNSingleFaceCaptureTask(boolean flag) {
        flag4JDCNSingleFaceCaptureTask = flag;
        // Copied to a final local so the posted Runnable uses the screen registered now, even if
        // onDestroy clears the field before it runs.
        final JDJRFaceCaptureBaseActivity activity = captureActivity;
        if (flag && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startCamera();
                }
            });
        }
    }

    /**
     * The surface the camera preview shows on; call before the capture starts.
     */
    protected void setPreviewSurface(SurfaceView surfaceView) {
        previewHolder = surfaceView.getHolder();
        captureActivity = this;
    }

    private void startCamera() {
        // Keeps a second raise of the flag from opening a camera this screen already holds.
        if (camera != null) {
            return;
        }
        final Camera.CameraInfo info = new Camera.CameraInfo();
        // Falls back to camera 0 when no front-facing camera is found, for example on a device
        // with only a back camera.
        int cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        camera = Camera.open(cameraId);
        // Read once here; every frame is sent to the engine with this width and height.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            camera.setPreviewDisplay(previewHolder);
        } catch (IOException e) {
            LogUtil.e("JDJRFaceCapture", "preview display " + e);
        }
        // Frames that arrive while the flag is false are dropped, so capture can pause without
        // releasing the camera.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                if (flag4JDCNSingleFaceCaptureTask) {
                    LiveSDKUtil.startLiveDetect(data, size.width, size.height, String.valueOf(info.orientation),
                            new int[4], new int[10], new int[3], false);
                }
            }
        });
        camera.startPreview();
    }

    /**
     * Stops the preview and releases the camera; called on pause and after a result.
     */
    protected void stopCamera() {
        if (camera != null) {
            // The callback is cleared before release so that no frame reaches the engine from a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the registered screen clears the static reference, so a newer screen that has set
        // its surface stays registered when an older one is destroyed.
        if (captureActivity == this) {
            captureActivity = null;
        }
    }

    public static class LiveFaceConfig {
        /** 1: the face data is verified through SDKCommon; else it goes to JDCNLiveSuccess. */
        public int returnDataType;
        /** 101 and 102 fix the live mode locally; any other value asks the server. */
        public int mPolicy;
        /** 1000 for server command "S", 1002 for "A". */
        public int liveMode;
        public int errorNum;
        /** 0 posts to the verify endpoint, any other value to the ID-auth endpoint. */
        public int mPort;
    }
}
