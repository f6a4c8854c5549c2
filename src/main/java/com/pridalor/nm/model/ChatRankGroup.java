package com.pridalor.nm.model;

import com.pridalor.nm.model.rest.response.Rank;

import java.util.ArrayList;

/**
 * A chosen rank with the members of it.
 */
public class ChatRankGroup {
    private final Rank rank;
    private final ArrayList<ChatMember> members;

    public ChatRankGroup(Rank rank, ArrayList<ChatMember> members) {
        this.rank = rank;
        this.members = members;
    }

    public Rank getRank() {
        return rank;
    }

    public ArrayList<ChatMember> getMembers() {
        return members;
    }
}
