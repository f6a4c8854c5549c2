package com.pridalor.nm.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of members: {"MaxIndex": page count, "Members": [...]}.
 */
public class MembersInfo {
    @SerializedName("MaxIndex")
    private int maxIndex;
    @SerializedName("Members")
    private ArrayList<ChatMember> memberList;

    public int getMaxIndex() {
        return maxIndex;
    }

    public ArrayList<ChatMember> getMemberList() {
        return memberList;
    }
}
