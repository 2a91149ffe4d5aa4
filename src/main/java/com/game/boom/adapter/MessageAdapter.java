/*
 * Shows voice chat messages in a RecyclerView, with a left or right row layout chosen by whether
 * each message is the user's own. getItemViewType maps that flag to 0 or 1, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills in the name, the duration and the
 * animated voice icon. setData keeps the caller's list, and addData appends to it; both refresh
 * the whole list. Tapping a row's voice area passes the icon's AnimationDrawable to that message's
 * playAudio, which plays the sound and runs the frames.
 */
package com.game.boom.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.boom.R;
import com.game.boom.model.IMMessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ItemViewHolder> {

    /**
     * These team tags are removed from user names before display, so a name with "##1" or "##2" in
     * it shows without the tag.
     */
    private static final String TEAM_RED = "##1";
    private static final String TEAM_BLUE = "##2";
    private List<IMMessageBean> mData;
    private LayoutInflater inflater;

    public MessageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the caller's list itself, so later addData calls add into that same list.
     */
    public void setData(List<IMMessageBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * The list is created on the first add if setData was never called.
     */
    public void addData(IMMessageBean data){
        if(mData == null){
            mData = new ArrayList<>();
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * 重写该方法，根据不同的type返回不同的子view
     */
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the user's own message and selects the right-hand layout; 0 selects the left.
        // The list is not null here because getItemCount reports zero rows while it is null.
        return mData.get(position).isSelf()?1:0;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if(getItemViewType(position)==0){
            //左边
            holder.tvName.setText(mData.get(position).getUserName().replace(TEAM_RED,"").replace(TEAM_BLUE,""));
        }else{
            holder.tvName.setText(mData.get(position).getUserName().replace(TEAM_RED,"").replace(TEAM_BLUE,""));
        }
        // The duration is shown in the minute and second form built by timeToString.
        holder.tvVoiceLong.setText(timeToString(mData.get(position).getSoundElem().getDuration()));
        // The click handler casts this background to AnimationDrawable, so both drawables must be
        // frame animations.
        holder.imgVoiceIcon.setBackgroundResource(mData.get(position).isSelf()?R.drawable.anima_voice_item_right:R.drawable.anima_voice_item_left);
        holder.llVoiceStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDrawable frameAnimation = (AnimationDrawable)holder.imgVoiceIcon.getBackground();
                // The message plays its own audio and drives the icon frames it is given.
                mData.get(position).playAudio(frameAnimation);
            }
        });
    }

    /**
     * Splits the duration into units of 60 and leaves out the minute part when it is zero: 75
     * gives 1'15", 42 gives 42", and 0 gives 0".
     */
    private String timeToString(long duration) {
        String result = "";
        long min = duration / 60;
        if(duration / 60 > 0){
            result+=min+"'";
        }
        long second = duration % 60;
        result+=second+"\"";
        return result;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_message_left, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_message_right, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until data arrives, so no bind or type lookup runs against a null
        // list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Both row layouts must contain all four view ids, because one holder class serves both.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvVoiceLong;
        ImageView imgVoiceIcon;
        LinearLayout llVoiceStart;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_nickname);
            tvVoiceLong = itemView.findViewById(R.id.tv_voice_long);
            llVoiceStart = itemView.findViewById(R.id.ll_voice_start);
            imgVoiceIcon = itemView.findViewById(R.id.img_voice_icon);
        }
    }

}
