/*
 * Exercises the new-chat helper under Robolectric against a local BackendServer loaded from
 * stubs/data/backend.json. setUp stores the server's URL as the "nm_prefs" API_URL preference
 * before calling NewChatFlowHelper.open, then waits until the ranks and the first member page have
 * loaded. Each test clicks views in the helper's sheets and uses await to poll fields that fill in
 * asynchronously. tearDown stops the server, so every test gets a new one.
 */
package com.pridalor.nm.view.chat.helper;

import static com.pridalor.nm.home.HomeStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pridalor.nm.R;
import com.pridalor.nm.model.ChatMember;
import com.pridalor.stub.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewChatFlowTest {
    private BackendServer server;
    private NewChatFlowHelper helper;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and getUrl reports the port actually bound; the
        // data path is relative to the working directory.
        server = BackendServer.start(0, "stubs/data/backend.json");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commit writes synchronously, so the URL is stored before the helper is opened on the
        // next line.
        activity.getSharedPreferences("nm_prefs", 0).edit().putString("API_URL", server.getUrl()).commit();
        helper = NewChatFlowHelper.open(activity);
        // The expected sizes, 3 ranks and 20 list entries, come from backend.json.
        await(() -> helper.allRanks.size() == 3 && helper.allMembersWithAlpha.size() == 20);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Rank rows are looked up by their position among the children of ll_ranks.
     */
    private View rankRow(int i) {
        return ((ViewGroup) helper.bottomSheetMain.findViewById(R.id.ll_ranks)).getChildAt(i);
    }

    /**
     * allMembersWithAlpha mixes String letter headers with ChatMember rows, so a header is
     * returned as it is.
     */
    private String name(Object row) {
        return row instanceof ChatMember ? ((ChatMember) row).getName() : (String) row;
    }

    @Test
    public void pagesOfMembersKeepTheChosenOne() throws Exception {
        // The list starts with the letter header "A", followed by its first member.
        assertEquals("A", helper.allMembersWithAlpha.get(0));
        assertEquals("Ana Lopez", name(helper.allMembersWithAlpha.get(1)));
        RecyclerView list = helper.bottomSheetMain.findViewById(R.id.rv_members);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, helper.selectedIndividualReps.size());

        // The next page is expected to start with header "K", and going back is expected to
        // restore the "A" page.
        helper.bottomSheetMain.findViewById(R.id.btn_next).performClick();
        await(() -> "K".equals(helper.allMembersWithAlpha.get(0)));
        helper.bottomSheetMain.findViewById(R.id.btn_prev).performClick();
        await(() -> "A".equals(helper.allMembersWithAlpha.get(0)));
        // The reloaded row for Ana Lopez must come back checked, so a selection survives paging.
        assertEquals(1, ((ChatMember) helper.allMembersWithAlpha.get(1)).getIsChecked());
        // The adapter is rebound after the reload, so the view holder may not exist yet.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking the same member again deselects it and empties the selection.
        assertEquals(0, helper.selectedIndividualReps.size());
    }

    @Test
    public void filterByRanksShowsTheirGroups() throws Exception {
        rankRow(1).findViewById(R.id.cb_rank).performClick();
        rankRow(2).findViewById(R.id.cb_rank).performClick();
        helper.bottomSheetMain.findViewById(R.id.btn_filter).performClick();
        // The filter result opens a second BottomSheetDialog, so the wait skips the main sheet.
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog() != helper.bottomSheetMain);
        // design_bottom_sheet is the Material sheet container; its first child is expected to be
        // the RecyclerView.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet);
        List<Object> rows = ((NewChatFlowHelper.MembersAdapter) ((RecyclerView) sheet.getChildAt(0)).getAdapter()).memberList;
        List<String> names = new ArrayList<>();
        rows.forEach(row -> names.add(name(row)));
        // Each checked rank gives a header with its name followed by its members, and Silver comes
        // before Gold.
        assertEquals(Arrays.asList("Silver", "Carla Diaz", "Frank Green", "Hugo Ibarra", "Luis Moreno",
                "Olga Perez", "Sam Stone", "Uma Vance", "Zoe Zimmer", "Gold", "Eva Fischer", "Jack King",
                "Rosa Ruiz", "Wendy Xu"), names);
    }

    @Test
    public void rankRowPagesWhileScrolling() throws Exception {
        // The test treats row 0 as the Bronze rank.
        View bronze = rankRow(0);
        bronze.performClick();
        assertEquals(View.VISIBLE, bronze.findViewById(R.id.ll_expand).getVisibility());
        // Expanding a rank loads its first page of 10 members.
        await(() -> helper.rankMembers.size() == 10);
        assertEquals("10", ((TextView) bronze.findViewById(R.id.tv_count)).getText().toString());
        RecyclerView list = helper.bottomSheetNewRankDetails.findViewById(R.id.rv_rank_members);
        // Scrolling to the last loaded item (position 9) should fetch page 2, which brings that
        // rank's remaining 2 members.
        list.scrollToPosition(9);
        await(() -> helper.rankMembers.size() == 12);
        assertEquals(2, helper.currentIndexPerRank);
        ((EditText) helper.bottomSheetNewRankDetails.findViewById(R.id.et_search)).setText("ANA");
        // The search is expected to ignore case: "ANA" matches one member.
        assertEquals(1, helper.adapterRankMembers.getItemCount());
        bronze.performClick();
        assertEquals(View.GONE, bronze.findViewById(R.id.ll_expand).getVisibility());
    }

    @Test
    public void listenersErrorPaths() throws Exception {
        helper.bottomSheetMain.findViewById(R.id.btn_next).performClick();
        await(() -> "K".equals(helper.allMembersWithAlpha.get(0)));
        // With the server stopped, the next page request fails.
        server.stop();
        helper.bottomSheetMain.findViewById(R.id.btn_prev).performClick();
        // After the failure, the index and the list must still show page 2.
        await(() -> helper.bottomSheetMain.findViewById(R.id.snackbar_text) != null);
        assertEquals(2, helper.currentIndexAll);
        assertEquals("K", helper.allMembersWithAlpha.get(0));

        // The listeners are built directly with empty lists; a success without "Members" or
        // "MaxIndex" is expected to leave currentIndexAll at 0 and show the load error.
        new AllMembersPageListener(helper, new ArrayList<>(), new ArrayList<>()).onError("x");
        new AllMembersPageListener(helper, new ArrayList<>(), new ArrayList<>()).onSuccess(new JSONObject());
        assertEquals(0, helper.currentIndexAll);
        assertEquals("Could not load more members",
                ((TextView) helper.bottomSheetMain.findViewById(R.id.snackbar_text)).getText().toString());
        // After the two rank listener errors, the rank page index is expected to step back from 2
        // to 1.
        helper.currentIndexPerRank = 2;
        new RankPageRetryListener(helper, null).onError(null);
        new RankPageListener(helper, null).onError(null);
        assertEquals(1, helper.currentIndexPerRank);
        await(() -> helper.bottomSheetNewRankDetails.findViewById(R.id.snackbar_text) != null);

        // A rank-filter error shows an alert with the ERROR_MSG string instead of a snackbar.
        new FilteredRanksListener(helper).onError(null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(helper.activity.getString(R.string.ERROR_MSG),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
