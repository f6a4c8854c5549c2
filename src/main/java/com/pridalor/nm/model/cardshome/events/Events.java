package com.pridalor.nm.model.cardshome.events;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The events card: each event's date and title.
 */
public class Events {
    @SerializedName("Events")
    public List<Event> events;
    
    public static class Event {
        @SerializedName("Title")
        public String title;
        @SerializedName("Date")
        public String date;
    }
}
