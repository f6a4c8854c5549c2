package com.pridalor.nm.helper;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridalor.nm.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The client's branding, read once from res/raw/branding.json: its colour, the default home card
 * options and the countries and languages of each media view.
 */
public class Branding {
    public static int clientColor;
    private static String homeCards;

    /** One home card option. */
    public static class MenuOption {
        public int enabled;
        public String action;
        public String type;
        public String title;
    }

    /** Reads the branding data once; later calls do nothing. */
    public static void load(Context context) {
        if (homeCards != null) {
            return;
        }
        try (InputStream in = context.getResources().openRawResource(R.raw.branding);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            JSONObject data = new JSONObject(scanner.next());
            clientColor = Color.parseColor(data.getString("ClientColor"));
            Globals.mediasCountries = data.getJSONArray("MediasCountries");
            homeCards = data.getJSONArray("HomeCards").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A fresh copy of the default home card options. */
    public static ArrayList<MenuOption> getHomeCardOptions(Context context) {
        load(context);
        return new Gson().fromJson(homeCards, new TypeToken<ArrayList<MenuOption>>() {}.getType());
    }
}
