package com.pridalor.nm.model.cardshome.members;

import com.google.gson.annotations.SerializedName;

/**
 * The members card: how many members there are and how many are new.
 */
public class Members_ {
    @SerializedName("TotalMembers")
    public Integer totalMembers;
    @SerializedName("NewMembers")
    public Integer newMembers;
}
