/*
 * Drives one native action-liveness detector and reports every step to a listener through a
 * main-looper Handler. Each call posts messages whose what selects the listener method (1 onStart,
 * 2 onResult, 3 onProgress) and whose arg1 becomes the count argument. Callbacks therefore reach
 * the listener on the main thread, in posting order. initDetector creates the native handle,
 * detectFrame, reset and getDeltaInfo use it, and release frees it; a zero handle means no
 * detector is open. Token and verify requests, and license auth through AuthManager, report their
 * outcomes through the same message path.
 */
package com.megvii.liveness.action.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.megvii.faceid.auth.AuthManager;
import com.megvii.faceid.auth.callback.RequestCallback;
import com.megvii.liveness.action.network.ActionVerifyClient;
import com.megvii.liveness.action.model.ActionResult;
import com.megvii.liveness.action.log.ActionLog;
import com.megvii.liveness.action.jni.ActionLivenessDetector;
import com.megvii.liveness.action.manager.ActionLivenessManager;

public class ActionLivenessSession implements AuthManager.AuthListener {
    /**
     * Native detector handle. 0 means none is open, and each method that uses it checks for
     * non-zero first.
     */
    private long handle;
    private ActionLivenessManager.ActionCallback listener;
    private Context context;
    private AuthManager faceAuth;
    /**
     * Tip from the last successful auth, passed as the first argument of every onProgress and
     * onResult call.
     */
    private String tipText = "";

    public ActionLivenessSession(Context context) {
        this.context = context;
        faceAuth = AuthManager.getInstance(context);
        // Registers this session for auth results, so onAuthSuccess and onAuthFailed post to the
        // listener.
        faceAuth.setAuthListener(this);
    }

    public void startAuth(String uuid, String buz) {
        // Progress code 1 is posted before auth starts. Both auth callbacks post progress 2 when
        // it ends.
        sendMessage(3, 1, null);
        faceAuth.startAuth(uuid, buz);
    }


    public void setListener(ActionLivenessManager.ActionCallback listener) {
        this.listener = listener;

    }

    public void initDetector(String model_name,int mode,int action_count,int[] action_array,byte[] model_A, byte[] model_B, byte[] model_C) {
        sendMessage(3, 3, null);

        // A second init without release keeps the existing handle and posts the same result code 3
        // as a failed init. The open handle is therefore never overwritten.
        if (handle != 0) {
            ActionLog.log("已经做过初始化，没有释放");
            sendMessage(3, 4, null);
            sendMessage(2, 3, null);

            return;
        }

        // The first argument is true only when action_count differs from the array length. For
        // example, action_count 3 with a three-element array passes false.
        handle = ActionLivenessDetector.nativeCreateActionHandle(action_count != action_array.length, mode, action_count, model_name, action_array);

        if (handle == 0) {
            ActionLog.log("初始化失败");
            sendMessage(3, 4, null);
            sendMessage(2, 3, null);
            return;
        }

        // Every outcome closes progress with code 4. It then posts result 4 on success or result 3
        // on failure.
        if (ActionLivenessDetector.nativeLoadActionModel(handle, model_A, model_B, model_C)) {
            sendMessage(3, 4, null);
            sendMessage(2, 4, null);

        } else {
            sendMessage(3, 4, null);
            sendMessage(2, 3, null);

            // Not release(): it would also drop the messages just posted.
            ActionLivenessDetector.nativeActionRelease(handle);
            handle = 0;
        }
    }

    public void requestToken(String model_name, String delta) {
        sendMessage(3, 9, null);

        // Whichever thread runs this callback, sendMessage moves both outcomes to the main looper.
        // On failure, the response bytes are decoded with the platform default charset and paired
        // with the error code.
        ActionVerifyClient.getInstance().requestToken(context, model_name, delta, new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                sendMessage(3, 10, null);
                ActionResult actionResult = new ActionResult(0, result);
                sendMessage(2, 7, actionResult);
            }

            @Override
            public void onFailure(int code, byte[] realResult) {
                sendMessage(3, 10, null);
                ActionResult actionResult = new ActionResult(code, new String(realResult));
                sendMessage(2, 8, actionResult);
            }
        });

    }


    /**
     * Returns false while detection should go on: step 0 posts progress 7 with the quality error,
     * and step 1 posts progress 8 with the action details. Returns true once detection has ended:
     * with no handle it posts result 5 with code 2, and at step 2 it posts result 6 with the
     * failed type. Any other step returns true and posts nothing.
     */
    public boolean detectFrame(byte[] image, int width, int height, int rotation) {
        if (handle == 0) {
            sendMessage(2, 5, new ActionResult(2, ""));

            return true;
        }

        // Each frame gets its own start and stop call, and the step and its details are read from
        // the handle afterwards.
        ActionLivenessDetector.nativeStartActionLiveDetect(handle);
        ActionLivenessDetector.nativeActionLiveDetect(handle, image, width, height, rotation);
        ActionLivenessDetector.nativeStopActionLiveDetect(handle);

        int currentStep = ActionLivenessDetector.getActionCurrentStep(handle);
        if (currentStep == 0) {
            ActionResult ret = new ActionResult();
            ret.setQualityErrorType(ActionLivenessDetector.getActionQualityErrorType(handle));

            sendMessage(3, 7, ret);

            return false;

        } else if (currentStep == 1) {
            ActionResult ret = new ActionResult();
            ret.setCurrentActionIndex(ActionLivenessDetector.getCurrentActionIndex(handle));
            ret.setSelectedAction(ActionLivenessDetector.getSelectedAction(handle));
            ret.setActionTimeout(ActionLivenessDetector.getActionTimeout(handle));
            ret.setDetectTime(ActionLivenessDetector.getDetectTime(handle));
            ret.setActionCount(ActionLivenessDetector.getActionCount(handle));
            sendMessage(3, 8, ret);
            return false;

        } else if (currentStep == 2) {
            ActionResult ret = new ActionResult();
            ret.setDetectFailedType(ActionLivenessDetector.getActionDetectFailedType(handle));
            sendMessage(2, 6, ret);

            return true;

        }
        return true;
    }

    /**
     * Returns false when no detector is open. Otherwise it resets detection state and keeps the
     * same handle.
     */
    public boolean reset() {
        if (handle == 0)
            return false;

        ActionLivenessDetector.nativeActionDetectReset(handle);
        return true;
    }
    public String getDeltaInfo(String getKey,boolean needBestImage,String dataKey,String detectVersionKey) {
        // Returns an empty string when no detector is open.
        if (handle == 0)
            return "";
        return ActionLivenessDetector.getActionDeltaInfo(handle,getKey,needBestImage,dataKey,detectVersionKey);
    }

    /**
     * Same flow as requestToken, but with progress codes 5 and 6, result 10 on success and result
     * 9 on failure.
     */
    public void requestVerify(String model_name, String delta) {
        sendMessage(3, 5, null);

        ActionVerifyClient.getInstance().requestVerify(context, model_name, delta, new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                sendMessage(3, 6, null);
                ActionResult actionResult = new ActionResult(0, result);
                sendMessage(2, 10, actionResult);
            }

            @Override
            public void onFailure(int code, byte[] realResult) {
                sendMessage(3, 6, null);
                ActionResult actionResult = new ActionResult(code, new String(realResult));
                sendMessage(2, 9, actionResult);
            }
        });

    }

    /**
     * Removing callbacks and messages drops every posted message not yet delivered, so listener
     * calls still queued are lost. A second call finds a zero handle and only clears the queue
     * again.
     */
    public void release() {
        if (handle != 0) {
            ActionLivenessDetector.nativeActionRelease(handle);
            handle = 0;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAuthSuccess(String tip) {
        this.tipText = tip;
        sendMessage(3, 2, null);
        sendMessage(2, 2, null);
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        sendMessage(3, 2, null);
        sendMessage(2, 1, new ActionResult(errorCode, errorMessage));
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread. With no listener set, each
     * message is dropped, and unknown what values are ignored.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (listener != null)
                        listener.onStart();
                    break;
                case 2:
                    if (listener != null)
                        listener.onResult(tipText, msg.arg1, msg.obj);
                    break;
                case 3:
                    Log.w("UnitTest", "process......");
                    if (listener == null) {
                        Log.w("UnitTest", "aaaaaaaa");
                    }
                    if (listener != null) {
                        Log.w("UnitTest", "process......");
                        listener.onProgress(tipText, msg.arg1, msg.obj);
                    }
                    break;

            }
        }
    };

    /**
     * Appends to the main queue, so messages sent from one thread are delivered in the order sent.
     */
    public void sendMessage(int what, int arg1, Object obj) {
        if (mainHandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            msg.obj = obj;

            mainHandler.sendMessage(msg);
        }
    }
}
