/*
 * Shows the notification list with pull-to-refresh and paged loading. onCreate binds the views,
 * wires the adapter and the loading listener, then fetches the first page. getnotifications
 * requests page mPage; its callback clears the adapter when mPage is 1, appends the rows, advances
 * mPage, and turns load-more on or off from the server's last-page flag. Refresh resets mPage to
 * 1, while load-more reuses the value already advanced, so each page is asked for once.
 */
package com.jd.esign.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.NotificationContentBean;
import com.jd.esign.utils.SharedPreferenceUtils;
import com.jd.esign.utils.SpaceItemDecoration;

import java.util.List;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.recycler)
    XRecyclerView recycler;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    NotyficationAdapter notyficationAdapter;
    List<NotificationContentBean.DataBean.ListBean> mList;
    /**
     * Next page to request; only a page that has rows advances it, so an empty or failed load
     * leaves it unchanged.
     */
    private int mPage = 1;//代表当前页
    View emptyView;
    TextView tvtxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        // empty_view is looked up by hand because it is not a bound field; its tv_txt child
        // carries the empty message.
        emptyView = findViewById(R.id.empty_view);
        tvtxt = emptyView.findViewById(R.id.tv_txt);
        tvTitle.setText("通知");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        final SpaceItemDecoration decoration = new SpaceItemDecoration(12);//设置item之间的间隔
        recycler.addItemDecoration(decoration);
        recycler.setLayoutManager(layoutManager);
        notyficationAdapter = new NotyficationAdapter(this);
        recycler.setAdapter(notyficationAdapter);
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the callback clear the adapter before adding rows, so a
                // refresh replaces the list instead of appending to it.
                mPage = 1;
                getnotifications();
            }

            @Override
            public void onLoadMore() {
                getnotifications();
            }
        });
        //请求网络拿到所有通知信息
        getnotifications();
    }

    /**
     * 查询当前所有通知,并按照需求显示
     */
    public void getnotifications() {

        HttpUtils.getInstance().commonApi.getnotifications(new SimpleCallBack<NotificationContentBean>() {
            @Override
            public void onSuccess(NotificationContentBean response) {
                if(response!=null){
                    // This reads mPage when the answer arrives, not when the request was sent.
                    // Example: page 1 returns 10 rows and is not the last page, so the list is
                    // cleared, the rows are added, mPage becomes 2 and load-more is enabled; the
                    // next load-more then asks for page 2.
                    if (mPage == 1) {
                        notyficationAdapter.clear();
                    }
                    mList = response.getData().getList();
                    if (mList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        notyficationAdapter.addNotifyList(mList);
                        mPage++;
                        if (response.getData().isIsLastPage()) {
                            recycler.setLoadingMoreEnabled(false);
                        } else {
                            recycler.setLoadingMoreEnabled(true);
                        }
                    } else {
                        // An empty page stops load-more; only an empty first page, with no
                        // rows in the list, shows the empty view.
                        if (mPage == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            tvtxt.setText("没有相关消息");
                        }
                        recycler.setLoadingMoreEnabled(false);
                    }
                }else{
                    recycler.setLoadingMoreEnabled(false);
                }
                // Both spinners are stopped whichever branch ran, since either a refresh or a
                // load-more may have started this request.
                recycler.refreshComplete();
                recycler.loadMoreComplete();
                // Every successful answer, even a null one, resets the stored receiveCount to 0.
                SharedPreferenceUtils.setParam(NotificationActivity.this,"receiveCount",0);
            }

            @Override
            public void onError(String code, String msg) {
                // After any error load-more stays off until a refresh succeeds; both spinners stop
                // and pull-to-refresh stays on, so the user can retry.
                recycler.refreshComplete();
                recycler.loadMoreComplete();
                recycler.setLoadingMoreEnabled(false);
            }
        }, mPage, this);

    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
