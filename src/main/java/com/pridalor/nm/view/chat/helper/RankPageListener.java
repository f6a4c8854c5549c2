/*
 * Passes a page of rank members to processResponseGetMembersWithRanks together with the stored
 * layout manager. On error it removes the progress indicator and shows a snackbar on the
 * rank-details sheet.
 */
package com.pridalor.nm.view.chat.helper;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.pridalor.nm.helper.Lib;

import org.json.JSONObject;

class RankPageListener implements NewChatFlowHelper.RepsListener {
    final NewChatFlowHelper chatFlowHelper;
    final LinearLayoutManager layoutManager;

    RankPageListener(NewChatFlowHelper chatFlowHelper, LinearLayoutManager layoutManager) {
        this.chatFlowHelper = chatFlowHelper;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onSuccess(JSONObject response) {
        chatFlowHelper.processResponseGetMembersWithRanks(response, layoutManager);
    }

    @Override
    public void onError(String error) {
        // Unlike RankPageRetryListener, this leaves currentIndexPerRank unchanged on failure.
        Lib.RemoveProgress();
        Snackbar.make(chatFlowHelper.bottomSheetNewRankDetails.rootView,
                "Could not load more members",
                Snackbar.LENGTH_SHORT).show();
    }
}
