/*
 * Shows the components of an info button inside a dialog. newInstance stores the InfoButtonModel
 * as a parcelable argument. onCreateView inflates the dialog layout, strips the window background
 * and title, then showData builds each JSON component through ComponentUtil into the content
 * container, with this fragment as every listener. Of all the callbacks, only a button click acts:
 * a ButtonModel whose closeInfo is 1 dismisses the dialog.
 */
package com.pridalor.nm.view.trainingprogram;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.pridalor.nm.R;
import com.pridalor.nm.view.trainingprogram.components.ProgressBarComponent;
import com.pridalor.nm.view.trainingprogram.components.QuizComponent;
import com.pridalor.nm.view.trainingprogram.models.Answer;
import com.pridalor.nm.view.trainingprogram.models.ButtonModel;
import com.pridalor.nm.view.trainingprogram.models.InfoButtonModel;
import com.pridalor.nm.view.trainingprogram.models.Question;
import com.pridalor.nm.view.trainingprogram.models.Quiz;

public class DialogInfoButtonFragment extends DialogFragment implements ComponentUtil.ClickComponentListener, ProgressBarComponent.ProgressBarListener, QuizComponent.QuizComponentListener {

    private LinearLayout content;
    private FragmentActivity activity;

    public DialogInfoButtonFragment() {
    }

    public static DialogInfoButtonFragment newInstance(InfoButtonModel infoButton) {
        DialogInfoButtonFragment fragment = new DialogInfoButtonFragment();
        fragment.init(infoButton);
        return fragment;
    }

    /**
     * Keeping the model in the argument bundle rather than in a field lets the framework restore
     * it when the fragment is recreated, so the model must be Parcelable.
     */
    public void init(InfoButtonModel model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("infoButtonModel", model);
        setArguments(bundle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info_button, container, false);
        content = view.findViewById(R.id.content);
        // Window.requestFeature has to be called before the window's content is set, and a
        // DialogFragment sets its dialog's content only after onCreateView returns.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        showData();
        return view;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity)context;
        }

    }

    /**
     * Returns null when no arguments were set, such as a fragment made through the empty
     * constructor without calling init.
     */
    public InfoButtonModel getInfoButtonModel() {
        return getArguments() != null ? getArguments().getParcelable("infoButtonModel") : null;
    }

    private void showData() {
        InfoButtonModel infoButtonModel = this.getInfoButtonModel();
        // Clearing first keeps a repeated call from stacking duplicate views. Components that fail
        // to build come back null and are skipped, and position is fixed at 0.
        this.content.removeAllViews();
        if (infoButtonModel != null && !infoButtonModel.getComponents().isEmpty()) {
            for (JsonObject jsonObject : infoButtonModel.getComponents()) {
                View v = ComponentUtil.createComponent(this.requireContext(), jsonObject, this, this, 0, this);
                if (v != null) {
                    this.content.addView(v);
                }
            }
        }
    }

    public void onDestroy() {
        content = null;
        activity = null;
        super.onDestroy();
    }

    /**
     * Clicks on images, media or nested info buttons also arrive here but are ignored; only
     * ButtonModel data is acted on.
     */
    public void onEventSelected(View view, Object data) {
        if (data instanceof ButtonModel) {
            this.processButton((ButtonModel)data);
        }

    }

    private void processButton(final ButtonModel button) {
        // Any other closeInfo value leaves the dialog open.
        if (button.getCloseInfo() == 1) {
            this.dismiss();
        }

    }

    public void onTextChangedFieldText(int id, String value) {
    }

    public void onTextChangeTextField(int id, String value, boolean checked) {
    }

    public void onCheckedChangedListenerCheck(Quiz quiz, Question question, Answer answer, boolean checked) {
    }

    public void onCheckedChangedListenerRadio(Quiz quiz, Question question, Answer answer) {
    }

    public void onCheckedChangedListenerCheckTextFields(Quiz quiz, Question question, Answer answer, boolean checked, String value) {
    }

    public void clickOnNext() {
    }

    public void clickOnBack() {
    }

    public void goToSelectPag(int page) {
    }
}
