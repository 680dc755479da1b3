/*
 * Shows a list of contract names in a RecyclerView as plain text rows, with no click handling. The
 * list given to the constructor is kept by reference, so the row count and texts follow its
 * current contents whenever the view rebinds.
 */
package com.jd.esign.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.esign.R;

import java.util.ArrayList;

public class ContractConfirmAdapter extends RecyclerView.Adapter<ContractConfirmAdapter.MyViewHolder> {

    Context context;
    ArrayList<String> contractNames;

    public ContractConfirmAdapter(Context context, ArrayList<String> contractNames) {
        this.context = context;
        this.contractNames = contractNames;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching of the view to the RecyclerView itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contract, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // The position indexes straight into contractNames, so it stays below the size returned by
        // getItemCount.
        myViewHolder.tvName.setText(contractNames.get(position));

    }

    @Override
    public int getItemCount() {
        return contractNames.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);

        }
    }
}
