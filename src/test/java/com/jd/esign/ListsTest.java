/*
 * Exercises the notification list, the waiting-to-sign list, the signed and complete history
 * lists, and the PDF viewer under Robolectric. Data is shaped by reaching into the test server's
 * "state" object by reflection: entries are added through its own note and assign methods, or a
 * user's entries are removed from its lists. A row is reached by forcing a measure and layout of
 * the recycler. Paging is driven by scrolling to the end and letting the scroll go idle, and
 * refresh by a synthetic downward drag. Asynchronous loads are awaited with TestSupport.waitFor
 * before counts, texts and toasts are checked.
 */
package com.jd.esign;

import static com.jd.esign.TestSupport.click;
import static com.jd.esign.TestSupport.next;
import static com.jd.esign.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jd.esign.assign.OpenElectricConfirm;
import com.jd.esign.assign.WaitSignActivty;
import com.jd.esign.main.NotificationActivity;
import com.jd.esign.main.ShowPdfActivity;
import com.jd.esign.user.MyHistoryActivity;
import com.jd.esign.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Notifications, the waiting list, the history lists and the PDF viewer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A RecyclerView has holders only for positions it has laid out, so it is measured and laid
     * out at a fixed 800 by 2000 first; a position outside that area returns null.
     */
    private static RecyclerView.ViewHolder row(Activity a, int position) {
        RecyclerView r = a.findViewById(R.id.recycler);
        r.measure(800, 2000);
        r.layout(0, 0, 800, 2000);
        return r.findViewHolderForAdapterPosition(position);
    }

    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    /** Scrolls to the row and lets the scroll come to rest there: load-more when it is the end. */
    private static void rest(Activity a, int position) {
        // Scrolls, lays out so the row is attached, then reports the idle state, which is when the
        // recycler checks whether the end was reached.
        XRecyclerView r = a.findViewById(R.id.recycler);
        r.scrollToPosition(position);
        row(a, position);
        r.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Builds a pull-to-refresh gesture: a touch down at y 0 and a release at y 1000 in the same
     * column, which is a 1000-pixel downward drag.
     */
    private static void pull(Activity a) {
        XRecyclerView r = a.findViewById(R.id.recycler);
        long t = SystemClock.uptimeMillis();
        r.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        r.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
    }

    /**
     * Reflects into the object returned by TestSupport.server() to read its "state" field.
     */
    private static Object state() {
        return ReflectionHelpers.getField(TestSupport.server(), "state");
    }

    /** Runs the backend stand-in's own note(user, title, content) or assign(user, name, status) for the user. */
    private static void add(String phone, String method, String a, String b) {
        // users is keyed by phone, and the named method must take a user and two strings.
        Object st = state(), u = ReflectionHelpers.<Map<String, Object>>getField(st, "users").get(phone);
        ReflectionHelpers.callInstanceMethod(st, method, ClassParameter.from(u.getClass(), u),
                ClassParameter.from(String.class, a), ClassParameter.from(String.class, b));
    }

    /**
     * Returns -1 when no count is stored.
     */
    private int unread() {
        return (Integer) SharedPreferenceUtils.getParam(app, "receiveCount", -1);
    }

    /**
     * Checks that the notification list pages in tens, that loading or refreshing it clears the
     * unread count, and that no request is made past the last page.
     */
    @Test
    public void notificationsLoadRefreshAndResetCount() throws Exception {
        TestSupport.signInAndConfirm(app, "13800041001", 2, true); // two new-contract notes, two signed notes
        List<Object> notes = ReflectionHelpers.getField(state(), "notes");
        // Each note is appended and then moved to the front, so the front ends up as 第7条 down to
        // 第0条, followed by the original four notes, 12 in all.
        for (int i = 0; i < 8; i++, notes.add(0, notes.remove(notes.size() - 1))) add("13800041001", "note", "通知", "第" + i + "条"); // older: 12
        SharedPreferenceUtils.setParam(app, "receiveCount", 4);
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The first page holds 10 of the 12 notes, and loading it clears the count set above.
        TestSupport.waitFor(() -> count(a) == 10);
        assertEquals(0, unread());
        // Row 0 shows the title of a signing note, not the added notes' title, so the added notes
        // do not lead the first page.
        assertEquals("合同签署完成", ((TextView) row(a, 0).itemView.findViewById(R.id.tv_contract_name)).getText().toString());
        // Set to 7 so the reset on refresh can be seen.
        SharedPreferenceUtils.setParam(app, "receiveCount", 7);
        pull(a); // page 1 again
        TestSupport.waitFor(() -> 0 == unread());
        assertEquals(10, count(a));
        rest(a, 9); // at the end: page 2 appends
        // 10 plus the remaining 2 gives 12.
        TestSupport.waitFor(() -> count(a) == 12);
        SharedPreferenceUtils.setParam(app, "receiveCount", 7);
        rest(a, 11); // but the last page came: no request
        // About half a second of looper idling gives any stray request time to finish; the count
        // staying at 7 shows none was made.
        for (int i = 0; i < 25; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, unread());
        assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void noNotificationsShowEmptyViewText() throws Exception {
        String phone = "13800041006";
        TestSupport.signIn(app, phone);
        List<?> notes = ReflectionHelpers.getField(ReflectionHelpers.getField(TestSupport.server(), "state"), "notes");
        // Drops every note owned by this user, so the list comes back empty.
        notes.removeIf(n -> phone.equals(ReflectionHelpers.getField(n, "owner")));
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        TestSupport.waitFor(() -> "没有相关消息".equals(text(a, R.id.tv_txt)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void failedRefreshStopsSpinnerAndPullRetries() throws Exception {
        TestSupport.signIn(app, "13800041007");
        TestSupport.offline();
        // Both lists are opened while the server is offline.
        Activity[] screens = {Robolectric.buildActivity(NotificationActivity.class).setup().get(),
                Robolectric.buildActivity(WaitSignActivty.class).setup().get()};
        for (Activity a : screens) {
            pull(a);
            // refreshing is a private XRecyclerView field; it must become false even when the load
            // fails.
            TestSupport.waitFor(() -> !ReflectionHelpers.<Boolean>getField(a.findViewById(R.id.recycler), "refreshing"));
        }
        TestSupport.server();
        for (Activity a : screens) {
            pull(a);
            // Once the server is back, a second pull reloads each list.
            TestSupport.waitFor(() -> count(a) > 0);
        }
    }

    /**
     * In the waiting list, a confirmed row only shows a toast and an unconfirmed row opens the
     * confirm screen with its contract.
     */
    @Test
    public void waitingListShowsIconsAndOpensUnconfirmedOnly() throws Exception {
        TestSupport.server();
        TestSupport.signInAndConfirm(app, "13800041002", 1, false);
        WaitSignActivty a = Robolectric.buildActivity(WaitSignActivty.class).setup().get();
        TestSupport.waitFor(() -> count(a) == 2);
        RecyclerView.ViewHolder confirmed = row(a, 0), open = row(a, 1);
        // getCreatedFromResId identifies which drawable each row's right-hand icon was built from.
        assertEquals(R.drawable.ic_confirmed_big, shadowOf(((ImageView) confirmed.itemView.findViewById(R.id.img_right)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_unconfirm, shadowOf(((ImageView) open.itemView.findViewById(R.id.img_right)).getDrawable()).getCreatedFromResId());
        click(confirmed.itemView);
        // Tapping a confirmed row shows a toast instead of opening anything.
        assertEquals("该合同已确认", ShadowToast.getTextOfLatestToast());
        click(open.itemView);
        Intent i = next();
        assertEquals(OpenElectricConfirm.class.getName(), i.getComponent().getClassName());
        assertEquals("劳动合同", i.getStringExtra("fileName"));
        assertTrue(i.getStringExtra("contractId").startsWith("C"));
        // Back starts the home screen and finishes this one.
        click(a, R.id.iv_back);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * With nothing waiting, the list shows its empty view and the home signing row only shows a
     * toast.
     */
    @Test
    public void nothingWaitingShowsEmptyViewAndHomeToast() throws Exception {
        TestSupport.server();
        TestSupport.signInAndConfirm(app, "13800041003", 2, true);
        WaitSignActivty w = Robolectric.buildActivity(WaitSignActivty.class).setup().get();
        TestSupport.waitFor(() -> "没有相关待签文件".equals(text(w, R.id.tv_txt)));
        assertEquals(View.VISIBLE, w.findViewById(R.id.empty_view).getVisibility());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.ll_signature);
        TestSupport.waitFor(() -> "您没有签署文件".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Checks paging and refresh in the signed history, the empty complete history, opening a PDF,
     * and selecting rows to send by mail.
     */
    @Test
    public void historyListsOpensPdfAndMailsSelection() throws Exception {
        String phone = "13800041004";
        TestSupport.signInAndConfirm(app, phone, 2, true); // three SIGNED
        // The 3 existing plus 13 more gives 16, so with pages of 15 the second page adds 1.
        for (int i = 0; i < 13; i++) add(phone, "assign", "合同" + i, "SIGNED"); // 16: pages of 15
        Intent in = new Intent(app, MyHistoryActivity.class).putExtra("status", "SIGNED");
        MyHistoryActivity a = Robolectric.buildActivity(MyHistoryActivity.class, in).setup().get();
        assertEquals("已签署", text(a, R.id.tv_title));
        TestSupport.waitFor(() -> count(a) == 15);
        rest(a, 14);
        TestSupport.waitFor(() -> count(a) == 16);
        ((XRecyclerView.LoadingListener) ReflectionHelpers.getField(a.findViewById(R.id.recycler), "loadingListener")).onRefresh();
        TestSupport.waitFor(() -> count(a) == 15); // page 1 again
        // Removes this user's COMPLETE contracts, so the complete history has nothing to show.
        ReflectionHelpers.<List<?>>getField(state(), "contracts").removeIf(c -> phone.equals(ReflectionHelpers.getField(c, "owner"))
                && "COMPLETE".equals(ReflectionHelpers.getField(c, "status")));
        in = new Intent(app, MyHistoryActivity.class).putExtra("status", "COMPLETE");
        MyHistoryActivity none = Robolectric.buildActivity(MyHistoryActivity.class, in).setup().get();
        assertEquals("已完成", text(none, R.id.tv_title));
        TestSupport.waitFor(() -> "没有相关文件".equals(text(none, R.id.tv_txt)));
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
        // The signed list is still alive; outside selection mode, tapping row 0 opens the PDF
        // viewer.
        click(row(a, 0).itemView);
        Intent pdf = next();
        assertEquals(ShowPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // File ids from this server are 32 characters long.
        assertEquals(32, pdf.getStringExtra("fileId").length());
        assertEquals(((TextView) row(a, 0).itemView.findViewById(R.id.tv_name)).getText(), pdf.getStringExtra("fileName"));

        // Selection mode shows the mail bar, and sending with nothing ticked shows a toast.
        click(a, R.id.tv_select);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mail).getVisibility());
        click(a, R.id.btn_send);
        assertEquals("请选择要发送的文件", ShadowToast.getTextOfLatestToast());
        // In selection mode a tap ticks the row instead of opening it.
        click(row(a, 0).itemView);
        ImageView box = row(a, 0).itemView.findViewById(R.id.view_checkbox_down);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(R.drawable.ic_checked, shadowOf(box.getDrawable()).getCreatedFromResId());
        click(row(a, 2).itemView);
        click(a, R.id.btn_send);
        // With rows ticked, an empty address is refused first, then a malformed one such as "a@b".
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
        EditText mail = a.findViewById(R.id.et_mail);
        mail.setText("a@b");
        click(a, R.id.btn_send);
        assertEquals("邮箱地址格式错误", ShadowToast.getTextOfLatestToast());
        mail.setText("user@example.com");
        click(a, R.id.btn_send);
        TestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The viewer downloads the file and passes it to the PDF view; an unknown id, or a failed
     * network call, shows the same failure toast.
     */
    @Test
    public void pdfViewerDownloadsAndShowsFileOrToastsFailedUrl() throws Exception {
        TestSupport.server();
        JsonObject u = TestSupport.signIn(app, "13800041005");
        // Takes the fileId of the first SIGNED contract from the API.
        String fileId = TestSupport.api(u.get("token").getAsString(), "/app/v1/user/contracts?status=SIGNED", null).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("fileId").getAsString();
        Intent in = new Intent(app, ShowPdfActivity.class).putExtra("fileId", fileId).putExtra("fileName", "采购合同");
        ShowPdfActivity a = Robolectric.buildActivity(ShowPdfActivity.class, in).setup().get();
        // The download is expected at myPdf/<fileId>record.pdf under external storage.
        File f = new File(android.os.Environment.getExternalStorageDirectory(), "myPdf/" + fileId + "record.pdf");
        // The PDF view's private "file" field is set once the download finishes.
        TestSupport.waitFor(() -> f.equals(ReflectionHelpers.getField(a.findViewById(R.id.pdfView), "file")));
        assertTrue(f.length() > 0);

        in = new Intent(app, ShowPdfActivity.class).putExtra("fileId", "nope").putExtra("fileName", "x");
        Robolectric.buildActivity(ShowPdfActivity.class, in).setup();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件id请求url地址失败"));
        // Clears the toasts so the next wait sees only the new one.
        ShadowToast.reset();
        TestSupport.offline(); // the url call fails on the network: the screen's own message still shows
        Robolectric.buildActivity(ShowPdfActivity.class, in).setup();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件id请求url地址失败"));
        // Brings the server back so later tests are not left offline.
        TestSupport.server();
    }
}
