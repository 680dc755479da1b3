/*
 * Gives the app one process-wide entry point to action liveness detection. Each public call is
 * passed unchanged to a single ActionLivenessSession created with the manager. That session's
 * detector handle, listener and pending messages are therefore shared by every caller.
 * loadNativeLibraries loads the native libraries that the session's detector calls depend on.
 */
package com.megvii.liveness.action.manager;

import android.content.Context;

import com.megvii.liveness.action.session.ActionLivenessSession;

public class ActionLivenessManager {
    private ActionLivenessSession session;
    private Context context;

    private ActionLivenessManager(Context context) {
        this.context = context;
        session = new ActionLivenessSession(context);
    }

    private static ActionLivenessManager instance = null;

    /**
     * Synchronized lazy singleton. Only the context from the first call is kept, and later calls
     * return the same instance whatever context they pass.
     */
    public synchronized static ActionLivenessManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActionLivenessManager(context);
        }

        return instance;
    }

    public void startAuth(String uuid, String buz) {
        session.startAuth(uuid, buz);
    }

    public void initDetector(String model_name,int mode,int action_count,int[] action_array,byte[] model_a, byte[] model_b, byte[] model_c) {
        session.initDetector(model_name,mode,action_count,action_array,model_a, model_b, model_c);
    }

    public void requestToken(String modelName, String data) {
        session.requestToken(modelName, data);
    }

    public boolean detectFrame(byte[] image, int width, int height, int rotation) {
        return session.detectFrame(image, width, height, rotation);
    }

    public void release() {
        session.release();
    }

    public void reset() {
        session.reset();
    }
    public String getDeltaInfo(String getKey,boolean needBestImage,String dataKey,String detectVersionKey) {
        return session.getDeltaInfo(getKey,needBestImage,dataKey,detectVersionKey);
    }

    public void requestVerify(String modelName, String data) {
        session.requestVerify(modelName, data);
    }

    /**
     * The session invokes these on the main looper, passing its stored tip text as the string and
     * a numeric step code as count.
     */
    public interface ActionCallback {
        public void onStart();

        public void onProgress(String string, int count, Object object);

        public void onResult(String string, int count, Object object);
    }

    public void setListener(ActionCallback listener) {
        session.setListener(listener);
    }


    /**
     * Loads the five libraries in the order shown. Any Throwable, such as an UnsatisfiedLinkError,
     * stops at that library and returns false; libraries loaded before it stay loaded.
     */
    public boolean loadNativeLibraries() {
        try {
            System.loadLibrary("bucket2-new");
            System.loadLibrary("MegviiInnerUtils-0.0.2");
            System.loadLibrary("megLive-new");
            System.loadLibrary("meg_auth");
            System.loadLibrary("MegviiLicenseManager-0.3.1");

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
