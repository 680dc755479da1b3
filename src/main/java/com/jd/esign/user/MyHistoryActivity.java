/*
 * Lists contracts of one status page by page and lets the user pick some and mail them.
 * getContrats fetches the page in mPage, appends it to mList and to the adapter, then moves mPage
 * forward. Pull-to-refresh resets mPage to 1, so the next successful response clears both lists
 * first. The tv_select button toggles a selection mode, which changes what a row tap does and
 * shows the checkboxes and the mail form. sendMail reads the selection back from mList.
 */
package com.jd.esign.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jd.esign.R;
import com.jd.esign.adapter.MyHistoryAdapter;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.MyHistoryBean;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.main.ShowPdfActivity;
import com.jd.esign.utils.EmptyUtils;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.SpaceItemDecoration;
import com.jd.esign.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contracts of one status (extra "status": SIGNED or COMPLETE), paged; selected ones can be sent
 * to a mail address.
 */
public class MyHistoryActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.recycler)
    XRecyclerView recycler;
    @BindView(R.id.ll_mail)
    LinearLayout llMail;
    @BindView(R.id.et_mail)
    EditText etMail;
    @BindView(R.id.btn_send)
    Button btnSend;
    /**
     * Displays the rows and owns their checkbox visibility and selection through its change
     * methods.
     */
    MyHistoryAdapter myHistoryAdapter;
    /**
     * Every row loaded so far, the same items the adapter shows.
     */
    List<MyHistoryBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Comes from the "status" extra and is sent to the server for every page. "SIGNED" gives the
     * 已签署 title; any other value, null included, gives 已完成.
     */
    String status;
    /**
     * Page to request next, starting at 1; it moves forward only after a non-empty page arrives.
     */
    private int mPage = 1;
    /**
     * While true, a row tap toggles that row's selection instead of opening the PDF.
     */
    private boolean selectMode;
    View emptyView;
    TextView tvtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        ButterKnife.bind(this);
        status = getIntent().getStringExtra("status");
        tvTitle.setText("SIGNED".equals(status) ? "已签署" : "已完成");
        // The empty view is not bound by ButterKnife, so it and its tv_txt text are looked up
        // here.
        emptyView = findViewById(R.id.empty_view);
        tvtxt = emptyView.findViewById(R.id.tv_txt);
        recycler.addItemDecoration(new SpaceItemDecoration(12));
        recycler.setLayoutManager(new LinearLayoutManager(this));
        myHistoryAdapter = new MyHistoryAdapter(this, status);
        recycler.setAdapter(myHistoryAdapter);
        myHistoryAdapter.setOnItemClickListener(new MyHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<MyHistoryBean.DataBean.ListBean> list) {
                MyHistoryBean.DataBean.ListBean item = list.get(position);
                if (selectMode) {
                    // Flips the row's current select flag, so tapping twice leaves it unselected
                    // again.
                    myHistoryAdapter.changeCheckBoxSelectStatus(position, !item.isSelect());
                } else {
                    // Outside select mode, a tap opens the contract in ShowPdfActivity, passing
                    // its file id and file name.
                    Bundle bundle = new Bundle();
                    bundle.putString("fileId", item.getFileId());
                    bundle.putString("fileName", item.getFileName());
                    JumperUtils.JumpTo(MyHistoryActivity.this, ShowPdfActivity.class, bundle);
                }
            }
        });
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset before loading so the success handler sees page 1 and replaces the old
                // rows.
                mPage = 1;
                getContrats();
            }

            @Override
            public void onLoadMore() {
                getContrats();
            }
        });
        getContrats();
    }

    public void getContrats() {
        // mPage is read as the page number when the request is made; the callback reads it again
        // to decide whether to clear.
        HttpUtils.getInstance().commonApi.getContrats(status, new SimpleCallBack<MyHistoryBean>() {
            @Override
            public void onSuccess(MyHistoryBean response) {
                // Page 1 replaces what is shown; later pages are appended.
                if (mPage == 1) {
                    mList.clear();
                    myHistoryAdapter.clear();
                }
                List<MyHistoryBean.DataBean.ListBean> list = response.getData().getList();
                if (list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    mList.addAll(list);
                    myHistoryAdapter.addHistoryList(list);
                    // rows of a new page get the checkbox too while selecting
                    myHistoryAdapter.changeCheckBoxShowStatus(selectMode);
                    // For example, once pages 1 and 2 have loaded, mPage is 3, and that is what
                    // the next load-more requests.
                    mPage++;
                    // The server's last-page flag turns load-more off; otherwise it stays on.
                    recycler.setLoadingMoreEnabled(!response.getData().isIsLastPage());
                } else {
                    // Only an empty first page shows the empty message; an empty later page keeps
                    // the rows already shown.
                    if (mPage == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        tvtxt.setText("没有相关文件");
                    }
                    recycler.setLoadingMoreEnabled(false);
                }
                // Both indicators are ended because this one callback serves refresh and load-more
                // alike.
                recycler.refreshComplete();
                recycler.loadMoreComplete();
            }

            @Override
            public void onError(String msg, String code) {
                // On failure, mPage and the rows stay unchanged, so pulling again retries the same
                // page.
                ToastUtils.toastlong(msg);
                recycler.refreshComplete();
                recycler.loadMoreComplete();
            }
        }, mPage, this);
    }

    /**
     * 发送合同到邮箱: the selected ids, comma-joined.
     */
    public void sendMail() {
        StringBuilder ids = new StringBuilder();
        for (MyHistoryBean.DataBean.ListBean item : mList) {
            if (item.isSelect()) {
                // A comma goes before every id except the first: selected ids 12 and 15 give
                // "12,15".
                ids.append(ids.length() > 0 ? "," : "").append(item.getId());
            }
        }
        String mail = etMail.getText().toString().trim();
        // Checks run in order: selection, then an empty address, then its format. Each failure
        // stops with its own toast before any request is sent.
        if (ids.length() == 0) {
            ToastUtils.toast("请选择要发送的文件");
            return;
        }
        if (EmptyUtils.isEmpty(mail)) {
            ToastUtils.toast("请输入邮箱地址");
            return;
        }
        // Matches the trimmed text against Android's built-in EMAIL_ADDRESS pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            ToastUtils.toast("邮箱地址格式错误");
            return;
        }
        showLoadingDialog();
        HttpUtils.getInstance().commonApi.sendContracts2Mail(ids.toString(), mail, new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean bean) {
                // Success only shows a toast; the selection and the mode stay as they were.
                dismissLoadingDialog();
                ToastUtils.toast("发送成功");
            }

            @Override
            public void onError(String msg, String code) {
                dismissLoadingDialog();
                ToastUtils.toastlong(msg);
            }
        }, this);
    }

    @OnClick({R.id.iv_back, R.id.tv_select, R.id.btn_send})
    public void onClick(View view) {
        // A second guard on top of the binding's debouncing listener; a quick second click on the
        // same view is ignored.
        if (isFastTwiceClick(view))
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select:
                selectMode = !selectMode;
                // Leaving select mode first clears every selection, so earlier choices are not
                // still picked when the mode is entered again.
                if (!selectMode) {
                    myHistoryAdapter.changeCheckBoxAllSelectStatus(false);
                }
                myHistoryAdapter.changeCheckBoxShowStatus(selectMode);
                // The mail form container is visible only in select mode, and the button text
                // switches between 取消 and 选择.
                llMail.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                tvSelect.setText(selectMode ? "取消" : "选择");
                break;
            case R.id.btn_send:
                sendMail();
                break;
        }
    }
}
