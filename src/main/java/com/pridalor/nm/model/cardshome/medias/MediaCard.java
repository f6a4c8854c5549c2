package com.pridalor.nm.model.cardshome.medias;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A media card: the titles of the view's medias.
 */
public class MediaCard {
    public ArrayList<String> titles = new ArrayList<>();
    
    public void parseData(JSONObject data) {
        JSONArray medias = data.optJSONArray("Medias");
        for (int i = 0; medias != null && i < medias.length(); i++) {
            JSONObject media = medias.optJSONObject(i);
            if (media != null) {
                titles.add(media.optString("Title"));
            }
        }
    }
}
