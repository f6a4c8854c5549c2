/*
 * Binds one rank row's views and rank, and on click passes them with the clicked view to
 * NewChatFlowHelper.displayRepsFromRankDialog. Every field is final and set in the constructor, so
 * each instance serves exactly one rank row.
 */
package com.pridalor.nm.view.chat.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pridalor.nm.model.rest.response.Rank;
import com.pridalor.nm.view.commons.custom.CustomEditText;

public final class RankDialogClickListener implements View.OnClickListener {

    public final NewChatFlowHelper helper;
    public final CustomEditText editText;
    public final Rank rank;
    public final LinearLayoutManager layoutManager;
    public final View rankView;
    public final View expandView;
    public final TextView countView;
    public final View dividerView;
    public final ImageView iconView;

    public RankDialogClickListener(
        NewChatFlowHelper helper,
        CustomEditText editText,
        Rank rank,
        LinearLayoutManager layoutManager,
        View rankView,
        View expandView,
        TextView countView,
        View dividerView,
        ImageView iconView
    ) {
        this.helper = helper;
        this.editText = editText;
        this.rank = rank;
        this.layoutManager = layoutManager;
        this.rankView = rankView;
        this.expandView = expandView;
        this.countView = countView;
        this.dividerView = dividerView;
        this.iconView = iconView;
    }

    @Override
    public final void onClick(View v) {
        // Forwards the stored fields in the order the helper method takes them, with the clicked
        // view appended last.
        helper.displayRepsFromRankDialog(
                editText,
                rank,
                layoutManager,
                rankView,
                expandView,
                countView,
                dividerView,
                iconView,
                v
        );
    }
}
