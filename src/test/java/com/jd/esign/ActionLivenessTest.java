/*
 * Robolectric tests of the shared action-liveness manager: a refused licence, detector loading,
 * frame-by-frame detection, and the token and verify requests. A listener records progress
 * callbacks as p plus the count and results as r plus the count, keeps each ActionResult, and
 * asserts that every callback arrives on the main thread. Each test releases the manager first,
 * because the instance is shared, and reads the recorded events in batches through take().
 */
package com.jd.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.megvii.liveness.action.manager.ActionLivenessManager;
import com.megvii.liveness.action.model.ActionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The action-liveness manager and session: licence, detector, frames and the token/verify requests. */
@RunWith(RobolectricTestRunner.class)
public class ActionLivenessTest {
    /**
     * A one-byte model used wherever initDetector needs one; a single call passes an empty third
     * model so that loading fails.
     */
    private static final byte[] M = {1};
    private final List<String> events = new ArrayList<>();
    private final List<ActionResult> results = new ArrayList<>();
    private ActionLivenessManager mgr;

    @Before
    public void setUp() {
        // The manager is a shared instance, so it is released before each test to drop any
        // detector a previous test left behind.
        mgr = ActionLivenessManager.getInstance(RuntimeEnvironment.getApplication());
        mgr.release();
        mgr.setListener(new ActionLivenessManager.ActionCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(String tip, int count, Object o) {
                add("p" + count, o);
            }

            @Override
            public void onResult(String tip, int count, Object o) {
                add("r" + count, o);
            }
        });
    }

    private void add(String e, Object o) {
        // Every callback must run on the main thread.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        events.add(e);
        if (o != null) results.add((ActionResult) o);
    }

    private String take() throws Exception {
        // Lets TestSupport.waitFor run with a condition that is already met, then returns the
        // recorded events as text and empties the list for the next step.
        TestSupport.waitFor(() -> true);
        String s = events.toString();
        events.clear();
        return s;
    }

    /**
     * A 4x4 frame of 16 bytes, all set to luma except byte 0, which holds the action. Values above
     * 127 wrap when cast, so 128 is stored as -128.
     */
    private static byte[] frame(int action, int luma) {
        byte[] f = new byte[16];
        Arrays.fill(f, (byte) luma);
        f[0] = (byte) action;
        return f;
    }

    private ActionResult last() {
        return results.get(results.size() - 1);
    }

    @Test
    public void refusedLicenceArrivesAsResultOne() throws Exception {
        mgr.startAuth("uuid", "buz");
        assertTrue(events.isEmpty());
        // startAuth reports nothing synchronously; afterwards come p1, p2 and then r1 with code -1
        // and 授权失败.
        assertEquals("[p1, p2, r1]", take());
        assertEquals(-1, last().getCode());
        assertEquals("授权失败", last().getMessage());
    }

    @Test
    public void initRefusesSecondAndReleasesOnModelLoadFailure() throws Exception {
        // The empty third model fails with r3, and a full set gives r4. A second init without a
        // release is answered r3 again, after which detectFrame returns false.
        mgr.initDetector("m7", 1, 1, new int[]{1}, M, M, new byte[0]);
        assertEquals("[p3, p4, r3]", take());
        mgr.initDetector("m7", 1, 1, new int[]{1}, M, M, M);
        assertEquals("[p3, p4, r4]", take());
        mgr.initDetector("m7", 1, 1, new int[]{1}, M, M, M);
        assertEquals("[p3, p4, r3]", take());
        assertFalse(mgr.detectFrame(frame(0, 128), 4, 4, 0));
    }

    @Test
    public void framesStepThroughQualityActionFailureResetDeltaAndRelease() throws Exception {
        // With no detector, detectFrame returns true, getDeltaInfo returns an empty string, and r5
        // with code 2 follows.
        assertTrue(mgr.detectFrame(frame(1, 128), 4, 4, 0));
        assertEquals("", mgr.getDeltaInfo("img", true, "data", "ver"));
        assertEquals("[r5]", take());
        assertEquals(2, last().getCode());

        mgr.initDetector("m7", 1, 2, new int[]{1, 2, 3}, M, M, M);
        take();
        // Luma 10 fails the quality check: only p7, with quality error type 1.
        assertFalse(mgr.detectFrame(frame(1, 10), 4, 4, 0));
        assertEquals("[p7]", take());
        assertEquals(1, last().getQualityErrorType());
        assertFalse(mgr.detectFrame(frame(1, 128), 4, 4, 0));
        assertEquals("[p8]", take());
        // The current action index is 1, the selected action is 2, and there are 2 actions in all.
        assertEquals("1 2 2", last().getCurrentActionIndex() + " " + last().getSelectedAction() + " " + last().getActionCount());
        // A frame showing action 3 ends detection with r6 and failed type 1; the delta then holds
        // FAIL and the img key.
        assertTrue(mgr.detectFrame(frame(3, 128), 4, 4, 0));
        assertEquals("[r6]", take());
        assertEquals(1, last().getDetectFailedType());
        JsonObject delta = JsonParser.parseString(mgr.getDeltaInfo("img", true, "data", "ver")).getAsJsonObject();
        assertEquals("FAIL", delta.getAsJsonObject("data").get("result").getAsString());
        assertTrue(delta.has("img"));

        // After reset, the frames showing 1 and then 2 together raise a single p8 and finish
        // detection, and the delta carries PASS.
        mgr.reset();
        assertFalse(mgr.detectFrame(frame(1, 128), 4, 4, 0));
        assertTrue(mgr.detectFrame(frame(2, 128), 4, 4, 0));
        assertEquals("[p8]", take());
        assertTrue(mgr.getDeltaInfo("img", false, "data", "ver").contains("\"result\":\"PASS\""));

        mgr.release();
        // After release the delta is empty again.
        assertEquals("", mgr.getDeltaInfo("img", true, "data", "ver"));
    }

    @Test
    public void tokenAndVerifyGoToTheServer() throws Exception {
        TestSupport.server();
        mgr.initDetector("m7", 1, 1, new int[]{2}, M, M, M);
        mgr.detectFrame(frame(2, 128), 4, 4, 0);
        String delta = mgr.getDeltaInfo("img", false, "data", "ver");
        take();

        // The token request gives p9, p10 and r7, whose message is a 32-character lower-case hex
        // token.
        mgr.requestToken("m7", delta);
        TestSupport.waitFor(() -> events.contains("r7"));
        assertEquals("[p9, p10, r7]", take());
        String token = last().getMessage();
        assertTrue(token, token.matches("[0-9a-f]{32}"));
        // The verify gives p5, p6 and r10, with the same token and PASS in its message.
        mgr.requestVerify("m7", delta);
        TestSupport.waitFor(() -> events.contains("r10"));
        assertEquals("[p5, p6, r10]", take());
        assertEquals("{\"token\":\"" + token + "\",\"result\":\"PASS\"}", last().getMessage());

        // A second verify with the same delta is refused with code 1 and 请先获取token, so one token
        // serves only one verify.
        mgr.requestVerify("m7", delta);
        TestSupport.waitFor(() -> events.contains("r9"));
        assertEquals(1, last().getCode());
        assertTrue(last().getMessage().contains("请先获取token"));
        // An empty model name is refused with 模型名为空.
        mgr.requestToken("", delta);
        TestSupport.waitFor(() -> events.contains("r8"));
        assertTrue(last().getMessage().contains("模型名为空"));
    }
}
