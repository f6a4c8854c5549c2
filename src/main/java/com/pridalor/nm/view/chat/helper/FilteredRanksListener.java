/*
 * Groups the members in a filtered-ranks response by rank, keeping only selected ranks, and builds
 * the groups in the order of chatFlowHelper.allRanks. It opens the filtered-members dialog only
 * when at least one group was built. Parsing and number errors, like request errors, go to
 * onErrorResponse.
 */
package com.pridalor.nm.view.chat.helper;

import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.model.ChatMember;
import com.pridalor.nm.model.ChatRankGroup;
import com.pridalor.nm.model.MembersInfo;
import com.pridalor.nm.model.rest.response.Rank;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

class FilteredRanksListener implements NewChatFlowHelper.RepsListener {
    final NewChatFlowHelper chatFlowHelper;

    FilteredRanksListener(NewChatFlowHelper chatFlowHelper) {
        this.chatFlowHelper = chatFlowHelper;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Lib.RemoveProgress();
        try {
            MembersInfo membersInfo = chatFlowHelper.parseMembersInfo(response);
            ArrayList<ChatMember> selMembers = membersInfo.getMemberList();
            ArrayList<ChatRankGroup> selMembersWithRanks = new ArrayList<>();
            // Compares ranks as strings, so "10" sorts before "9"; each group below keeps this
            // order.
            Collections.sort(selMembers, (e1, e2) -> e1.getRank().compareTo(e2.getRank()));

            for (Rank rank : chatFlowHelper.allRanks) {
                String rankId = Integer.toString(rank.getId());
                // A rank is included if its id, as a decimal string, is in selectedRanksArray or
                // tempSliderSelectedRanksArray; id 7 matches "7".
                if (chatFlowHelper.selectedRanksArray.contains(rankId) || chatFlowHelper.tempSliderSelectedRanksArray.contains(rankId)) {
                    ArrayList<ChatMember> tempMembersArray = new ArrayList<>();
                    for (ChatMember member : selMembers) {
                        // Members with a null or empty rank are skipped; a non-numeric rank throws
                        // NumberFormatException, handled by the catch below.
                        if (member.getRank() != null &&
                                !member.getRank().isEmpty() &&
                                Integer.parseInt(member.getRank()) == rank.getId()
                        ) {
                            tempMembersArray.add(member);
                        }
                    }
                    // The group is added even when empty, so a selected rank with no members still
                    // appears in the dialog.
                    selMembersWithRanks.add(new ChatRankGroup(rank, tempMembersArray));
                }
            }

            // Nothing is shown if no rank in allRanks was selected.
            if (selMembersWithRanks.size() > 0) {
                chatFlowHelper.displayFilteredMembersDialog(selMembersWithRanks);
            }

        } catch (Exception e) {
            e.printStackTrace();
            chatFlowHelper.onErrorResponse();

        }
    }

    @Override
    public void onError(String error) {
        chatFlowHelper.onErrorResponse();
    }
}
