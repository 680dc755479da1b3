package com.fenrelin.sdk.activity;

import com.fenrelin.sdk.LiveSDKUtil;
import com.jd.esign.base.BaseActivity;

/**
 * Base screen of the face capture: the shared capture settings and the flag that lets one
 * single-face capture run once the live mode is known.
 */
public class JDJRFaceCaptureBaseActivity extends BaseActivity {

    public static LiveFaceConfig liveFaceConfig = new LiveFaceConfig();

    /**
     * Set when the policy step chose a live mode; cleared on every failure.
     */
    protected static boolean flag4JDCNSingleFaceCaptureTask;

    /**
     * Loads the engine models; LiveSDKUtil must have its context (setLiveSDKUtilCallback) first.
     */
    public static void initJni() {
        LiveSDKUtil.initEngine();
    }

    public static void setFlag4JDCNSingleFaceCaptureTask(boolean flag) {
        flag4JDCNSingleFaceCaptureTask = flag;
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
