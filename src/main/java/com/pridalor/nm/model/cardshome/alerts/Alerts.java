package com.pridalor.nm.model.cardshome.alerts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The alerts card: the alert titles.
 */
public class Alerts {
    @SerializedName("Alerts")
    public List<Alert> alerts;
    
    public static class Alert {
        @SerializedName("Title")
        public String title;
    }
}
