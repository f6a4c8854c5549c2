/*
 * Renders a ButtonModel as a styled button, optionally with a message and icon above it. The view
 * is built lazily inside onMeasure: style inflates the layout into this RelativeLayout, then
 * applies text, font, colors, a tinted oval background, width and margins. It does this only while
 * isFirstStyle is set, so the model setters merely store a model and request a layout. firstLoad
 * decides whether the message row above the button may show, and the click listener is kept in a
 * field until the build hands it to the inner button.
 */
package com.pridalor.nm.view.trainingprogram.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;

import com.pridalor.nm.R;
import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.view.trainingprogram.models.ButtonModel;

public class ButtonComponent extends RelativeLayout {

    private ButtonModel buttonModel;
    /**
     * True until the next build runs. updateModel and pressedButton set it again to force a
     * rebuild on the following measure, while setButtonModel leaves it unchanged.
     */
    private boolean isFirstStyle = true;
    /**
     * While true, the message row above the button stays hidden. Only setButtonModel sets it and
     * only pressedButton clears it.
     */
    private boolean firstLoad = false;
    private View.OnClickListener onClickListener;

    public ButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.style(context, attrs);
    }

    public ButtonComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.style(context, attrs);
    }

    public void setButtonModel(ButtonModel buttonModel) {
        this.buttonModel = buttonModel;
        // Because isFirstStyle is not reset here, a second setButtonModel after the first build
        // stores the model but does not rebuild the view.
        firstLoad = true;
        requestLayout();
    }

    // The listener is attached to the inner button when the layout is built.
    public void setOnClickListener(View.OnClickListener l) {
        // Call this before the first measure. A listener set after a build reaches the inner
        // button only at the next rebuild.
        onClickListener = l;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure, but the isFirstStyle check makes every pass after a build do
        // nothing.
        this.style(this.getContext(), null);
    }

    public void updateModel(ButtonModel model) {
        this.buttonModel = model;
        isFirstStyle = true;
        requestLayout();
    }

    public void pressedButton(ButtonModel buttonModel) {
        this.buttonModel = buttonModel;
        isFirstStyle = true;
        // Clearing firstLoad lets the next build show the not-complete message and icon, provided
        // the model has both above texts and no goToPage.
        firstLoad = false;
        requestLayout();
    }

    public ButtonModel getModel() {
        return buttonModel;
    }

    private void style(Context context, AttributeSet attrs) {
        try {
            Typeface fontTemp = null;
            if (this.buttonModel != null && isFirstStyle) {
                // The inflate below attaches to this view, so the old children are removed first;
                // otherwise a rebuild would stack a second copy.
                removeAllViews();
                // Cleared before any step that can throw, so a model with, say, an unparseable
                // color is not retried on later measures.
                isFirstStyle = false;
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rootView = inflater.inflate(R.layout.view_button_trainingprogram, this, true);
                TextView messageProgress = rootView.findViewById(R.id.message_progress_tp);
                ImageView ivProgress = rootView.findViewById(R.id.iv_progress_tp);
                LinearLayoutCompat container = rootView.findViewById(R.id.container_lbl_tp);
                Button btn = rootView.findViewById(R.id.btn_tp);
                RelativeLayout parent = rootView.findViewById(R.id.parent);
                // The message row shows only after pressedButton, and only when both the complete
                // and the not-complete texts exist; even then a non-empty goToPage hides it. The
                // icon size is applied whenever both dimensions are given, whether the row shows
                // or not.
                if (this.buttonModel.getAboveTextCompleteText() != null && this.buttonModel.getAboveTextNotCompleteText() != null && !firstLoad) {
                    if (this.buttonModel.getGoToPage() != null && !this.buttonModel.getGoToPage().isEmpty()) {
                        container.setVisibility(View.GONE);
                    } else {
                        messageProgress.setText(this.buttonModel.getAboveTextNotCompleteText());
                        messageProgress.setTextColor(Color.parseColor(this.buttonModel.getAboveTextNotCompleteTextColor()));
                        Lib.loadImage(ivProgress, this.buttonModel.getAboveTextNotCompleteIcon());
                    }

                    if (this.buttonModel.getAboveTextNotCompleteIconWidth() != null && this.buttonModel.getAboveTextNotCompleteIconHeight() != null) {
                        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Lib.converDpToPixel(context, this.buttonModel.getAboveTextNotCompleteIconWidth()), Lib.converDpToPixel(context, this.buttonModel.getAboveTextNotCompleteIconHeight()));
                        ivProgress.setLayoutParams(iconParams);
                    }
                } else {
                    container.setVisibility(View.GONE);
                }

                if (this.buttonModel.getText() != null) {
                    btn.setText(this.buttonModel.getText());
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.buttonModel.getTextFontSizeAndroid());
                    if (this.buttonModel.getTextFontAndroid() != null && !this.buttonModel.getTextFontAndroid().isEmpty()) {
                        try {
                            fontTemp = Typeface.createFromAsset(context.getAssets(), this.buttonModel.getTextFontAndroid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (fontTemp != null) {
                        btn.setTypeface(fontTemp);
                    }

                    // Color.parseColor throws on a null or malformed string, and the outer catch
                    // then ends styling at that point.
                    btn.setTextColor(Color.parseColor(this.buttonModel.getTextColor()));
                }

                btn.setBackgroundResource(R.drawable.background_oval_button);
                ViewCompat.setBackgroundTintList(btn, ColorStateList.valueOf(Color.parseColor(this.buttonModel.getBackgroundColor())));
                btn.setOnClickListener(onClickListener);
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                // Width is a share of the whole screen from system display metrics, not of the
                // parent. Integer math truncates: 33 percent of 1080 px is 35640 / 100 = 356 px.
                int widthSecondPercent = this.buttonModel.getWidthPercent() * displayMetrics.widthPixels / 100;
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.gravity = Gravity.CENTER_HORIZONTAL;
                // This view itself spans the parent's width and is centered horizontally, while
                // the percent width goes to the inner parent layout.
                this.setLayoutParams(linearParams);
                // Zero or negative offsets mean no margin.
                int topOffset = this.buttonModel.getTopOffsetAndroid() > 0 ? Lib.converDpToPixel(context, this.buttonModel.getTopOffsetAndroid()) : 0;
                int bottomOffset = this.buttonModel.getBottomOffsetAndroid() > 0 ? Lib.converDpToPixel(context, this.buttonModel.getBottomOffsetAndroid()) : 0;
                RelativeLayout.LayoutParams layOutParams = (RelativeLayout.LayoutParams)parent.getLayoutParams();
                layOutParams.width = widthSecondPercent;
                layOutParams.topMargin = topOffset;
                RelativeLayout.LayoutParams buttonLayOutParams = (RelativeLayout.LayoutParams)btn.getLayoutParams();
                buttonLayOutParams.bottomMargin = bottomOffset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
