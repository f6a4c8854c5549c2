/*
 * Holds an info button's text, text colour, icon and the component JSON objects its dialog shows,
 * filled by Gson and writable to a Parcel. JsonObject is not Parcelable, so writeToParcel turns
 * each component into its JSON string and the Parcel constructor parses each string back into an
 * object. The two must read and write the same fields in the same order.
 */
package com.pridalor.nm.view.trainingprogram.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of an info button: its icon or text and the components its dialog shows. Parcelable,
 * with the components as JSON strings.
 */
public class InfoButtonModel implements Parcelable {
    private String Text;
    private String TextColor;
    private String Icon;
    private List<JsonObject> Components;

    /**
     * Reads in the same order writeToParcel writes: Text, TextColor, Icon, then the string list. A
     * null list written there comes back null here, so Components stays null rather than becoming
     * an empty list.
     */
    protected InfoButtonModel(Parcel in) {
        Text = in.readString();
        TextColor = in.readString();
        Icon = in.readString();
        List<String> components = in.createStringArrayList();
        if (components != null) {
            Components = new ArrayList<>();
            for (String component : components) {
                // Each string must parse to a JSON object; a string holding an array or a
                // primitive makes getAsJsonObject throw.
                Components.add(JsonParser.parseString(component).getAsJsonObject());
            }
        }
    }

    public static final Creator<InfoButtonModel> CREATOR = new Creator<InfoButtonModel>() {
        public InfoButtonModel createFromParcel(Parcel in) {
            return new InfoButtonModel(in);
        }

        public InfoButtonModel[] newArray(int size) {
            return new InfoButtonModel[size];
        }
    };

    public String getText() {
        return Text;
    }

    public String getTextColor() {
        return TextColor;
    }

    public String getIcon() {
        return Icon;
    }

    public List<JsonObject> getComponents() {
        return Components;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Text);
        dest.writeString(TextColor);
        dest.writeString(Icon);
        // Stays null when Components is null, so the reader can tell a missing list from an empty
        // one.
        List<String> components = null;
        if (Components != null) {
            components = new ArrayList<>();
            for (JsonObject component : Components) {
                components.add(component.toString());
            }
        }
        dest.writeStringList(components);
    }
}
