/*
 * Robolectric tests of the face SDK's static entry points. They cover how first native calls are
 * bracketed by crash marks, a refused licence, whether the live mode is chosen on the device or by
 * the server, and the verify and identity answers. A dynamic proxy records every JDCNLiveCallback
 * call as text in events, and the tests compare that list, or its last entries, with the expected
 * calls. The static SDK state is reset after each test so that nothing carries over into the next
 * one.
 */
package com.fenrelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrelin.sdk.activity.JDCNLiveCallback;
import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;
import com.google.gson.Gson;
import com.jd.esign.TestSupport;

import entity.BussinessInfo;
import entity.SDKCommon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The face SDK parts: engine wrapper, relays, licence, policy and verify requests to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveSdkTest {
    /**
     * Base64 image data that verify accepts; the identity checks below reach their success and
     * code-1 answers with it.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A synchronized list, so that adds from other threads do not race with the test thread's
     * reads in waitFor.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** Records every callback as "name[args]". */
    private final JDCNLiveCallback cb = (JDCNLiveCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{JDCNLiveCallback.class}, (p, m, a) -> {
                // A call without arguments has a null array and is recorded as the bare name, for
                // example JDCNLiveActionFinish; a call with arguments is recorded as, for example,
                // JDCNLiveFail[1015].
                events.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
                return null;
            });

    @After
    public void clear() {
        // Clears every static the tests change. Without this, a policy, business info, bitmap map
        // or loaded engine left by one test would steer the next.
        JDJRFaceCaptureBaseActivity.liveFaceConfig = new JDJRFaceCaptureBaseActivity.LiveFaceConfig();
        SDKCommon.setBussinessInfo(null);
        SDKCommon.setBitmapHashmap(null);
        LiveSDKUtil.releaseMemory();
    }

    /**
     * Gson's fromJson accepts this lenient form, with single quotes and unquoted names. Only
     * businessId varies, so each test has its own business for the server to count against.
     */
    private static BussinessInfo business(String biz) {
        return new Gson().fromJson("{appName:'esign',businessId:'" + biz + "',name:'张三',idCard:'11010519491231002X',"
                + "bizScene:'sign',shieldInfo:{osVersion:'35',deviceType:'android',imei:'860000',clientVersion:'1.0'}}", BussinessInfo.class);
    }

    /** Neither the ID card number nor the shield info of a request reaches the log. */
    private static void assertNoPersonalDataLogged() {
        // Goes through every line captured from android.util.Log during the test and fails with
        // the offending message as the assertion text.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            assertFalse(l.msg, l.msg.contains("11010519491231002X") || l.msg.contains("860000"));
        }
    }

    /**
     * Returns the last n events as list text; for example, with events [a, b, c], last(2) gives
     * "[b, c]". Throws if fewer than n events have been recorded.
     */
    private String last(int n) {
        return String.valueOf(events.subList(events.size() - n, events.size()));
    }

    /** The face screen's toast and finish on this refusal are FaceBankTest's; here the code that arrives. */
    @Test
    public void refusedLicenceReportsNetIsNotLine() {
        // The whole list must be exactly one JDCNLiveFail carrying JDCNLiveErrorNetIsNotLine, so
        // no loading or other callback may come before it.
        SDKCommon.getCert(ctx, cb);
        assertEquals("[JDCNLiveFail[" + SDKCommon.JDCNLiveErrorNetIsNotLine + "]]", events.toString());
    }

    /** Stale crash marks (counter 1, time 7) stay as they are unless a first call brackets it. */
    private void bracketed(int key, boolean yes) {
        // The counter stored under the key's decimal string stays 1 either way. Only the "_Time"
        // entry in the jdcn_sdk preferences tells the cases apart: 0 after a bracketed call, 7
        // otherwise, and -1 if the entry is missing.
        assertEquals(1, SPUtil.getIntValueByKey(ctx, key + "", 0));
        assertEquals(yes ? 0L : 7L, ctx.getSharedPreferences("jdcn_sdk", 0).getLong(key + "_Time", -1));
        // Plants the stale time again, so that a later check of the same key can tell a new
        // bracketed call from none.
        SPUtil.putLongValueByKey(ctx, key + "_Time", 7);
    }

    @Test
    public void engineLoadsAndBracketsFirstCalls() throws Exception {
        // The four first-call flags are cleared, so the wrapper calls below count as first calls
        // again.
        LiveSDKUtil.JDCNNDKFlagInitEngine = LiveSDKUtil.JDCNActionFlagNIsModelLoaded = false;
        LiveSDKUtil.JDCNActionFlagStartLiveDetect = LiveSDKUtil.JDCNActionFlagStopLiveRelease = false;
        // Plants a stale mark (counter 1, time 7) under each key from 901000 to 901003, so that
        // bracketed can later see whether a call touched it.
        for (int k = 901000; k <= 901003; k++) {
            SPUtil.putIntValueByKey(ctx, k + "", 1);
            SPUtil.putLongValueByKey(ctx, k + "_Time", 7);
        }
        // Before setLiveSDKUtilCallback has been given a context, initEngine returns false.
        assertFalse(LiveSDKUtil.initEngine());
        LiveSDKUtil.setLiveSDKUtilCallback(ctx, cb);
        assertTrue(LiveSDKUtil.initEngine());
        bracketed(LiveSDKUtil.JDCNNDKTypeInitEngine, true);
        assertTrue(LiveSDKUtil.NIsModelLoaded());
        bracketed(LiveSDKUtil.JDCNActionTypeNIsModelLoaded, true);
        // A second initEngine still succeeds but is no longer a first call, so its time entry
        // stays 7.
        assertTrue(LiveSDKUtil.initEngine());
        bracketed(LiveSDKUtil.JDCNNDKTypeInitEngine, false);
        assertTrue(LiveSDKUtil.NIsModelLoaded());

        // A 4x4 frame of 16 bytes, all 128 except the first, which is 1; the test expects it to
        // ask for JDCNActionTypeMouth.
        byte[] frame = new byte[16];
        Arrays.fill(frame, (byte) 128);
        frame[0] = 1;
        assertEquals(SDKCommon.JDCNActionTypeMouth, LiveSDKUtil.startLiveDetect(frame, 4, 4, "0", new int[4], null, null, false));
        bracketed(LiveSDKUtil.JDCNActionTypeStartLiveDetect, true);
        LiveSDKUtil.stopLiveRelease();
        bracketed(LiveSDKUtil.JDCNActionTypeStopLiveRelease, true);
        // After stopLiveRelease the model reports as not loaded, and the startLiveDetect that
        // follows is no longer a first call.
        assertFalse(LiveSDKUtil.NIsModelLoaded());
        LiveSDKUtil.startLiveDetect(frame, 4, 4, "0", new int[4], null, null, false);
        bracketed(LiveSDKUtil.JDCNActionTypeStartLiveDetect, false);

        LiveSDKUtil.releaseMemory();
        // After releaseMemory, initEngine returns false again, just as it did before the callback
        // was set.
        assertFalse(LiveSDKUtil.initEngine());
    }

    @Test
    public void policyIsLocalFor101And102ElseFromServerFailures() throws Exception {
        TestSupport.server();
        LiveSDKUtil.setLiveSDKUtilCallback(ctx, cb);
        JDJRFaceCaptureBaseActivity.LiveFaceConfig c = JDJRFaceCaptureBaseActivity.liveFaceConfig;
        // Policies 101 and 102 are settled on the device: they give liveMode 1000 and 1002 without
        // a single callback, and 101 also loads the model.
        c.mPolicy = 101;
        SDKCommon.getFaceSDKPolicy(cb);
        assertEquals(1000, c.liveMode);
        assertTrue(LiveSDKNative.NIsModelLoaded());
        c.mPolicy = 102;
        SDKCommon.getFaceSDKPolicy(cb);
        assertEquals(1002, c.liveMode);
        assertTrue(events.isEmpty());

        // With policy 0 the mode comes from the server, for the business B7-1 set here.
        c.mPolicy = 0;
        SDKCommon.setBussinessInfo(business("B7-1"));
        // The server's expected answer in each round, passed to JDCNLiveNetPolicyGet.
        String[] cmds = {"S", "A", "N"};
        for (int i = 0; i < cmds.length; i++) {
            // The model is released before each round, so the NIsModelLoaded check reflects only
            // this round's answer.
            LiveSDKNative.NJDCNLiveRelease();
            events.clear();
            SDKCommon.getFaceSDKPolicy(cb);
            // Waits for loading start, loading stop and the policy callback; for N, a
            // JDCNLiveFail[1015] follows them.
            TestSupport.waitFor(() -> events.size() >= 3);
            assertEquals("[JDCNLiveStartLoading[0], JDCNLiveStopLoading[0], JDCNLiveNetPolicyGet[" + cmds[i] + "]"
                    + (i < 2 ? "]" : ", JDCNLiveFail[1015]]"), events.toString());
            // S gives liveMode 1000, while A and N give 1002; only S and A leave the model loaded.
            assertEquals(i == 0 ? 1000 : 1002, c.liveMode);
            assertEquals(i < 2, LiveSDKNative.NIsModelLoaded());
            // failed verifies of this business raise the server's mode: one gives A, three N
            for (int f = 0; f <= i; f++) {
                // Goes straight to the server's /f/verify path through TestSupport.call rather
                // than through SDKCommon.
                TestSupport.call("/f/verify", "{appName:'esign',businessId:'B7-1',faceData:['bm90IGFuIGltYWdl']}");
            }
        }
        assertNoPersonalDataLogged();
    }

    @Test
    public void verifyAndIdAuthAnswerPassFailAndMalformed() throws Exception {
        TestSupport.server();
        LiveSDKUtil.setLiveSDKUtilCallback(ctx, cb);
        SDKCommon.setBussinessInfo(business("B7-2"));
        SDKCommon.setReportReqByBussinessInfo(new entity.HttpSDKReportReq());
        // The business info's appName, businessId, bizScene and shieldInfo are copied into the
        // report request, but not name or idCard, and the unset ip is left out because it is null.
        assertEquals("{\"bizScene\":\"sign\",\"appName\":\"esign\",\"businessId\":\"B7-2\",\"shieldInfo\":{\"osVersion\":\"35\","
                + "\"deviceType\":\"android\",\"imei\":\"860000\",\"clientVersion\":\"1.0\"}}", SDKCommon.mhttpSDKReportReq.toJson());
        HashMap<String, String> extra = new HashMap<>();
        extra.put("left", "aGVsbG8=");
        // An extra entry placed in SDKCommon's bitmap map before detection.
        SDKCommon.setBitmapHashmap(extra);
        JDJRFaceCaptureBaseActivity.liveFaceConfig.returnDataType = 1;

        // a frontal face finishes the silent mode; the engine hands its face image on to verify
        JDJRFaceCaptureBaseActivity.liveFaceConfig.liveMode = 1000;
        LiveSDKUtil.initEngine();
        // An 8x8 frame with all 64 bytes at 128, including the first.
        byte[] frame = new byte[64];
        Arrays.fill(frame, (byte) 128);
        LiveSDKUtil.startLiveDetect(frame, 8, 8, "0", new int[4], null, null, false);
        // Four events are expected: the action finish first, then loading stop and success last.
        TestSupport.waitFor(() -> events.size() >= 4);
        assertEquals("JDCNLiveActionFinish", events.get(0));
        // The success carries a V followed by digits, then 32 lower-case hex characters, then a
        // body that contains VARIFY_PASS.
        assertTrue(events.toString(), last(2).matches("\\[JDCNLiveStopLoading\\[1], JDCNLiveSuccess\\[V\\d+, [0-9a-f]{32}, .*VARIFY_PASS.*]]"));
        // Each verify adds three events, so the waits step through 7, 10, 13 and 16; only the last
        // event of each three is checked.
        SDKCommon.setVerifyReqByBusinessInfo("bm90IGFuIGltYWdl", cb);
        TestSupport.waitFor(() -> events.size() >= 7);
        assertTrue(last(1), last(1).startsWith("[JDCNLiveVerifyFail[1016, {\"resultData\""));
        // An empty image gives a plain JDCNLiveFail[1016] with no server body.
        SDKCommon.setVerifyReqByBusinessInfo("", cb);
        TestSupport.waitFor(() -> events.size() >= 10);
        assertEquals("[JDCNLiveFail[1016]]", last(1));

        // With mPort set to 1, the answers take the {"code":...} form: code 0 as success for the
        // complete B7-2 business info.
        JDJRFaceCaptureBaseActivity.liveFaceConfig.mPort = 1;
        SDKCommon.setVerifyReqByBusinessInfo(PNG, cb);
        TestSupport.waitFor(() -> events.size() >= 13);
        assertTrue(last(1), last(1).matches("\\[JDCNLiveSuccess\\[V\\d+, [0-9a-f]{32}, \\{\"code\":0.*]]"));
        // This business info has only a name, a short idCard and an empty shieldInfo, so the
        // server answers code 1, which arrives as JDCNLiveVerifyFail with that code and body.
        SDKCommon.setBussinessInfo(new Gson().fromJson("{name:'张三',idCard:'123',shieldInfo:{}}", BussinessInfo.class));
        SDKCommon.setVerifyReqByBusinessInfo(PNG, cb);
        TestSupport.waitFor(() -> events.size() >= 16);
        assertTrue(last(1), last(1).startsWith("[JDCNLiveVerifyFail[1, {\"code\":1,\"msg\":\"身份核验未通过\""));
        assertNoPersonalDataLogged();
    }
}
