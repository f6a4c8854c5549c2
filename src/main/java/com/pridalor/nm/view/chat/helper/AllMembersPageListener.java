/*
 * Handles the response to a request for a page of all members in the new-chat flow. It parses the
 * response, stores the max index, and replaces the contents of the two lists it shares by
 * reference with the helper. It then re-checks members already picked one by one and hands the
 * labeled list to the helper's all-members adapter. On a parse failure or a request error it steps
 * currentIndexAll back by one and shows a snackbar.
 */
package com.pridalor.nm.view.chat.helper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.model.ChatMember;
import com.pridalor.nm.model.MembersInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class AllMembersPageListener implements NewChatFlowHelper.RepsListener {
    final NewChatFlowHelper chatFlowHelper;
    /**
     * Raw lists shared with the caller; each success replaces their contents in place, so every
     * holder of these references sees the new page.
     */
    final ArrayList allMembers;
    final ArrayList allMembersWithAlpha;

    AllMembersPageListener(NewChatFlowHelper chatFlowHelper, ArrayList allMembers, ArrayList allMembersWithAlpha) {
        this.chatFlowHelper = chatFlowHelper;
        this.allMembers = allMembers;
        this.allMembersWithAlpha = allMembersWithAlpha;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Lib.RemoveProgress();
        try {
            MembersInfo membersInfo = chatFlowHelper.parseMembersInfo(response);
            // Stores the max index from the response on the helper.
            chatFlowHelper.maxIndexAll = membersInfo.getMaxIndex();
            allMembers.clear();
            allMembers.addAll(membersInfo.getMemberList());
            allMembersWithAlpha.clear();
            // The shown list is derived from allMembers by membersWithLabel; the selection loop
            // below works on this derived list, not on allMembers.
            allMembersWithAlpha.addAll(NewChatFlowHelper.membersWithLabel(allMembers));

            // Matching uses contains and indexOf, so a picked member is re-checked only when
            // ChatMember equality finds it in the new list; the match gets setIsChecked(1).
            for (ChatMember selectedMember : chatFlowHelper.selectedIndividualReps) {
                if (allMembersWithAlpha.contains(selectedMember)) {
                    int index = allMembersWithAlpha.indexOf(selectedMember);
                    ChatMember existingMember = (ChatMember)allMembersWithAlpha.get(index);
                    existingMember.setIsChecked(1);
                }
            }
            // A one-shot observer is added only when there is something to show; its single action
            // removes it on the first full change notification.
            if (allMembersWithAlpha.size() > 0) {
                chatFlowHelper.adapterAllMembers.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // Unregister the observer so it doesn't keep running!
                        chatFlowHelper.adapterAllMembers.unregisterAdapterDataObserver(this);
                    }
                });
            }
            chatFlowHelper.adapterAllMembers.setMemberList(allMembersWithAlpha);
        } catch (Exception e) {
            e.printStackTrace();
            Lib.RemoveProgress();
            // Undoes the page increment, so the next load asks for the same index again; onError
            // does the same.
            chatFlowHelper.currentIndexAll = chatFlowHelper.currentIndexAll - 1;
            Snackbar.make(chatFlowHelper.bottomSheetMain.rootView,
                    "Could not load more members",
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
        Lib.RemoveProgress();
        chatFlowHelper.currentIndexAll = chatFlowHelper.currentIndexAll - 1;
        Snackbar.make(chatFlowHelper.bottomSheetMain.rootView,
                "Could not load more members",
                Snackbar.LENGTH_SHORT).show();
    }
}
