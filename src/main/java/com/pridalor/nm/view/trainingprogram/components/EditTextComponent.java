/*
 * Renders an EditTextModel as an editable text field. setComponent only stores the model and
 * requests a layout. The styling itself runs inside onMeasure via style, which takes a default for
 * each setting unless the model supplies a usable value. It then applies HTML text, link handling,
 * size, color, font, background, alignment, a screen-based width, margins and padding.
 */
package com.pridalor.nm.view.trainingprogram.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.pridalor.nm.R;
import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.view.trainingprogram.models.EditTextModel;

public class EditTextComponent extends AppCompatEditText {

    private EditTextModel component;

    /**
     * This constructor skips style; the other constructors call it, but with no model set yet it
     * does nothing there.
     */
    public EditTextComponent(Context context) {
        super(context);
    }

    public EditTextComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.style(context, attrs);
    }

    public EditTextComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.style(context, attrs);
    }

    public void setComponent(EditTextModel component) {
        this.component = component;
        // The requested layout triggers the measure that applies this model. A model set after the
        // view's first layout is never applied.
        requestLayout();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Styles only until the first layout, so a later measure keeps what the user typed.
        if (!isLaidOut()) {
            // Several measure passes can run before the first layout, and each one sets the model
            // text again, firing any attached text watcher each time.
            this.style(this.getContext(), null);
        }
    }

    private void style(Context context, AttributeSet attrs) {
        try {
            if (this.component != null) {
                // Defaults are black_common text on a white background, 18 dip text, full-screen
                // width, left alignment, and no margins or padding.
                int textColor = ContextCompat.getColor(context, R.color.black_common);
                int backgroundColor = ContextCompat.getColor(context, R.color.white);
                // Links inside the HTML text become clickable through LinkMovementMethod and take
                // link_text_color below.
                this.setLinksClickable(true);
                this.setMovementMethod(LinkMovementMethod.getInstance());
                String text = "";
                if (this.component.getText() != null && !this.component.getText().isEmpty()) {
                    text = this.component.getText();
                }

                int textFontSizeAndroid = 18;
                // Only zero falls back to 18; any other value, negative included, is used as
                // given.
                if (this.component.getTextFontSizeAndroid() != 0) {
                    textFontSizeAndroid = this.component.getTextFontSizeAndroid();
                }

                Typeface fontTemp = null;
                if (this.component.getTextFontAndroid() != null && !this.component.getTextFontAndroid().isEmpty()) {
                    try {
                        // A font asset that fails to load is logged, and the default typeface
                        // stays.
                        fontTemp = Typeface.createFromAsset(context.getAssets(), this.component.getTextFontAndroid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (this.component.getTextColor() != null && !this.component.getTextColor().isEmpty()) {
                    // parseColor throws on a malformed string. Both colors are parsed before any
                    // setter below runs, so such a value leaves the field with only the link
                    // settings applied.
                    textColor = Color.parseColor(this.component.getTextColor());
                }

                if (this.component.getBackgroundColor() != null && !this.component.getBackgroundColor().isEmpty()) {
                    backgroundColor = Color.parseColor(this.component.getBackgroundColor());
                }

                String justification = "";
                if (this.component.getJustification() != null && !this.component.getJustification().isEmpty()) {
                    justification = this.component.getJustification();
                }

                int widthPercent = 100;
                // Zero or negative percents fall back to 100, and the offsets and paddings below
                // likewise treat zero or negative as 0.
                if (this.component.getWidthPercent() > 0) {
                    widthPercent = this.component.getWidthPercent();
                }

                int topOffset = 0;
                if (this.component.getTopOffsetAndroid() > 0) {
                    topOffset = Lib.converDpToPixel(context, this.component.getTopOffsetAndroid());
                }

                int bottomOffset = 0;
                if (this.component.getBottomOffsetAndroid() > 0) {
                    bottomOffset = Lib.converDpToPixel(context, this.component.getBottomOffsetAndroid());
                }

                int leftPadding = 0;
                if (this.component.getLeftPaddingAndroid() > 0) {
                    leftPadding = Lib.converDpToPixel(context, this.component.getLeftPaddingAndroid());
                }

                int topPadding = 0;
                if (this.component.getTopPaddingAndroid() > 0) {
                    topPadding = Lib.converDpToPixel(context, this.component.getTopPaddingAndroid());
                }

                int rightPadding = 0;
                if (this.component.getRightPaddingAndroid() > 0) {
                    rightPadding = Lib.converDpToPixel(context, this.component.getRightPaddingAndroid());
                }

                int bottomPadding = 0;
                if (this.component.getBottomPaddingAndroid() > 0) {
                    bottomPadding = Lib.converDpToPixel(context, this.component.getBottomPaddingAndroid());
                }

                // Empty text leaves the current contents alone. Text is parsed as HTML.
                if (!text.isEmpty()) {
                    // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the deprecated
                    // single-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        this.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        this.setText(Html.fromHtml(text));
                    }
                }

                this.setLinkTextColor(ContextCompat.getColor(this.getContext(), R.color.link_text_color));
                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textFontSizeAndroid);
                this.setTextColor(textColor);
                if (fontTemp != null) {
                    this.setTypeface(fontTemp);
                }

                this.setBackgroundColor(backgroundColor);
                // "left", like empty or unknown values, falls to START.
                switch(justification) {
                    case "center":
                        // Gravity.CENTER also centers the text vertically inside the field.
                        this.setGravity(Gravity.CENTER);
                        break;
                    case "right":
                        this.setGravity(GravityCompat.END);
                        break;
                    default:
                        this.setGravity(GravityCompat.START);
                }

                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                // For example, widthPercent 80 on a 1080 px wide screen gives 80 * 1080 / 100 =
                // 864 px. The base is the whole screen from system metrics, not the parent.
                int widthSecondPercent = widthPercent * displayMetrics.widthPixels / 100;
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(widthSecondPercent, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.gravity = Gravity.CENTER;
                // The field is centered within LinearLayout params, with the offsets as its top
                // and bottom margins.
                linearParams.topMargin = topOffset;
                linearParams.bottomMargin = bottomOffset;
                this.setLayoutParams(linearParams);
                // Padding is always replaced, so a model without padding values gets zero padding
                // rather than the theme's.
                this.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
