/*
 * Builds a vertical column: a thumbnail at full width whose height follows its aspect ratio, above
 * the media's title.
 */
package com.pridalor.nm.view.trainingprogram.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.view.trainingprogram.models.MediaModel;

/**
 * A media's thumbnail over its title; in a row the medias share the width.
 */
public class MediaComponent extends LinearLayout {

    public MediaComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComponent(MediaModel media, boolean inRow) {
        setOrientation(VERTICAL);
        ImageView thumbnail = new ImageView(getContext());
        thumbnail.setAdjustViewBounds(true);
        addView(thumbnail, -1, -2);
        Lib.loadImage(thumbnail, media.getThumbnail());
        TextView title = new TextView(getContext());
        title.setText(media.getTitle());
        addView(title);
        if (inRow) {
            // Width 0 with weight 1 makes medias in the same horizontal row split its width
            // evenly, e.g. three medias get a third each; outside a row no layout params are set
            // here.
            setLayoutParams(new LayoutParams(0, -2, 1));
        }
    }
}
