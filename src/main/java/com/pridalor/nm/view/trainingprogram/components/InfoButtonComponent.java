/*
 * Fills the layout with one child chosen from the model: a 32 dp square ImageView loaded through
 * Lib.loadImage when the icon string has content, otherwise a TextView with the model's text and,
 * if one is given, its text colour.
 */
package com.pridalor.nm.view.trainingprogram.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.view.trainingprogram.models.InfoButtonModel;

/**
 * The info button of an InfoButtonModel: its icon, else its text. Its click is set by
 * ComponentUtil.
 */
public class InfoButtonComponent extends LinearLayout {

    public InfoButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComponent(InfoButtonModel infoButton) {
        // A null icon and an empty icon both fall through to the text branch, so the text shows
        // only when there is no usable icon.
        if (infoButton.getIcon() != null && !infoButton.getIcon().isEmpty()) {
            ImageView icon = new ImageView(getContext());
            int size = Lib.converDpToPixel(getContext(), 32);
            addView(icon, size, size);
            Lib.loadImage(icon, infoButton.getIcon());
        } else {
            TextView text = new TextView(getContext());
            text.setText(infoButton.getText());
            if (infoButton.getTextColor() != null && !infoButton.getTextColor().isEmpty()) {
                text.setTextColor(Color.parseColor(infoButton.getTextColor()));
            }
            addView(text);
        }
    }
}
