/*
 * Renders SendBird group channels as chat rows, each with a title, an icon, an unread marker, a
 * last-message preview and a relative time, and reports the tapped channel's URL through the
 * listener. Both setChatList overloads fill the shown list and a master copy. filterList rebuilds
 * the shown list from that copy, so clearing the filter brings every entry back. The forceLoad
 * flag is set only by the two-argument setChatList and stays as set until that overload runs
 * again.
 */
package com.pridalor.nm.view.chat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridalor.nm.R;
import com.pridalor.nm.helper.Globals;
import com.pridalor.nm.helper.Lib;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolderChat> {

    /**
     * May be null; the row click handler checks it before calling.
     */
    private final ChatListAdapterListener listener;
    /**
     * groupChatList is the list shown and indexed by adapter position; copyGroupChatList keeps the
     * full set from the last setChatList call and is the only source filterList reads from.
     */
    private final ArrayList<GroupChannel> groupChatList = new ArrayList<>();
    private final ArrayList<GroupChannel> copyGroupChatList = new ArrayList<>();

    /**
     * Read only in the cover-image branches; member profile photos always load through Picasso
     * whatever this flag says.
     */
    private boolean forceLoad = false;

    public ChatListAdapter(ChatListAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolderChat onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_chat, parent, false);
        return new ViewHolderChat(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderChat holder, int position) {
        // An exception anywhere in binding is printed and swallowed, so binding stops for that row
        // without crashing the list.
        try {
            GroupChannel chat = groupChatList.get(position);

            // Set chat name
            holder.tvChatName.setText(chat.getName());

            // Set chat icon
            if (chat.isSuper()) {
                // An empty cover URL falls through to the default group icon.
                if (!chat.getCoverUrl().isEmpty()) {
                    // With forceLoad set, the cover goes through Lib.loadImage with true;
                    // otherwise Picasso shows the group icon as placeholder and on error.
                    if (forceLoad) {
                        Lib.loadImage(holder.ivChatIcon, chat.getCoverUrl(), true);
                    } else {
                        Picasso.get()
                                .load(chat.getCoverUrl())
                                .placeholder(R.drawable.ic_multiple_chat_icon)
                                .error(R.drawable.ic_multiple_chat_icon)
                                .into(holder.ivChatIcon);
                    }
                } else {
                    Picasso.get()
                            .load(R.drawable.ic_multiple_chat_icon)
                            .error(R.drawable.ic_multiple_chat_icon)
                            .into(holder.ivChatIcon);
                }
            } else {
                // First member that is not the logged-in user
                Member otherMember = null;
                // Non-super channels are titled by the first member whose id differs from
                // Globals.loginId. If every member is the logged-in user, otherMember stays null.
                if (chat.getMembers().size() > 0) {
                    // Example: members [me, A, B] with Globals.loginId equal to me gives
                    // otherMember A; a channel whose only member is me leaves it null.
                    for (Member user : chat.getMembers()) {
                        if (!user.getUserId().equals(Globals.loginId)) {
                            otherMember = user;
                            break;
                        }
                    }
                }

                // Announcement channels and channels with no other member are drawn like group
                // channels: they keep chat.getName() as the title and use the cover image.
                if (chat.getUrl().contains("private_announcement_chat") || otherMember == null) {
                    if (!chat.getCoverUrl().isEmpty()) {
                        if (forceLoad) {
                            Lib.loadImage(holder.ivChatIcon, chat.getCoverUrl(), true);
                        } else {
                            Picasso.get()
                                    .load(chat.getCoverUrl())
                                    .placeholder(R.drawable.ic_multiple_chat_icon)
                                    .error(R.drawable.ic_multiple_chat_icon)
                                    .into(holder.ivChatIcon);
                        }
                    } else {
                        Picasso.get()
                                .load(R.drawable.ic_multiple_chat_icon)
                                .error(R.drawable.ic_multiple_chat_icon)
                                .into(holder.ivChatIcon);
                    }
                } else {
                    // Replaces the channel name set earlier, so a one-to-one chat shows the other
                    // member's nickname.
                    holder.tvChatName.setText(otherMember.getNickname());

                    // A null or empty profile URL falls back to the bundled group icon instead of
                    // asking Picasso to load nothing.
                    if (otherMember.getProfileUrl() != null && !otherMember.getProfileUrl().isEmpty()) {
                        Picasso.get()
                                .load(otherMember.getProfileUrl())
                                .placeholder(R.drawable.ic_multiple_chat_icon)
                                .error(R.drawable.ic_multiple_chat_icon)
                                .into(holder.ivChatIcon);
                    } else {
                        Picasso.get()
                                .load(R.drawable.ic_multiple_chat_icon)
                                .error(R.drawable.ic_multiple_chat_icon)
                                .into(holder.ivChatIcon);
                    }
                }
            }

            // Show unread indicator
            if (chat.getUnreadMessageCount() > 0) {
                // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether
                // or not they have unread messages.
                holder.ivChatStatusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivChatStatusIcon.setVisibility(View.INVISIBLE);
            }

            try {
                // Cleared first because rows are recycled; without it, a row with no message or no
                // timestamp would keep the date of the channel it showed before.
                holder.tvChatDate.setText("");
                // A missing message, or one that is only whitespace, counts as no message and
                // hides the preview line.
                if (chat.getLastMessage() != null && chat.getLastMessage().getMessage() != null && !chat.getLastMessage().getMessage().trim().isEmpty()) {
                    holder.tvChatContent.setText(chat.getLastMessage().getMessage().trim());
                    holder.tvChatContent.setVisibility(View.VISIBLE);
                    long timeStamp =  chat.getLastMessage().getCreatedAt();
                    // A timestamp of 0 or less leaves tvChatDate empty.
                    if (timeStamp > 0) {
                        // PrettyTime turns the creation time into relative text, such as "5
                        // minutes ago" for a message sent five minutes earlier.
                        PrettyTime p = new PrettyTime();
                        String ago = p.format(new Date(timeStamp));
                        holder.tvChatDate.setText(ago);
                    }
                } else {
                    // GONE, unlike the status icon, removes the preview line's space entirely.
                    holder.tvChatContent.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

            // The lambda captures this bind's channel, so a recycled row's old handler is replaced
            // and taps report the channel the row shows now.
            holder.itemView.setOnClickListener(view -> {
                if(listener != null) {
                    listener.onChatSelected(chat.getUrl());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the master copy.
        return groupChatList.size();
    }

    /**
     * Leaves forceLoad at whatever value it already had.
     */
    public void setChatList(List<GroupChannel> chatList) {
        groupChatList.clear();
        groupChatList.addAll(chatList);
        copyGroupChatList.clear();
        copyGroupChatList.addAll(chatList);
        notifyDataSetChanged();
    }

    /**
     * forceLoad is assigned before notifyDataSetChanged, so the rebind that follows already uses
     * the new value.
     */
    public void setChatList(List<GroupChannel> chatList, boolean forceLoad) {
        groupChatList.clear();
        groupChatList.addAll(chatList);
        this.forceLoad = forceLoad;
        copyGroupChatList.clear();
        copyGroupChatList.addAll(chatList);
        notifyDataSetChanged();
    }

    /**
     * Matching is a case-insensitive substring test on the channel name: "ANN" becomes "ann" and
     * keeps a channel named "Annual team". Empty text restores the whole copy.
     */
    public void filterList(String text) {
        groupChatList.clear();
        if (text.isEmpty()) {
            groupChatList.addAll(copyGroupChatList);
        } else {
            text = text.toLowerCase();
            for (GroupChannel chat : copyGroupChatList) {
                if (chat.isSuper()) {
                    if (chat.getName().toLowerCase().contains(text)) {
                        groupChatList.add(chat);
                    }
                } else {
                    if (chat.getName().toLowerCase().contains(text)) {
                        groupChatList.add(chat);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once, so binding avoids repeated findViewById calls.
     */
    static class ViewHolderChat extends RecyclerView.ViewHolder {
        ImageView ivChatIcon;
        ImageView ivChatStatusIcon;
        ImageView ivArrowIcon;
        TextView tvChatName;
        TextView tvChatContent;
        TextView tvChatDate;

        ViewHolderChat(View view){
            super(view);

            ivChatIcon = view.findViewById(R.id.iv_chat_icon);
            ivChatStatusIcon = view.findViewById(R.id.iv_icon_status);
            ivArrowIcon = view.findViewById(R.id.iv_arrow);
            tvChatName = view.findViewById(R.id.tv_chat_title);
            tvChatContent = view.findViewById(R.id.tv_chat_content);
            tvChatDate = view.findViewById(R.id.tv_chat_date);
        }
    }

    /**
     * Receives the channel URL of the tapped row.
     */
    public interface ChatListAdapterListener {
        void onChatSelected(String chatURL);
    }

}
