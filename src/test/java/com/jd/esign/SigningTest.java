/*
 * Walks contracts through the signing screens against the local BackendServer. A contract is
 * opened in OpenElectricConfirm and its page result is handed to the AndroidtoJs bridge. The one
 * row in SignNameActivity is then chosen, a stroke is drawn in SignatureNameActivity, and the
 * contract is submitted and confirmed in the SMS dialog. sign() chains these steps and returns the
 * waiting list rebuilt from the final Intent, so tests can sign one row after another. Each test
 * starts from its own account via TestSupport.signIn.
 */
package com.jd.esign;

import static com.jd.esign.TestSupport.click;
import static com.jd.esign.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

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

/** Contract confirmation page, drawn signature, signing with the SMS code, and the final scene signing. */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {
    @Before
    public void server() {
        // Runs before every test, so esign.server is reset even if an earlier test pointed the app
        // at a closed port.
        TestSupport.server();
    }

    private static RecyclerView list(Activity a, int rows) throws Exception {
        RecyclerView r = a.findViewById(R.id.recycler);
        // Waits for both the expected item count and that many laid-out children, so
        // getChildAt(row) returns a view.
        TestSupport.waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == rows && r.getChildCount() == rows);
        return r;
    }

    private static void draw(SignatureNameActivity s) {
        View img = s.findViewById(R.id.img);
        long t = SystemClock.uptimeMillis();
        // One down event and one move event are enough to put a stroke in the bitmap; no up event
        // is sent.
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
    }

    /** Signs the contract in the given row of the waiting list through the real screens; returns the list shown after. */
    private static WaitSignActivty sign(WaitSignActivty wait, int row) throws Exception {
        // The waiting list keeps two rows after a signing, with the signed one marked. The same
        // count therefore holds when the list returned by one call is signed again.
        click(list(wait, 2).getChildAt(row));
        OpenElectricConfirm open = Robolectric.buildActivity(OpenElectricConfirm.class, next(OpenElectricConfirm.class)).setup().get();
        WebView web = open.findViewById(R.id.web_view);
        // The page URL must end with the contractId extra from the Intent.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(open.getIntent().getStringExtra("contractId")));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Takes the first URL from the server's urls call and hands it to the bridge as a code-0
        // result, which opens SignNameActivity.
        String url = TestSupport.api(MyApplication.token, "/app/v1/user/urls", null).getAsJsonArray("data").get(0).getAsString();
        ((AndroidtoJs) shadowOf(web).getJavascriptInterface("test")).hello("{\"code\":0,\"url\":\"" + url + "\"}");
        SignNameActivity sign = Robolectric.buildActivity(SignNameActivity.class, next(SignNameActivity.class)).setup().get();
        click(list(sign, 1).getChildAt(0));
        click(sign.findViewById(R.id.btn_sign));
        // The signature screen is started for a result. Robolectric does not pass results between
        // activities built separately, so the result is handed back by hand through receiveResult.
        Intent draw = shadowOf(sign).getNextStartedActivityForResult().intent;
        SignatureNameActivity s = Robolectric.buildActivity(SignatureNameActivity.class, draw).setup().get();
        draw(s);
        click(s.findViewById(R.id.btn_confirm));
        shadowOf(sign).receiveResult(draw, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // Submit is pressed only after the success toast has shown for the returned signature.
        TestSupport.waitFor(() -> "签名成功".equals(ShadowToast.getTextOfLatestToast()));
        click(sign.findViewById(R.id.btn_submit));
        // Submit opens the SMS dialog. Confirming it makes the app start WaitSignActivty again,
        // which becomes the return value.
        TestSupport.sendAndConfirmCode();
        return Robolectric.buildActivity(WaitSignActivty.class, next(WaitSignActivty.class)).setup().get();
    }

    @Test
    public void signingFromWaitingListMarksContractConfirmed() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "13800060101");
        WaitSignActivty wait = sign(Robolectric.buildActivity(WaitSignActivty.class).setup().get(), 0);
        ImageView mark = list(wait, 2).getChildAt(0).findViewById(R.id.img);
        // The first row now shows the confirmed icon, identified by the drawable's resource id.
        assertEquals(R.drawable.ic_confirmed, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drawnSignatureClearsAndSavesPng() throws Exception {
        SignatureNameActivity s = Robolectric.buildActivity(SignatureNameActivity.class).setup().get();
        ImageView img = s.findViewById(R.id.img);
        draw(s);
        assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
        click(s.findViewById(R.id.btn_clear));
        // Clearing leaves a BitmapDrawable that holds no bitmap, and confirming then refuses with
        // a toast.
        assertNull(((BitmapDrawable) img.getDrawable()).getBitmap());
        click(s.findViewById(R.id.btn_confirm));
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        draw(s);
        click(s.findViewById(R.id.btn_confirm));
        // The result Intent carries the saved file path under the key path. Bytes 1 to 3 of a PNG
        // file are the ASCII letters PNG.
        byte[] png = Files.readAllBytes(new File(shadowOf(s).getResultIntent().getStringExtra("path")).toPath());
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    public void confirmingAllSignedContractsSignsThem() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "13800060102");
        // Signs both waiting contracts; the second call works on the list that the first one
        // returned.
        sign(sign(Robolectric.buildActivity(WaitSignActivty.class).setup().get(), 0), 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BankCardVerActivity.class)
                .putExtra("FACE_ORIGIN", "FACE_ORIGIN_CONTRACT");
        BankCardVerActivity bank = Robolectric.buildActivity(BankCardVerActivity.class, i).setup().get();
        // httpList is called directly on a BankCardVerActivity opened with FACE_ORIGIN_CONTRACT.
        // This leads to ContractConfirmNewActivity, which lists the two signed contracts.
        bank.httpList();
        ContractConfirmNewActivity c = Robolectric.buildActivity(ContractConfirmNewActivity.class, next(ContractConfirmNewActivity.class)).setup().get();
        list(c, 2);
        click(c.findViewById(R.id.btn_confirm));
        TestSupport.sendAndConfirmCode();
        // Confirming with the SMS code ends on MainActivity.
        next(MainActivity.class);
        Intent h = new Intent(c, MyHistoryActivity.class).putExtra("status", "SIGNED");
        // list() also waits for the rows to be laid out, so a slow load does not fail the count of
        // three.
        list(Robolectric.buildActivity(MyHistoryActivity.class, h).setup().get(), 3);
    }

    @Test
    public void contractErrorFromPageFinishesCollectedScreens() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OpenElectricConfirm.class)
                .putExtra("fileName", "劳动合同").putExtra("contractId", "C1");
        OpenElectricConfirm open = Robolectric.buildActivity(OpenElectricConfirm.class, i).setup().get();
        assertEquals("劳动合同", ((TextView) open.findViewById(R.id.tv_title)).getText().toString());
        WebView web = open.findViewById(R.id.web_view);
        Thread bridge = new Thread(() -> ((AndroidtoJs) shadowOf(web).getJavascriptInterface("test"))
                .hello("{\"code\":20064,\"msg\":\"合同已失效\"}")); // the page's script calls in on another thread
        // join ensures the bridge call has posted its work before the main looper is idled.
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        // An error code from the page shows its msg in a dialog, and the positive button finishes
        // the screen.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("合同已失效", shadowOf(d).getMessage().toString());
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(open.isFinishing());
    }
}
