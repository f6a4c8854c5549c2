/*
 * Shares RankPageListener's success path; on error it also steps currentIndexPerRank back by one
 * before showing a snackbar, so a failed fetch at index 3 leaves the index at 2 for the next
 * request.
 */
package com.pridalor.nm.view.chat.helper;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.pridalor.nm.helper.Lib;

import org.json.JSONObject;

class RankPageRetryListener implements NewChatFlowHelper.RepsListener {
    final NewChatFlowHelper chatFlowHelper;
    final LinearLayoutManager layoutManager;

    RankPageRetryListener(NewChatFlowHelper chatFlowHelper, LinearLayoutManager layoutManager) {
        this.chatFlowHelper = chatFlowHelper;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onSuccess(JSONObject response) {
        chatFlowHelper.processResponseGetMembersWithRanks(response, layoutManager);
    }

    @Override
    public void onError(String error) {
        Lib.RemoveProgress();
        // Undoing the increment keeps the page index in step with the pages actually loaded.
        chatFlowHelper.currentIndexPerRank = chatFlowHelper.currentIndexPerRank - 1;
        Snackbar.make(chatFlowHelper.bottomSheetNewRankDetails.rootView,
                "Could not load more members",
                Snackbar.LENGTH_SHORT).show();
    }
}
