/*
 * Shows a read-only list of assets, one row per IAssetIncharge, with the asset name, the associate
 * it is assigned to and the serial number. Rows are inflated from asset_incharge_item and filled
 * by position from the current list. notifyFilter swaps that list and redraws every row.
 */
package com.crystal.wallethr.exit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.exit.beans.IAssetIncharge;

import java.util.List;

public class AssetInchargeAdapter  extends RecyclerView.Adapter<AssetInchargeAdapter.MyViewHolder> {
    List<IAssetIncharge> dataList;
    Context context;

/**
 * The list is kept by reference and must be non-null, since getItemCount reads its size.
 */
public AssetInchargeAdapter(List<IAssetIncharge> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        }

@Override
public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_incharge_item,parent,false);

        return new MyViewHolder(v);
        }

@Override
public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
    final IAssetIncharge data = dataList.get(position);
    // Appending "" makes a String of whatever getAssetName returns, so a null name shows as the
    // text "null". The other two values go to setText as they are.
    holder.tv_asset_name.setText( data.getAssetName()+"");
    holder.tv_asset_incharge.setText(data.getAssociateName());
    holder.tv_serial_num.setText(data.getSerialNumber());


}

/**
 * Replaces the whole list, for example with a filtered subset, and redraws all rows.
 */
public void notifyFilter(List<IAssetIncharge> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
        }

@Override
public int getItemCount() {
        return dataList.size();
        }

public class MyViewHolder extends RecyclerView.ViewHolder {
    TextView tv_asset_name, tv_asset_incharge;
    TextView tv_serial_num;

    public MyViewHolder(View itemView) {
        super(itemView);
        tv_asset_name = (TextView) itemView.findViewById(R.id.tv_asset_name);
        tv_asset_incharge = (TextView) itemView.findViewById(R.id.tv_asset_incharge);
        tv_serial_num = (TextView) itemView.findViewById(R.id.tv_serial_num);


    }
}
}
