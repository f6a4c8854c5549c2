package com.pridalor.nm.model.cardshome.vendotiGoLive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Vendoti go-live card: the stream titles.
 */
public class VendotiGoLive {
    @SerializedName("Streams")
    public List<Stream> streams;
    
    public static class Stream {
        @SerializedName("Title")
        public String title;
    }
}
