/*
 * Applies a LabelModel to this text view: the text in every case, the colour only when its string
 * is non-empty, and the size in dp only when it is above 0, so a size of 0 or less keeps the
 * view's current size.
 */
package com.pridalor.nm.view.trainingprogram.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.pridalor.nm.view.trainingprogram.models.LabelModel;

/**
 * Plain text of a LabelModel, with its colour and size where the model has them.
 */
public class LabelComponent extends AppCompatTextView {

    public LabelComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComponent(LabelModel label) {
        setText(label.getText());
        if (label.getTextColor() != null && !label.getTextColor().isEmpty()) {
            setTextColor(Color.parseColor(label.getTextColor()));
        }
        if (label.getTextFontSizeAndroid() > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, label.getTextFontSizeAndroid());
        }
    }
}
