/*
 * Declares every callback the face capture can report: preparation, detection outcomes, pose and
 * action prompts, loading stages, server verification and the net policy command. Implementers
 * must provide all of them, even ones they leave empty.
 */
package com.fenrelin.sdk.activity;

/**
 * Outcomes of the face capture, reported by LiveSDKUtil and SDKCommon.
 */
public interface JDCNLiveCallback {
    void JDCNLivePrepareSuccess();

    void JDCNLivePrepareFail();

    void JDCNLiveFail(int errorCode);

    void JDCNLiveFaceLost();

    void JDCNLiveDidCropFaceFail();

    void JDCNLiveActionFinish();

    void JDCNLivePose(int pose);

    void JDCNLiveActionChanged(int index);

    void JDCNLiveSuccess(String faceData);

    /**
     * Carries the server's verification result, unlike the one-string form above, which carries
     * face data.
     */
    void JDCNLiveSuccess(String verifyId, String verifyToken, String result);

    void JDCNLiveVerifyFail(int errorCode, String result);

    void JDCNLiveStartLoading(int stage);

    void JDCNLiveStopLoading(int stage);

    void JDCNLiveNetPolicyGet(String sdkCmd);
}
