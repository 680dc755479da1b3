/*
 * Lists documents awaiting signature and marks each row as confirmed or not from its status
 * string. Records start empty, grow through addWaitSignList and are emptied by clear, each
 * followed by a full redraw. Row taps reach the adapter's own onClick, which recovers the position
 * from the view tag written during binding and passes it to the listener if one is set.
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
import com.jd.esign.bean.WaitSignBean;

import java.util.ArrayList;
import java.util.List;

public class WaitSignAdapter extends RecyclerView.Adapter<WaitSignAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    List<WaitSignBean.DataBean.ListBean> listBeans;
    private OnItemClickListener onItemClickListener;

    public WaitSignAdapter(Context context) {
        this.context = context;

        this.listBeans = new ArrayList<>();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wait_new, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);
        // The adapter itself handles clicks for every row, identifying the row only by its tag.
        v.setOnClickListener(this);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {

        myViewHolder.tvName.setText(listBeans.get(position).getFileName());
        myViewHolder.itemView.setTag(position);
        // Only the exact string SECOND_CONFIRMED selects the confirmed icons, and every other
        // status selects the unconfirmed pair; getStatus must return a non-null value here, since
        // equals is called on it.
        if (listBeans.get(position).getStatus().equals("SECOND_CONFIRMED")) {
            // Both images are set in each branch so a recycled holder never keeps icons from its
            // previous row.
            myViewHolder.img.setImageResource(R.drawable.ic_confirmed);
            myViewHolder.imgRight.setImageResource(R.drawable.ic_confirmed_big);
        } else {
            myViewHolder.img.setImageResource(R.drawable.ic_unconfirm_left);
            myViewHolder.imgRight.setImageResource(R.drawable.ic_unconfirm);
        }

    }

    @Override
    public int getItemCount() {
        return listBeans != null ? listBeans.size() : 0;
    }

    public void addWaitSignList(List<WaitSignBean.DataBean.ListBean> mlistBeans) {
        // Adds the new records after the existing ones without removing any, so loaded pages
        // accumulate until clear is called.
        for (int i = 0; i < mlistBeans.size(); i++) {
            listBeans.add(mlistBeans.get(i));
        }
        notifyDataSetChanged();
    }

    public void clear() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // With no listener registered a tap does nothing, and unlike the history list there is no
        // filtering of quick repeat taps.
        if (onItemClickListener != null) {
            // The tag holds the boxed adapter position from the last bind, which the cast unboxes.
            onItemClickListener.onItemClick((int) view.getTag());
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvName;
        ImageView imgRight;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tvName = itemView.findViewById(R.id.tv_name);
            imgRight = itemView.findViewById(R.id.img_right);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
