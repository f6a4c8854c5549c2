package com.pridalor.nm.model;

import com.google.gson.annotations.SerializedName;

/**
 * A member that can be chosen for a new chat. Equal by member id, so a chosen member is found again
 * in a newly loaded page.
 */
public class ChatMember {
    @SerializedName("MemberId")
    private String memberId;
    @SerializedName("Name")
    private String name;
    @SerializedName("Rank")
    private String rank;
    private int isChecked;

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChatMember && memberId != null && memberId.equals(((ChatMember) o).memberId);
    }

    @Override
    public int hashCode() {
        return memberId != null ? memberId.hashCode() : 0;
    }
}
