/*
 * Shows trending videos as a plain list of titles, each with a trending icon. The list given to
 * the constructor is kept by reference and read on every bind and count, so changes made to it by
 * its owner appear only after the owner notifies this adapter. Rows reuse the item_search layout
 * and are bound through MyViewHolder.
 */
package com.hi.videostatus.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kashifnaatstatus.kashifstatus.R;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.VideoListResponse;

public class TrendAdapter extends RecyclerView.Adapter<TrendAdapter.MyViewHolder> {

    public List<VideoListResponse.Video> trendItems;

    public TrendAdapter(Context context, List<VideoListResponse.Video> trendItems) {
        this.trendItems = trendItems;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // An empty title shows an empty row, so a recycled row keeps nothing of an earlier one.
        if (!BaseActivity.isEmpty(trendItems.get(position).getTitle())) {
            holder.mSearchTxtSearchName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trending, 0, 0, 0);
            holder.mSearchTxtSearchName.setText(trendItems.get(position).getTitle());
        } else {
            holder.mSearchTxtSearchName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.mSearchTxtSearchName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return trendItems.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new MyViewHolder(mView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_txtSearchName)
        public TextView mSearchTxtSearchName;

        public MyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills mSearchTxtSearchName through the generated
            // TrendAdapter$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
