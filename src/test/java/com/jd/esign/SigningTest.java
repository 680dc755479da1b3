package com.jd.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jd.esign.assign.BankCardVerActivity;
import com.jd.esign.assign.ContractConfirmNewActivity;
import com.jd.esign.assign.OpenElectricConfirm;
import com.jd.esign.assign.SignNameActivity;
import com.jd.esign.assign.SignatureNameActivity;
import com.jd.esign.assign.WaitSignActivty;
import com.jd.esign.base.MyApplication;
import com.jd.esign.bean.AndroidtoJs;
import com.jd.esign.user.MyHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Contract confirmation page, drawn signature, signing with the SMS code, and the final scene signing. */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {
    @Before
    public void server() {
        TestSupport.server();
    }

    static RecyclerView list(Activity a, int rows) throws Exception {
        RecyclerView r = a.findViewById(R.id.recycler);
        TestSupport.waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == rows && r.getChildCount() == rows);
        return r;
    }

    static void draw(SignatureNameActivity s) {
        View img = s.findViewById(R.id.img);
        long t = SystemClock.uptimeMillis();
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
    }

    /** Sends the SMS code from the code dialog and confirms it. */
    static void confirmCode() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        FaceBankTest.click(d.findViewById(R.id.btn_smCode));
        TextView code = d.findViewById(R.id.et_smCode);
        TestSupport.waitFor(() -> code.getText().length() == 6);
        FaceBankTest.click(d.findViewById(R.id.tv_confirm));
    }

    /** Signs the contract in the given row of the waiting list through the real screens; returns the list shown after. */
    static WaitSignActivty sign(WaitSignActivty wait, int row) throws Exception {
        FaceBankTest.click(list(wait, 2).getChildAt(row));
        OpenElectricConfirm open = Robolectric.buildActivity(OpenElectricConfirm.class, FaceBankTest.next(OpenElectricConfirm.class)).setup().get();
        WebView web = open.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(open.getIntent().getStringExtra("contractId")));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Request urls = new Request.Builder().url("http://127.0.0.1:" + TestSupport.server().port()
                + "/app/contract/api/app/v1/user/urls").header("Authorization", "bearer " + MyApplication.token).build();
        String url = JsonParser.parseString(new OkHttpClient().newCall(urls).execute().body().string())
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsString();
        ((AndroidtoJs) shadowOf(web).getJavascriptInterface("test")).hello("{\"code\":0,\"url\":\"" + url + "\"}");
        SignNameActivity sign = Robolectric.buildActivity(SignNameActivity.class, FaceBankTest.next(SignNameActivity.class)).setup().get();
        FaceBankTest.click(list(sign, 1).getChildAt(0));
        FaceBankTest.click(sign.findViewById(R.id.btn_sign));
        Intent draw = shadowOf(sign).getNextStartedActivityForResult().intent;
        SignatureNameActivity s = Robolectric.buildActivity(SignatureNameActivity.class, draw).setup().get();
        draw(s);
        FaceBankTest.click(s.findViewById(R.id.btn_confirm));
        shadowOf(sign).receiveResult(draw, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        TestSupport.waitFor(() -> "签名成功".equals(ShadowToast.getTextOfLatestToast()));
        FaceBankTest.click(sign.findViewById(R.id.btn_submit));
        confirmCode();
        return Robolectric.buildActivity(WaitSignActivty.class, FaceBankTest.next(WaitSignActivty.class)).setup().get();
    }

    @Test
    public void signingFromWaitingListMarksContractConfirmed() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "13800060101");
        WaitSignActivty wait = sign(Robolectric.buildActivity(WaitSignActivty.class).setup().get(), 0);
        ImageView mark = list(wait, 2).getChildAt(0).findViewById(R.id.img);
        assertEquals(R.drawable.ic_confirmed, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drawnSignatureClearsAndSavesPng() throws Exception {
        SignatureNameActivity s = Robolectric.buildActivity(SignatureNameActivity.class).setup().get();
        ImageView img = s.findViewById(R.id.img);
        draw(s);
        assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
        FaceBankTest.click(s.findViewById(R.id.btn_clear));
        assertNull(((BitmapDrawable) img.getDrawable()).getBitmap());
        FaceBankTest.click(s.findViewById(R.id.btn_confirm));
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        draw(s);
        FaceBankTest.click(s.findViewById(R.id.btn_confirm));
        byte[] png = Files.readAllBytes(new File(shadowOf(s).getResultIntent().getStringExtra("path")).toPath());
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    public void confirmingAllSignedContractsSignsThem() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "13800060102");
        sign(sign(Robolectric.buildActivity(WaitSignActivty.class).setup().get(), 0), 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BankCardVerActivity.class)
                .putExtra("FACE_ORIGIN", "FACE_ORIGIN_CONTRACT");
        BankCardVerActivity bank = Robolectric.buildActivity(BankCardVerActivity.class, i).setup().get();
        bank.httpList();
        ContractConfirmNewActivity c = Robolectric.buildActivity(ContractConfirmNewActivity.class, FaceBankTest.next(ContractConfirmNewActivity.class)).setup().get();
        list(c, 2);
        FaceBankTest.click(c.findViewById(R.id.btn_confirm));
        confirmCode();
        FaceBankTest.next(MainActivity.class);
        Intent h = new Intent(c, MyHistoryActivity.class).putExtra("status", "SIGNED");
        list(Robolectric.buildActivity(MyHistoryActivity.class, h).setup().get(), 3);
    }

    @Test
    public void contractErrorFromPageFinishesCollectedScreens() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OpenElectricConfirm.class)
                .putExtra("fileName", "劳动合同").putExtra("contractId", "C1");
        OpenElectricConfirm open = Robolectric.buildActivity(OpenElectricConfirm.class, i).setup().get();
        assertEquals("劳动合同", ((TextView) open.findViewById(R.id.tv_title)).getText().toString());
        WebView web = open.findViewById(R.id.web_view);
        ((AndroidtoJs) shadowOf(web).getJavascriptInterface("test")).hello("{\"code\":20064,\"msg\":\"合同已失效\"}");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("合同已失效", shadowOf(d).getMessage().toString());
        FaceBankTest.click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(open.isFinishing());
    }
}
