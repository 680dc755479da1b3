// Stand-in for the XRecyclerView library: a RecyclerView that asks its LoadingListener to refresh when
// pulled down at the top, and to load more when a scroll comes to rest at the end of the list.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Unlike the library, this stub adds no refresh header or load-more footer, so no progress shows
 * while the listener works.
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && !refreshing
                && loadingListener != null && !canScrollVertically(-1)
                && e.getY() - downY > getResources().getDisplayMetrics().density * 60) {
            refreshing = true;
            loadingListener.onRefresh();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loadingMore && !refreshing
                && loadingListener != null && !canScrollVertically(1)) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
