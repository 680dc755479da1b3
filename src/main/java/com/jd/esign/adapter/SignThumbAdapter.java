/*
 * Renders one thumbnail per page of a PDF file in a RecyclerView and reports which page was
 * tapped. The file name and page count are fixed at construction, and getItemCount returns the
 * count, so each position is passed to pdfUtils as a page index. The click listener has to be
 * registered through setOnItemClickListener before any thumbnail is tapped, because the click
 * handler calls it directly.
 */
package com.jd.esign.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.esign.R;
import com.jd.esign.utils.pdfUtils;

public class SignThumbAdapter extends RecyclerView.Adapter<SignThumbAdapter.MyViewHolder> {

    private Context context;
    private String mFileName;
    private int mPageCount;
    private OnItemClickListener onItemClickListener;

    public SignThumbAdapter(Context context, String mFileName, int mPageCount) {
        this.context = context;
        this.mFileName = mFileName;
        this.mPageCount = mPageCount;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_assign_thumb, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // each item shows the thumbnail of one PDF page
        Bitmap bitmap = pdfUtils.getPDFThumbnail(mFileName, position);
        myViewHolder.img.setImageBitmap(bitmap);
        // A new listener replaces the old one on each bind, so a recycled view reports the
        // position it was most recently bound to; position is final so the anonymous class can
        // capture it.
        myViewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        myViewHolder.img.setTag(position);
    }

    @Override
    public int getItemCount() {
        // For example, a count of 5 yields rows for pages 0 through 4.
        return mPageCount;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.sign_thumb_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
