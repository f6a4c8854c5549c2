package com.pridalor.nm.view.chat.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.pridalor.nm.R;
import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.model.ChatMember;
import com.pridalor.nm.model.ChatRankGroup;
import com.pridalor.nm.model.MembersInfo;
import com.pridalor.nm.model.rest.request.RequestObject;
import com.pridalor.nm.model.rest.response.Rank;
import com.pridalor.nm.rest.ServiceApiHelper;
import com.pridalor.nm.view.commons.custom.CustomEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The new-chat flow: a bottom sheet with all members (paged, alphabetical), the ranks and a filter by
 * the chosen ranks; a rank's row opens a second sheet with that rank's members, paged while scrolling.
 */
public class NewChatFlowHelper {
    /** Message {"Index"?, "RankIds"?} → {"MaxIndex", "Members"}; without Index all members. */
    static final int MEMBERS_PAGE = 130;
    /** → {"Ranks": [{"Id", "Name"}]}. */
    static final int RANKS = 131;

    final FragmentActivity activity;
    int maxIndexAll;
    int currentIndexAll = 1;
    int currentIndexPerRank;
    int maxIndexPerRank;
    final MembersAdapter adapterAllMembers = new MembersAdapter();
    final MembersAdapter adapterRankMembers = new MembersAdapter();
    final ArrayList<ChatMember> selectedIndividualReps = new ArrayList<>();
    final ArrayList<Rank> allRanks = new ArrayList<>();
    final ArrayList<String> selectedRanksArray = new ArrayList<>();
    final ArrayList<String> tempSliderSelectedRanksArray = new ArrayList<>();
    final ArrayList<ChatMember> allMembers = new ArrayList<>();
    final ArrayList<Object> allMembersWithAlpha = new ArrayList<>();
    final ArrayList<ChatMember> rankMembers = new ArrayList<>();
    final Sheet bottomSheetMain;
    final Sheet bottomSheetNewRankDetails;
    private final CustomEditText etSearch;
    private final LinearLayoutManager rankLayoutManager;
    private final RecyclerView rvRankMembers;
    private Rank shownRank;
    private TextView countView;

    private NewChatFlowHelper(FragmentActivity activity) {
        this.activity = activity;
        bottomSheetMain = new Sheet(activity, R.layout.sheet_new_chat);
        View root = bottomSheetMain.rootView;
        RecyclerView rvMembers = root.findViewById(R.id.rv_members);
        rvMembers.setLayoutManager(new LinearLayoutManager(activity));
        rvMembers.setAdapter(adapterAllMembers);
        root.findViewById(R.id.btn_prev).setOnClickListener(v -> {
            if (currentIndexAll > 1) {
                int shownIndex = currentIndexAll--;
                requestMembers(currentIndexAll, null, new AllMembersPageListener(this, allMembers, allMembersWithAlpha) {
                    // On a failure the listener steps back one page, as after "next"; the page shown is the later one.
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        keepShownIndex();
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        keepShownIndex();
                    }

                    private void keepShownIndex() {
                        if (currentIndexAll < shownIndex - 1) {
                            currentIndexAll = shownIndex;
                        }
                    }
                });
            }
        });
        root.findViewById(R.id.btn_next).setOnClickListener(v -> {
            if (currentIndexAll < maxIndexAll) {
                currentIndexAll++;
                requestAllMembers();
            }
        });
        root.findViewById(R.id.btn_filter).setOnClickListener(v ->
                requestMembers(0, selectedRanksArray, new FilteredRanksListener(this)));

        bottomSheetNewRankDetails = new Sheet(activity, R.layout.sheet_rank_members);
        etSearch = bottomSheetNewRankDetails.rootView.findViewById(R.id.et_search);
        rvRankMembers = bottomSheetNewRankDetails.rootView.findViewById(R.id.rv_rank_members);
        rankLayoutManager = new LinearLayoutManager(activity);
        rvRankMembers.setLayoutManager(rankLayoutManager);
        rvRankMembers.setAdapter(adapterRankMembers);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showRankMembers();
            }
        });
    }

    /** Opens the flow's main sheet and asks for the ranks and the first page of members. */
    public static NewChatFlowHelper open(FragmentActivity activity) {
        NewChatFlowHelper helper = new NewChatFlowHelper(activity);
        helper.bottomSheetMain.show();
        helper.request(RANKS, new JSONObject(), new RepsListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Collections.addAll(helper.allRanks, new Gson().fromJson(response.optString("Ranks"), Rank[].class));
                    for (Rank rank : helper.allRanks) {
                        helper.addRankRow(rank);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.onErrorResponse();
                }
            }

            @Override
            public void onError(String error) {
                helper.onErrorResponse();
            }
        });
        helper.requestAllMembers();
        return helper;
    }

    private void addRankRow(Rank rank) {
        LinearLayout llRanks = bottomSheetMain.rootView.findViewById(R.id.ll_ranks);
        View row = LayoutInflater.from(activity).inflate(R.layout.row_rank, llRanks, false);
        String rankId = Integer.toString(rank.getId());
        ((TextView) row.findViewById(R.id.tv_rank_name)).setText(rank.getName());
        ((CheckBox) row.findViewById(R.id.cb_rank)).setOnCheckedChangeListener((box, checked) -> {
            if (checked) {
                selectedRanksArray.add(rankId);
            } else {
                selectedRanksArray.remove(rankId);
            }
        });
        row.setOnClickListener(new RankDialogClickListener(this, etSearch, rank, rankLayoutManager, row,
                row.findViewById(R.id.ll_expand), row.findViewById(R.id.tv_count),
                row.findViewById(R.id.divider), row.findViewById(R.id.iv_expand)));
        llRanks.addView(row);
    }

    private void requestAllMembers() {
        requestMembers(currentIndexAll, null, new AllMembersPageListener(this, allMembers, allMembersWithAlpha));
    }

    /** index 0 asks for all members; rankIds null for every rank. */
    private void requestMembers(int index, List<String> rankIds, RepsListener listener) {
        try {
            JSONObject message = new JSONObject();
            if (index > 0) {
                message.put("Index", index);
            }
            if (rankIds != null) {
                message.put("RankIds", new JSONArray(rankIds));
            }
            request(MEMBERS_PAGE, message, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void request(int id, JSONObject message, RepsListener listener) {
        ServiceApiHelper api = ServiceApiHelper.getInstance(activity);
        api.enableErrorAlerts(false);
        api.enqueue(new RequestObject(message, id), true, new ServiceApiHelper.CallBack<JSONObject>() {
            @Override
            public void onMsgReceive(JSONObject object) {
                listener.onSuccess(object);
            }

            @Override
            public void onMsgFailure(String errMsg) {
                listener.onError(errMsg);
            }

            @Override
            public void onHttpFailure() {
                listener.onError(null);
            }
        });
    }

    MembersInfo parseMembersInfo(JSONObject response) {
        return new Gson().fromJson(response.toString(), MembersInfo.class);
    }

    /** The members sorted by name, with a letter label before each new initial. */
    static ArrayList<Object> membersWithLabel(ArrayList<ChatMember> members) {
        ArrayList<ChatMember> sorted = new ArrayList<>(members);
        Collections.sort(sorted, (m1, m2) -> m1.getName().compareToIgnoreCase(m2.getName()));
        ArrayList<Object> rows = new ArrayList<>();
        String label = null;
        for (ChatMember member : sorted) {
            String initial = member.getName().substring(0, 1).toUpperCase();
            if (!initial.equals(label)) {
                label = initial;
                rows.add(label);
            }
            rows.add(member);
        }
        return rows;
    }

    void displayFilteredMembersDialog(ArrayList<ChatRankGroup> groups) {
        ArrayList<Object> rows = new ArrayList<>();
        for (ChatRankGroup group : groups) {
            rows.add(group.getRank().getName());
            rows.addAll(group.getMembers());
        }
        MembersAdapter adapter = new MembersAdapter();
        adapter.setMemberList(rows);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(list);
        dialog.show();
    }

    void onErrorResponse() {
        Lib.RemoveProgress();
        Lib.ShowErrorAlertDialog(activity, null, true);
    }

    /** Expands or collapses the rank's row; on expand shows the rank's members from the first page. */
    void displayRepsFromRankDialog(CustomEditText editText, Rank rank, LinearLayoutManager layoutManager,
                                   View rankView, View expandView, TextView countView, View dividerView,
                                   ImageView iconView, View clicked) {
        boolean expand = expandView.getVisibility() != View.VISIBLE;
        expandView.setVisibility(expand ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(expand ? View.VISIBLE : View.GONE);
        iconView.setRotation(expand ? 90 : 0);
        if (expand) {
            shownRank = rank;
            this.countView = countView;
            rankMembers.clear();
            currentIndexPerRank = 1;
            maxIndexPerRank = 1;
            editText.setText("");
            bottomSheetNewRankDetails.show();
            requestRankPage(new RankPageListener(this, layoutManager));
        }
    }

    private void requestRankPage(RepsListener listener) {
        requestMembers(currentIndexPerRank, Collections.singletonList(Integer.toString(shownRank.getId())), listener);
    }

    /** Appends a page of the rank's members; scrolling to the end asks for the next page. */
    void processResponseGetMembersWithRanks(JSONObject response, LinearLayoutManager layoutManager) {
        try {
            MembersInfo membersInfo = parseMembersInfo(response);
            maxIndexPerRank = membersInfo.getMaxIndex();
            rankMembers.addAll(membersInfo.getMemberList());
            countView.setText(String.valueOf(rankMembers.size()));
            showRankMembers();
            rvRankMembers.clearOnScrollListeners();
            rvRankMembers.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (currentIndexPerRank < maxIndexPerRank
                            && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        currentIndexPerRank++;
                        requestRankPage(new RankPageRetryListener(NewChatFlowHelper.this, layoutManager));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The rank's members whose name holds the search text. */
    private void showRankMembers() {
        String text = etSearch.getText().toString().toLowerCase();
        ArrayList<Object> shown = new ArrayList<>();
        for (ChatMember member : rankMembers) {
            if (member.getName().toLowerCase().contains(text)) {
                shown.add(member);
            }
        }
        adapterRankMembers.setMemberList(shown);
    }

    public interface RepsListener {
        void onSuccess(JSONObject response);

        void onError(String error);
    }

    /** A bottom sheet whose content is rootView. */
    static class Sheet extends BottomSheetDialog {
        final View rootView;

        Sheet(Context context, int layout) {
            super(context);
            rootView = LayoutInflater.from(context).inflate(layout, null);
            setContentView(rootView);
        }
    }

    /** Rows of a list of label Strings and members; checking a member chooses it. */
    class MembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ArrayList<Object> memberList = new ArrayList<>();

        void setMemberList(ArrayList<?> list) {
            memberList.clear();
            memberList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return memberList.get(position) instanceof ChatMember ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = viewType == 1 ? new CheckBox(parent.getContext()) : new TextView(parent.getContext());
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = memberList.get(position);
            if (!(item instanceof ChatMember)) {
                ((TextView) holder.itemView).setText(item.toString());
                return;
            }
            ChatMember member = (ChatMember) item;
            CheckBox box = (CheckBox) holder.itemView;
            box.setOnCheckedChangeListener(null);
            box.setText(member.getName());
            box.setChecked(member.getIsChecked() == 1);
            box.setOnCheckedChangeListener((b, checked) -> {
                member.setIsChecked(checked ? 1 : 0);
                selectedIndividualReps.remove(member);
                if (checked) {
                    selectedIndividualReps.add(member);
                }
            });
        }

        @Override
        public int getItemCount() {
            return memberList.size();
        }
    }
}
