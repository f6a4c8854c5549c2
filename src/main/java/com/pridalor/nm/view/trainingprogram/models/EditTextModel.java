/*
 * Holds the values Gson reads for a training-program text field: its starting text, font, colours,
 * justification, width percent, offsets, paddings and component id. Each value has a getter and no
 * setter. Field names are capitalised to match the JSON keys, and Gson binds by field name by
 * default, so renaming a field stops it being filled. Numbers missing from the JSON stay 0 and
 * strings stay null, so whoever reads the model must supply its own defaults.
 */
package com.pridalor.nm.view.trainingprogram.models;

/**
 * Gson model of a training-program text field.
 */
public class EditTextModel {
    private String Text;
    private int TextFontSizeAndroid;
    private String TextFontAndroid;
    private String TextColor;
    private String BackgroundColor;
    private String Justification;
    private int WidthPercent;
    private int TopOffsetAndroid;
    private int BottomOffsetAndroid;
    private int LeftPaddingAndroid;
    private int TopPaddingAndroid;
    private int RightPaddingAndroid;
    private int BottomPaddingAndroid;
    /**
     * Identifies the field to listeners: in TrainingTest, a textfieldtext with ComponentId 3
     * reports its edits through onTextChangedFieldText with id 3.
     */
    private int ComponentId;

    public String getText() {
        return Text;
    }

    public int getTextFontSizeAndroid() {
        return TextFontSizeAndroid;
    }

    public String getTextFontAndroid() {
        return TextFontAndroid;
    }

    public String getTextColor() {
        return TextColor;
    }

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public String getJustification() {
        return Justification;
    }

    public int getWidthPercent() {
        return WidthPercent;
    }

    public int getTopOffsetAndroid() {
        return TopOffsetAndroid;
    }

    public int getBottomOffsetAndroid() {
        return BottomOffsetAndroid;
    }

    public int getLeftPaddingAndroid() {
        return LeftPaddingAndroid;
    }

    public int getTopPaddingAndroid() {
        return TopPaddingAndroid;
    }

    public int getRightPaddingAndroid() {
        return RightPaddingAndroid;
    }

    public int getBottomPaddingAndroid() {
        return BottomPaddingAndroid;
    }

    public int getComponentId() {
        return ComponentId;
    }
}
