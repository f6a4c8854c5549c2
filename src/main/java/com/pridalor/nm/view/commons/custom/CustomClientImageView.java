package com.pridalor.nm.view.commons.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view tinted with the client colour by its screen.
 */
public class CustomClientImageView extends AppCompatImageView {
    public CustomClientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
