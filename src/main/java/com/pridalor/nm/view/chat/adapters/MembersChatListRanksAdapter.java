/*
 * Lists rank groups as rows. Each group is a JSONObject with a "Name" and a "Members" array, and
 * its row is titled with the name and a member count. Only when the adapter is built with both
 * isGroup and isOwner true do rows show an arrow and pass the tapped group's JSONObject to the
 * listener. setRankMembers replaces the whole list.
 */
package com.pridalor.nm.view.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridalor.nm.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MembersChatListRanksAdapter extends RecyclerView.Adapter<MembersChatListRanksAdapter.ViewHolderMembersChatListRanks> {

    private MembersChatListRanksAdapterListener listener;
    /**
     * Each entry needs a "Members" array and a "Name" string; a missing key throws JSONException,
     * which onBindViewHolder prints and swallows.
     */
    private ArrayList<JSONObject> mRankMembers = new ArrayList<>();

    private Context context;
    private boolean isOwner, isGroup;

    public MembersChatListRanksAdapter(Context context, MembersChatListRanksAdapterListener listener,boolean isOwner,boolean isGroup) {
        this.context = context;
        this.listener = listener;
        this.isOwner = isOwner;
        this.isGroup = isGroup;
    }

    /**
     * The entries are copied into the adapter's own list, so later structural changes to the
     * caller's list don't affect the rows until this is called again.
     */
    public void setRankMembers(ArrayList<JSONObject> chatMembers) {
        mRankMembers.clear();
        mRankMembers.addAll(chatMembers);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderMembersChatListRanks onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_chat_rank_group, parent, false);
        return new ViewHolderMembersChatListRanks(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderMembersChatListRanks holder, int position) {
        JSONObject rankMembers = mRankMembers.get(position);
        try {
            // The count shown is one less than the array length: a "Members" array of 4 entries is
            // titled "Name (3)".
            int size = rankMembers.getJSONArray("Members").length() - 1;
            holder.tvChatGroupTitle.setText(rankMembers.getString("Name")+" ("+size+")");
            if (isGroup){
                if (isOwner){
                    // Only this case replaces the constructor's do-nothing click handler; isOwner
                    // and isGroup are fixed per adapter, so recycled rows always get the same
                    // treatment.
                    holder.itemView.setOnClickListener((view) -> listener.onClickGroupSelected(rankMembers));
                    holder.ivArrow.setVisibility(View.VISIBLE);
                }else{
                    holder.ivArrow.setVisibility(View.INVISIBLE);
                }
            }else {
                holder.ivArrow.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mRankMembers.size();
    }

    static class ViewHolderMembersChatListRanks extends RecyclerView.ViewHolder{

        private ImageView ivChatGroupIcon;
        private TextView tvChatGroupTitle;
        private ImageView ivArrow;

        public ViewHolderMembersChatListRanks(@NonNull View itemView) {
            super(itemView);
            ivChatGroupIcon = itemView.findViewById(R.id.iv_chat_group_icon);
            tvChatGroupTitle = itemView.findViewById(R.id.tv_chat_group_title);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            // Starts as a no-op; onBindViewHolder overrides it for owner rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public interface MembersChatListRanksAdapterListener {
        void onClickGroupSelected(JSONObject ranks);
    }

}
