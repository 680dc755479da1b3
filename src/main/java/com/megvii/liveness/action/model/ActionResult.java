package com.megvii.liveness.action.model;

/**
 * Payload of the session's progress and result messages: a code with its text (server body or
 * error message), or the detector's state after a frame.
 */
public class ActionResult {
    private int code;
    private String message;
    private int qualityErrorType;
    private int currentActionIndex;
    private int selectedAction;
    private int actionTimeout;
    private int detectTime;
    private int actionCount;
    private int detectFailedType;

    public ActionResult() {
    }

    public ActionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setQualityErrorType(int qualityErrorType) {
        this.qualityErrorType = qualityErrorType;
    }

    public void setCurrentActionIndex(int currentActionIndex) {
        this.currentActionIndex = currentActionIndex;
    }

    public void setSelectedAction(int selectedAction) {
        this.selectedAction = selectedAction;
    }

    public void setActionTimeout(int actionTimeout) {
        this.actionTimeout = actionTimeout;
    }

    public void setDetectTime(int detectTime) {
        this.detectTime = detectTime;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setDetectFailedType(int detectFailedType) {
        this.detectFailedType = detectFailedType;
    }
}
