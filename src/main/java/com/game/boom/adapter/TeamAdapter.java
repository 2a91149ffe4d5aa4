/*
 * RecyclerView adapter that inflates an itam_team_name row per entry and sets that row's tv_name
 * text to the entry's string.
 */
package com.game.boom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.boom.R;

import java.util.List;

/**
 * One team's member names, one row each.
 */
public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.ItemViewHolder> {

    private List<String> mData;
    private LayoutInflater inflater;

    public TeamAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * null shows an empty list.
     */
    public void setData(List<String> mData) {
        // Keeps the caller's list itself, so later changes to that list show only after another
        // setData or a notify call.
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return new ItemViewHolder(inflater.inflate(R.layout.itam_team_name, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.tvName.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return mData == null ? 0 : mData.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
