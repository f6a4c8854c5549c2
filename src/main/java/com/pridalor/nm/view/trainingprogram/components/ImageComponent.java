/*
 * Shows a training-program image: setComponent turns on adjustViewBounds so the view's bounds
 * follow the image's aspect ratio, then passes the view and the model's image value to
 * Lib.loadImage.
 */
package com.pridalor.nm.view.trainingprogram.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.view.trainingprogram.ComponentUtil;
import com.pridalor.nm.view.trainingprogram.models.ImageModel;

/**
 * Image of an ImageModel; its click is set by ComponentUtil.
 */
public class ImageComponent extends AppCompatImageView {

    public ImageComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComponent(ImageModel image, ComponentUtil.ClickComponentListener listener) {
        setAdjustViewBounds(true);
        Lib.loadImage(this, image.getImage());
    }
}
