/*
 * Lists history file records in a RecyclerView with an optional checkbox per row, and forwards row
 * taps to a registered listener. Records start empty, are appended by addHistoryList and are all
 * removed by clear. Every mutator edits the beans themselves and then calls notifyDataSetChanged,
 * so onBindViewHolder redraws each row from the bean's checkShow and select flags. A tap goes
 * through onClick, which reads the row position from the view tag set during binding, drops rapid
 * repeat taps, and passes the position and the whole list on.
 */
package com.jd.esign.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.esign.R;
import com.jd.esign.bean.MyHistoryBean;
import com.jd.esign.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryAdapter extends RecyclerView.Adapter<MyHistoryAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    List<MyHistoryBean.DataBean.ListBean> list;
    String status;

    public MyHistoryAdapter(Context context,String status) {
        this.context = context;
        this.list = new ArrayList<>();
        this.status = status;
    }

    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_assign_wait, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);
        // One adapter instance is the click listener for every row view, so rows are told apart
        // only by the tag written in onBindViewHolder.
        v.setOnClickListener(this);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Writes the same download flag into every record and then redraws; on an empty list only the
     * redraw happens.
     */
    public void addDownload(int check){
        for (int i=0;i< list.size();i++) {
            list.get(i).setDownFlag(check);
        }
        notifyDataSetChanged();
    }


    /**
     * Turns the checkbox on or off for every row at once.
     */
    public void changeCheckBoxShowStatus(boolean checkShow) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheckShow(checkShow);
        }
        notifyDataSetChanged();
    }

    /**
     * The position must be a valid index into list, or get throws IndexOutOfBoundsException.
     */
    public void changeCheckBoxSelectStatus(int position, boolean change) {
        list.get(position).setSelect(change);
        notifyDataSetChanged();
    }

    public void changeCheckBoxAllSelectStatus(boolean allselect) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(allselect);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing records without removing any, so successive loads accumulate and
     * duplicates are kept; call clear first to replace the contents.
     */
    public void addHistoryList(List<MyHistoryBean.DataBean.ListBean> mlist) {
        for (int i = 0; i < mlist.size(); i++) {
            list.add(mlist.get(i));
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        myViewHolder.tvName.setText(list.get(position).getFileName());
        // the position is read back from the tag in onClick
        myViewHolder.itemView.setTag(position);
        // Both visibility and image are set in each branch because a recycled holder still shows
        // the state of the row it last displayed.
        if (!list.get(position).isCheckShow()) {
            myViewHolder.isCheck.setVisibility(View.GONE);
        } else {
            myViewHolder.isCheck.setVisibility(View.VISIBLE);
        }
        if (!list.get(position).isSelect()) {
            myViewHolder.isCheck.setImageResource(R.drawable.ic_uncheck);
        } else {
            myViewHolder.isCheck.setImageResource(R.drawable.ic_checked);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View view) {
        if (NoDoubleClickListener.isFastTwiceClick(view)) {
            return;
        }
        if (onItemClickListener != null) {
            // The tag holds the boxed position, so the cast unboxes it; the listener receives the
            // adapter's own list rather than a copy.
            onItemClickListener.onItemClick((int) view.getTag(), list);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDown;
        TextView tvName;
        ImageView isCheck;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDown = itemView.findViewById(R.id.img);
            tvName = itemView.findViewById(R.id.tv_name);
            isCheck = itemView.findViewById(R.id.view_checkbox_down);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, List<MyHistoryBean.DataBean.ListBean> list);
    }
}
