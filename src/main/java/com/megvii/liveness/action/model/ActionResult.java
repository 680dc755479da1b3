/*
 * Carries one message's data: code and message are fixed by the constructor and have no setters,
 * while the detector fields are filled one by one through setters.
 */
package com.megvii.liveness.action.model;

/**
 * Payload of the session's progress and result messages: a code with its text (server body or
 * error message), or the detector's state after a frame.
 */
public class ActionResult {
    private int code;
    private String message;
    /**
     * Fields never set read as 0, so a reader cannot tell an unset field from a real 0.
     */
    private int qualityErrorType;
    private int currentActionIndex;
    private int selectedAction;
    private int actionTimeout;
    private int detectTime;
    private int actionCount;
    private int detectFailedType;

    /**
     * Used when filling detector state; code then stays 0 and message null.
     */
    public ActionResult() {
    }

    /**
     * Used for codes with text; the detector fields then all stay 0.
     */
    public ActionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getQualityErrorType() {
        return qualityErrorType;
    }

    public void setQualityErrorType(int qualityErrorType) {
        this.qualityErrorType = qualityErrorType;
    }

    public int getCurrentActionIndex() {
        return currentActionIndex;
    }

    public void setCurrentActionIndex(int currentActionIndex) {
        this.currentActionIndex = currentActionIndex;
    }

    public int getSelectedAction() {
        return selectedAction;
    }

    public void setSelectedAction(int selectedAction) {
        this.selectedAction = selectedAction;
    }

    public int getActionTimeout() {
        return actionTimeout;
    }

    public void setActionTimeout(int actionTimeout) {
        this.actionTimeout = actionTimeout;
    }

    public int getDetectTime() {
        return detectTime;
    }

    public void setDetectTime(int detectTime) {
        this.detectTime = detectTime;
    }

    public int getActionCount() {
        return actionCount;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public int getDetectFailedType() {
        return detectFailedType;
    }

    public void setDetectFailedType(int detectFailedType) {
        this.detectFailedType = detectFailedType;
    }
}
