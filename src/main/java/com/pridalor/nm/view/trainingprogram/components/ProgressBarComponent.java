/*
 * Builds a vertical pair: a horizontal ProgressBar whose maximum is the page count, and below it a
 * row of a back control, one numbered mark per page and a next control. Each control is a padded
 * TextView whose click runs its action only while a listener is set.
 */
package com.pridalor.nm.view.trainingprogram.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.view.trainingprogram.models.progressbar.ProgressBarModel;

/**
 * Progress of the current page out of the pages, over back, page marks and next controls.
 */
public class ProgressBarComponent extends LinearLayout {

    private ProgressBarListener listener;

    public interface ProgressBarListener {
        void clickOnNext();

        void clickOnBack();

        void goToSelectPag(int page);
    }

    public ProgressBarComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComponent(ProgressBarModel progressBar, ProgressBarListener listener) {
        this.listener = listener;
        setOrientation(VERTICAL);
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(progressBar.getPages());
        // The current page is zero-based here: with 5 pages and current page 2 the bar shows 3 of
        // 5, and the mark labelled "3" is the selected one.
        bar.setProgress(progressBar.getCurrentPage() + 1);
        addView(bar);
        LinearLayout controls = new LinearLayout(getContext());
        addView(controls);
        controls.addView(control("<", () -> listener.clickOnBack()));
        for (int i = 0; i < progressBar.getPages(); i++) {
            // Copied into a final local because the click lambda captures it; the mark's label is
            // i + 1, but goToSelectPag receives the zero-based i.
            final int page = i;
            TextView mark = control(String.valueOf(i + 1), () -> listener.goToSelectPag(page));
            mark.setSelected(i == progressBar.getCurrentPage());
            controls.addView(mark);
        }
        controls.addView(control(">", () -> listener.clickOnNext()));
    }

    private TextView control(String text, final Runnable action) {
        TextView control = new TextView(getContext());
        control.setText(text);
        int padding = Lib.converDpToPixel(getContext(), 8);
        control.setPadding(padding, padding, padding, padding);
        control.setOnClickListener((v) -> {
            if (listener != null) {
                action.run();
            }
        });
        return control;
    }
}
