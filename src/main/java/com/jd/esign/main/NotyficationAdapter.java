/*
 * Keeps an in-memory list of notification rows for a RecyclerView. Callers append pages with
 * addNotifyList or empty the list with clear, and each call refreshes the whole view.
 * onBindViewHolder fills a row's time, title and content from the entry at that position.
 */
package com.jd.esign.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.esign.R;
import com.jd.esign.bean.NotificationContentBean;
import com.jd.esign.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表的适配器
 */
public class NotyficationAdapter extends RecyclerView.Adapter<NotyficationAdapter.MyViewHolder> {

    /**
     * Set to an empty list in the constructor and only grown by appending, so positions follow
     * insertion order across pages.
     */
    List<NotificationContentBean.DataBean.ListBean> mData;
    private Context context;


    public NotyficationAdapter(Context context) {
        this.context = context;
        this.mData = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //给ViewHolder设置布局文件
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nofity, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //给ViewHolder中的控件设置数据
        holder.tvtime.setText(TimeUtils.getStrTime("" + mData.get(position).getCreateTime()));
        holder.tvName.setText(mData.get(position).getTitle());
        holder.tvContent.setText(mData.get(position).getContent());
    }

    @Override
    public int getItemCount() {

        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }

    }

    /**
     * 添加数据
     */
    public void addNotifyList(List<NotificationContentBean.DataBean.ListBean> contractBeanlist) {
        // Rows go after the existing ones in the given order; an empty list adds nothing but still
        // redraws.
        for (int i = 0; i < contractBeanlist.size(); i++) {
            mData.add(contractBeanlist.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    //自定义一个ViewHolder，加载视图
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvtime;
        TextView tvContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_contract_name);
            tvtime = itemView.findViewById(R.id.tv_contract_time);
            tvContent = itemView.findViewById(R.id.tv_contract_content);

        }
    }
}
