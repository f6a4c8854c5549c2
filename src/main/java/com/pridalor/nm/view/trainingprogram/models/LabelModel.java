/*
 * Holds the text, colour string and Android font size Gson reads for a label; LabelHtmlModel adds
 * nothing to these.
 */
package com.pridalor.nm.view.trainingprogram.models;

/**
 * Gson model of a training-program text.
 */
public class LabelModel {
    private String Text;
    private String TextColor;
    private int TextFontSizeAndroid;

    public String getText() {
        return Text;
    }

    public String getTextColor() {
        return TextColor;
    }

    public int getTextFontSizeAndroid() {
        return TextFontSizeAndroid;
    }
}
