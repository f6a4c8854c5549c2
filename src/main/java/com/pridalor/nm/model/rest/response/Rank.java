package com.pridalor.nm.model.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * A member rank: {"Id", "Name"}.
 */
public class Rank {
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
