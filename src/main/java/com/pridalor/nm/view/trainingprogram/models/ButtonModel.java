/*
 * Holds one training-program button's settings as filled in by Gson, with one getter per field and
 * no setters, so the rest of the code can only read what deserialisation set.
 */
package com.pridalor.nm.view.trainingprogram.models;

/**
 * Gson model of a training-program button.
 */
public class ButtonModel {
    private String AboveTextCompleteText;
    private String AboveTextNotCompleteText;
    private String AboveTextNotCompleteTextColor;
    private String AboveTextNotCompleteIcon;
    /**
     * Width and height are boxed Integer, so they stay null when the JSON lacks them and callers
     * can tell that from 0; the int fields stay 0 when absent.
     */
    private Integer AboveTextNotCompleteIconWidth;
    private Integer AboveTextNotCompleteIconHeight;
    /**
     * GoToPage is held as a string, so any conversion to a page index is left to the caller.
     */
    private String GoToPage;
    private String Text;
    private int TextFontSizeAndroid;
    private String TextFontAndroid;
    private String TextColor;
    private String BackgroundColor;
    private int WidthPercent;
    private int TopOffsetAndroid;
    private int BottomOffsetAndroid;
    private int ComponentId;
    private int CloseInfo;

    public String getAboveTextCompleteText() {
        return AboveTextCompleteText;
    }

    public String getAboveTextNotCompleteText() {
        return AboveTextNotCompleteText;
    }

    public String getAboveTextNotCompleteTextColor() {
        return AboveTextNotCompleteTextColor;
    }

    public String getAboveTextNotCompleteIcon() {
        return AboveTextNotCompleteIcon;
    }

    public Integer getAboveTextNotCompleteIconWidth() {
        return AboveTextNotCompleteIconWidth;
    }

    public Integer getAboveTextNotCompleteIconHeight() {
        return AboveTextNotCompleteIconHeight;
    }

    public String getGoToPage() {
        return GoToPage;
    }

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

    public int getWidthPercent() {
        return WidthPercent;
    }

    public int getTopOffsetAndroid() {
        return TopOffsetAndroid;
    }

    public int getBottomOffsetAndroid() {
        return BottomOffsetAndroid;
    }

    public int getComponentId() {
        return ComponentId;
    }

    public int getCloseInfo() {
        return CloseInfo;
    }
}
