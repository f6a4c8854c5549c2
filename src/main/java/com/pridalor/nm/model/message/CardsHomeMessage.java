package com.pridalor.nm.model.message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The message of the home cards request (115).
 */
public class CardsHomeMessage {
    /** {"Views": [...], "MediaCountry", "MediaLanguage"}; views are names or media view objects. */
    public static JSONObject create(ArrayList<Object> views, String country, String language) {
        JSONObject message = new JSONObject();
        try {
            message.put("Views", new JSONArray(views));
            message.put("MediaCountry", country);
            message.put("MediaLanguage", language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
}
