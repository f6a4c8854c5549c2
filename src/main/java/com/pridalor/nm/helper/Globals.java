package com.pridalor.nm.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridalor.nm.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * App-wide state, and the settings kept in the app's preferences.
 */
public class Globals {
    public static String loginId;
    /** [{"ViewType": "media1", "MediasCountries": {"US": ["en", "es"], ...}}, ...] */
    public static JSONArray mediasCountries;
    public static boolean isOtherActivityInFront = false;
    public static boolean SHOW_PROSPECT_CONSENT = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("nm_prefs", Context.MODE_PRIVATE);
    }

    /** The backend's URL: the "API_URL" preference, else the api_url string. */
    public static String getApiUrl(Context context) {
        return prefs(context).getString("API_URL", context.getString(R.string.api_url));
    }

    public static String getStoredDeviceLanguageMedias(Context context, String type) {
        return prefs(context).getString("DEVICE_LAN_MEDIAS_HOME_" + type, null);
    }

    public static void setStoredDeviceLanMediasHome(Context context, String type, String value) {
        prefs(context).edit().putString("DEVICE_LAN_MEDIAS_HOME_" + type, value).apply();
    }

    public static String getSelectedLanguageByTypeHome(Context context, String type) {
        return prefs(context).getString("SELECTED_LANGUAGE_HOME_" + type, null);
    }

    public static void setSelectedLanguageByTypeHome(Context context, String type, String value) {
        prefs(context).edit().putString("SELECTED_LANGUAGE_HOME_" + type, value).apply();
    }

    public static String getSelectedCountryByTypeHome(Context context, String type) {
        return prefs(context).getString("SELECTED_COUNTRY_HOME_" + type, null);
    }

    public static void setSelectedCountryByTypeHome(Context context, String type, String value) {
        prefs(context).edit().putString("SELECTED_COUNTRY_HOME_" + type, value).apply();
    }

    /** The saved home card choice, else Branding's default options. */
    public static ArrayList<Branding.MenuOption> getConfigCardsHome(Context context) {
        String saved = prefs(context).getString("CONFIG_CARDS_HOME", null);
        if (saved == null) {
            return Branding.getHomeCardOptions(context);
        }
        return new Gson().fromJson(saved, new TypeToken<ArrayList<Branding.MenuOption>>() {}.getType());
    }

    public static void setConfigCardsHome(Context context, ArrayList<Branding.MenuOption> options) {
        prefs(context).edit().putString("CONFIG_CARDS_HOME", new Gson().toJson(options)).apply();
    }

    public static void saveDefaultStatusProspect(Context context, JSONArray defaultProspect) {
        prefs(context).edit().putString("DEFAULT_PROSPECT", defaultProspect.toString()).apply();
    }
}
