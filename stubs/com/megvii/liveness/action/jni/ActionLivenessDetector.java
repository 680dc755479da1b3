// Stand-in for the action-liveness native detector (a JNI library that can't be had here).
// Rules (answers follow from the input):
//  nativeCreateActionHandle(_, mode, count, model, actions): 0 when model is null/empty, count <= 0
//    or count > actions.length; else a new handle (1, 2, ...) asking for actions[0..count-1] in order.
//  nativeLoadActionModel(h, a, b, c): true when h is a live handle and a, b, c are all non-empty.
//  A frame counts only between nativeStartActionLiveDetect and nativeStopActionLiveDetect, and not
//  once the step is 2 (failed) or 3 (done) until nativeActionDetectReset. For a frame of w*h bytes
//  (shorter or null -> step 0, quality error 3), m = mean of the first w*h bytes (unsigned luma):
//    m < 50 -> step 0, quality error 1 (too dark / no face); m > 200 -> step 0, quality error 2;
//    else step 1 (quality error 0) and a = image[0] & 0xFF is the action the face shows:
//    a == 0: no action, detect time +1 frame; more than ACTION_TIMEOUT (30) such frames in one action
//      -> step 2, failed type 2 (timeout);
//    a == the asked action: next action (index +1, detect time 0); after the last one -> step 3;
//    any other a -> step 2, failed type 1 (wrong action).
//  getActionDeltaInfo: JSON {detectVersionKey: "1", dataKey: {model, mode, actions (done so far),
//    result "PASS"/"FAIL"/"INCOMPLETE", failedType, frames}, getKey: Base64 of the last good frame
//    (only when needBestImage and there is one)}.
package com.megvii.liveness.action.jni;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ActionLivenessDetector {
    private static final int ACTION_TIMEOUT = 30;
    private static final Map<Long, State> handles = new HashMap<>();
    private static long nextHandle = 1;

    private static class State {
        String model;
        int mode;
        int[] actions;
        boolean detecting;
        int step, qualityError, index, detectTime, failedType, frames;
        byte[] bestImage;
    }

    public static synchronized long nativeCreateActionHandle(boolean pick, int mode, int count, String model, int[] actions) {
        if (model == null || model.isEmpty() || count <= 0 || count > actions.length) return 0;
        State s = new State();
        s.model = model;
        s.mode = mode;
        s.actions = Arrays.copyOf(actions, count);
        handles.put(nextHandle, s);
        return nextHandle++;
    }

    public static synchronized boolean nativeLoadActionModel(long handle, byte[] a, byte[] b, byte[] c) {
        return handles.containsKey(handle) && a != null && b != null && c != null
                && a.length > 0 && b.length > 0 && c.length > 0;
    }

    public static synchronized void nativeStartActionLiveDetect(long handle) {
        handles.get(handle).detecting = true;
    }

    public static synchronized void nativeStopActionLiveDetect(long handle) {
        handles.get(handle).detecting = false;
    }

    public static synchronized void nativeActionLiveDetect(long handle, byte[] image, int width, int height, int rotation) {
        State s = handles.get(handle);
        if (!s.detecting || s.step >= 2) return;
        int n = width * height;
        if (image == null || n <= 0 || image.length < n) {
            s.step = 0;
            s.qualityError = 3;
            return;
        }
        long sum = 0;
        for (int i = 0; i < n; i++) sum += image[i] & 0xFF;
        long mean = sum / n;
        if (mean < 50 || mean > 200) {
            s.step = 0;
            s.qualityError = mean < 50 ? 1 : 2;
            return;
        }
        s.step = 1;
        s.qualityError = 0;
        s.frames++;
        s.bestImage = Arrays.copyOf(image, image.length);
        int a = image[0] & 0xFF;
        if (a == 0) {
            if (++s.detectTime > ACTION_TIMEOUT) {
                s.step = 2;
                s.failedType = 2;
            }
        } else if (a == s.actions[s.index]) {
            s.index++;
            s.detectTime = 0;
            if (s.index == s.actions.length) s.step = 3;
        } else {
            s.step = 2;
            s.failedType = 1;
        }
    }

    public static synchronized int getActionCurrentStep(long handle) {
        return handles.get(handle).step;
    }

    public static synchronized int getActionQualityErrorType(long handle) {
        return handles.get(handle).qualityError;
    }

    public static synchronized int getCurrentActionIndex(long handle) {
        return handles.get(handle).index;
    }

    public static synchronized int getSelectedAction(long handle) {
        State s = handles.get(handle);
        return s.actions[Math.min(s.index, s.actions.length - 1)];
    }

    public static synchronized int getActionTimeout(long handle) {
        return ACTION_TIMEOUT;
    }

    public static synchronized int getDetectTime(long handle) {
        return handles.get(handle).detectTime;
    }

    public static synchronized int getActionCount(long handle) {
        return handles.get(handle).actions.length;
    }

    public static synchronized int getActionDetectFailedType(long handle) {
        return handles.get(handle).failedType;
    }

    public static synchronized void nativeActionDetectReset(long handle) {
        State s = handles.get(handle);
        s.step = s.qualityError = s.index = s.detectTime = s.failedType = s.frames = 0;
        s.bestImage = null;
    }

    public static synchronized String getActionDeltaInfo(long handle, String getKey, boolean needBestImage, String dataKey, String detectVersionKey) {
        State s = handles.get(handle);
        try {
            JSONObject data = new JSONObject();
            data.put("model", s.model);
            data.put("mode", s.mode);
            data.put("actions", new JSONArray(Arrays.toString(Arrays.copyOf(s.actions, s.index))));
            data.put("result", s.step == 3 ? "PASS" : s.step == 2 ? "FAIL" : "INCOMPLETE");
            data.put("failedType", s.failedType);
            data.put("frames", s.frames);
            JSONObject delta = new JSONObject();
            delta.put(detectVersionKey, "1");
            delta.put(dataKey, data);
            if (needBestImage && s.bestImage != null) delta.put(getKey, Base64.encodeToString(s.bestImage, Base64.NO_WRAP));
            return delta.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void nativeActionRelease(long handle) {
        handles.remove(handle);
    }
}
