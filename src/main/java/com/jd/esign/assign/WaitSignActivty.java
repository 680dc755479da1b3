/*
 * Shows the signed-in user's pending contracts in a pull-to-refresh list: httpList fetches the
 * contracts for MyApplication.userId, and its success callback refills the adapter or shows the
 * empty view. The list is fetched on create, again in onResume, and on each pull-down; load-more
 * only closes its indicator. Tapping an item whose status is SECOND_CONFIRMED only shows a toast,
 * while any other item opens OpenElectricConfirm with its file name and contract id in a Bundle.
 * The back icon starts MainActivity and finishes this screen.
 */
package com.jd.esign.assign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jd.esign.MainActivity;
import com.jd.esign.R;
import com.jd.esign.adapter.WaitSignAdapter;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.MyApplication;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.WaitSignBean;
import com.jd.esign.utils.ActivityCollector;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.SpaceItemDecoration;
import com.jd.esign.utils.ToastUtils;

import java.util.List;

public class WaitSignActivty extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    WaitSignAdapter waitSignAdapter;
    @BindView(R.id.recycler)
    XRecyclerView recycler;
    View emptyView;
    TextView tvtxt;
    List<WaitSignBean.DataBean.ListBean> data;
    Bundle bundle;
    String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog shown here is dismissed by httpList's callback, on success and on
        // error alike.
        showLoadingDialog();
        setContentView(R.layout.activity_wait_sign_activty);
        // Binding has to follow setContentView, because the generated binding searches the decor
        // view for required views.
        ButterKnife.bind(this);
        ActivityCollector.addActivity(this);
        tvTitle.setText("待签文件");
        //空视图
        emptyView = findViewById(R.id.empty_view);
        // The empty view's text is set only when a fetch returns no items.
        tvtxt = emptyView.findViewById(R.id.tv_txt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(WaitSignActivty.this);
        //设置列表项间距
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(10);
        recycler.addItemDecoration(itemDecoration);
        recycler.setLayoutManager(layoutManager);
        waitSignAdapter = new WaitSignAdapter(WaitSignActivty.this);
        recycler.setAdapter(waitSignAdapter);
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                httpList();
            }

            @Override
            public void onLoadMore() {
                // No paging request is made: load-more just closes its indicator, so the whole
                // list comes from one fetch.
                recycler.loadMoreComplete();
            }
        });
        // onResume runs right after onCreate and calls httpList as well, so opening the screen
        // issues two list requests; each response clears and refills the adapter, so the later one
        // to arrive is what stays shown.
        httpList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here means the list shown after returning from another screen reflects the
        // server's current statuses.
        httpList();
    }

    public void httpList() {
        HttpUtils.getInstance().commonApi.contracts(MyApplication.userId, new SimpleCallBack<WaitSignBean>() {
            @Override
            public void onSuccess(final WaitSignBean result) {
                dismissLoadingDialog();
                if (result != null) {
                    // Clearing before adding keeps repeated fetches from stacking duplicate rows.
                    waitSignAdapter.clear();
                    //获取待签合同列表
                    data = result.getData().getList();
                    if (data.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        waitSignAdapter.addWaitSignList(data);
                        // Re-set on each non-empty response; position indexes the list the adapter
                        // was just filled with, reading status through the captured result and the
                        // name and id through the data field.
                        waitSignAdapter.setOnItemClickListener(new WaitSignAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                String status = result.getData().getList().get(position).getStatus();
                                // Only the exact string SECOND_CONFIRMED blocks opening; every
                                // other status, unknown ones included, goes on to the confirmation
                                // screen.
                                if (status.equals("SECOND_CONFIRMED")) {
                                    ToastUtils.toast("该合同已确认");
                                    return;
                                } else {
                                    //点击传值
                                    bundle = new Bundle();
                                    bundle.putString("fileName", data.get(position).getFileName());
                                    bundle.putString("contractId", data.get(position).getId());
                                    JumperUtils.JumpTo(WaitSignActivty.this, OpenElectricConfirm.class, bundle);
                                }
                            }
                        });
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        tvtxt.setText("没有相关待签文件");
                    }
                }
                // Ends the pull-to-refresh indicator on every success, including a null result;
                // onError ends it too.
                recycler.refreshComplete();
            }

            @Override
            public void onError(String msg, String code) {
                dismissLoadingDialog();
                ToastUtils.toastlong(msg);
                recycler.refreshComplete();
            }
        }, WaitSignActivty.this);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back starts MainActivity explicitly before finishing, instead of relying on
                // whatever lies below in the back stack.
                JumperUtils.JumpTo(WaitSignActivty.this, MainActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
