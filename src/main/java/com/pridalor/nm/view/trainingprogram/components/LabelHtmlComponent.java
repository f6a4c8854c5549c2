/*
 * Reuses LabelComponent's colour and size handling, then shows the text parsed as HTML in compact
 * mode, with links coloured from link_text_color and made tappable by LinkMovementMethod.
 */
package com.pridalor.nm.view.trainingprogram.components;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.pridalor.nm.R;
import com.pridalor.nm.view.trainingprogram.models.LabelHtmlModel;

/**
 * HTML text of a LabelHtmlModel with clickable links.
 */
public class LabelHtmlComponent extends LabelComponent {

    public LabelHtmlComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComponent(LabelHtmlModel label) {
        super.setComponent(label);
        // Must come after the super call, which sets the raw text; in the other order the markup
        // would be shown as plain characters.
        setText(HtmlCompat.fromHtml(label.getText(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        setLinkTextColor(ContextCompat.getColor(getContext(), R.color.link_text_color));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
