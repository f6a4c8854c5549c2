/*
 * Turns one JSON component description into a ready Android view for the training-program screens.
 * createComponent hands off to setComponentType, which reads the "Type" field case-insensitively,
 * lets Gson rebuild the matching model class from the same JSON, creates the component view, feeds
 * it the model and wires the caller's listeners. Clicks travel back through ClickComponentListener
 * with the model behind the clicked view, and text edits travel back with the field's component
 * id. Progress bars and quizzes receive their own listener types.
 */
package com.pridalor.nm.view.trainingprogram;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pridalor.nm.helper.Lib;
import com.pridalor.nm.view.trainingprogram.components.ButtonComponent;
import com.pridalor.nm.view.trainingprogram.components.EditTextComponent;
import com.pridalor.nm.view.trainingprogram.components.ImageComponent;
import com.pridalor.nm.view.trainingprogram.components.InfoButtonComponent;
import com.pridalor.nm.view.trainingprogram.components.LabelComponent;
import com.pridalor.nm.view.trainingprogram.components.LabelHtmlComponent;
import com.pridalor.nm.view.trainingprogram.components.MediaComponent;
import com.pridalor.nm.view.trainingprogram.components.ProgressBarComponent;
import com.pridalor.nm.view.trainingprogram.components.QuizComponent;
import com.pridalor.nm.view.trainingprogram.models.ButtonModel;
import com.pridalor.nm.view.trainingprogram.models.EditTextModel;
import com.pridalor.nm.view.trainingprogram.models.ImageModel;
import com.pridalor.nm.view.trainingprogram.models.InfoButtonModel;
import com.pridalor.nm.view.trainingprogram.models.LabelHtmlModel;
import com.pridalor.nm.view.trainingprogram.models.LabelModel;
import com.pridalor.nm.view.trainingprogram.models.MediaModel;
import com.pridalor.nm.view.trainingprogram.models.Quiz;
import com.pridalor.nm.view.trainingprogram.models.progressbar.ProgressBarModel;

import java.util.Locale;

public class ComponentUtil {
    public ComponentUtil() {
    }

    /**
     * Public entry point. position matters only to progress bars. clickComponentListener may be
     * null because every forwarding path checks it first, while the progress bar and quiz
     * listeners are passed through unchecked.
     */
    public static View createComponent(Context context, JsonObject object, ClickComponentListener clickComponentListener, ProgressBarComponent.ProgressBarListener progressBarListener, int position, QuizComponent.QuizComponentListener quizComponentListener) {
        return setComponentType(context, object, clickComponentListener, progressBarListener, position, quizComponentListener);
    }

    /**
     * Callback for events raised inside built components. onEventSelected gets the clicked view
     * and the model behind it (a ButtonModel, ImageModel, InfoButtonModel or MediaModel).
     * onTextChangedFieldText gets a text field's component id and its whole current text after
     * each change.
     */
    public interface ClickComponentListener {
        void onEventSelected(View view, Object data);

        void onTextChangedFieldText(int componentId, String text);
    }

    // Returns null when the type is unknown or the component fails before it is fully configured.
    private static View setComponentType(final Context context, JsonObject component, final ClickComponentListener clickListener, ProgressBarComponent.ProgressBarListener progressBarListener, int position, QuizComponent.QuizComponentListener quizListener) {

        // A fresh Gson per call. Each case re-serializes the JsonObject to a string and parses it
        // into its own model class, so JSON fields unknown to that class are ignored.
        Gson gson = new Gson();
        View view = null;
        try {
            // Lowercasing with Locale.ROOT keeps matching stable under locales such as Turkish,
            // where default-locale lowercasing of the "I" in "InfoButton" would not give "i". If
            // "Type" is absent, get returns null and the resulting exception lands in the catch
            // with view still null.
            switch(component.get("Type").getAsString().toLowerCase(Locale.ROOT)) {
                case "button":
                    ButtonModel button = gson.fromJson(component.toString(), ButtonModel.class);
                    final ButtonComponent buttonComponent = new ButtonComponent(context, null);
                    buttonComponent.setButtonModel(button);
                    // The model is read through getModel at click time, so a model later swapped
                    // in by updateModel or pressedButton is what the listener receives.
                    buttonComponent.setOnClickListener((vie) -> {
                        if (clickListener != null) {
                            clickListener.onEventSelected(vie, buttonComponent.getModel());
                        }

                    });
                    view = buttonComponent;
                    // The button's tag is its component id exactly as the model returns it,
                    // whereas media tags below are the id's string form; a lookup by tag must use
                    // the matching kind.
                    view.setTag(button.getComponentId());
                    break;
                case "image":
                    final ImageModel image = gson.fromJson(component.toString(), ImageModel.class);
                    ImageComponent imageComponent = new ImageComponent(context, null);
                    // The click listener is given to the image twice: inside setComponent, and as
                    // the view's own click handler below, which reports the ImageModel.
                    imageComponent.setComponent(image, clickListener);
                    view = imageComponent;
                    view.setOnClickListener((vie) -> {
                        if (clickListener != null) {
                            clickListener.onEventSelected(vie, image);
                        }

                    });
                    break;
                case "infobutton":
                    final InfoButtonModel infoButton = gson.fromJson(component.toString(), InfoButtonModel.class);
                    InfoButtonComponent infoButtonComponent = new InfoButtonComponent(context, null);
                    infoButtonComponent.setComponent(infoButton);
                    view = infoButtonComponent;
                    view.setOnClickListener((vie) -> {
                        if (clickListener != null) {
                            clickListener.onEventSelected(vie, infoButton);
                        }

                    });
                    break;
                case "media":
                    final MediaModel media = gson.fromJson(component.toString(), MediaModel.class);
                    // With a list of medias the result is a horizontal row holding one
                    // MediaComponent per entry. Each entry reports its own MediaModel on click and
                    // is tagged with its own id, and the outer model only supplies the list.
                    if (media.getMedias() != null) {
                        LinearLayout linearLayout = new LinearLayout(context.getApplicationContext());
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // Weight 2, plus a 20 dp start margin.
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0F);
                        linearLayoutParams.setMarginStart(Lib.converDpToPixel(context, 20));
                        linearLayout.setLayoutParams(linearLayoutParams);

                        for (final MediaModel mediaModel : media.getMedias()) {
                            final MediaComponent mediaComponent = new MediaComponent(context, null);
                            mediaComponent.setComponent(mediaModel, true);
                            mediaComponent.setOnClickListener((vie) -> {
                                if (clickListener != null) {
                                    clickListener.onEventSelected(vie, mediaModel);
                                }

                            });
                            mediaComponent.setTag(mediaModel.getComponentId().toString());
                            linearLayout.addView(mediaComponent);
                        }

                        view = linearLayout;
                    } else if (media != null && media.getMediaType() != null) {
                        MediaComponent mediaComponent = new MediaComponent(context, null);
                        mediaComponent.setComponent(media, false);
                        view = mediaComponent;
                        view.setOnClickListener((vie) -> {
                            if (clickListener != null) {
                                clickListener.onEventSelected(vie, media);
                            }

                        });
                        view.setTag(media.getComponentId().toString());
                    }
                    break;
                case "text":
                    LabelModel label = gson.fromJson(component.toString(), LabelModel.class);
                    LabelComponent labelComponent = new LabelComponent(context, null);
                    labelComponent.setComponent(label);
                    view = labelComponent;
                    break;
                case "texthtml":
                    LabelHtmlModel labelHtml = gson.fromJson(component.toString(), LabelHtmlModel.class);
                    LabelHtmlComponent labelHtmlComponent = new LabelHtmlComponent(context, null);
                    labelHtmlComponent.setComponent(labelHtml);
                    view = labelHtmlComponent;
                    break;
                case "textfieldtext":
                    final EditTextModel componentObj = gson.fromJson(component.toString(), EditTextModel.class);
                    EditTextComponent editTextComponent = new EditTextComponent(context, null);
                    editTextComponent.setComponent(componentObj);
                    // The watcher is attached after setComponent, but EditTextComponent applies
                    // its model text during measure, which comes later. That initial text
                    // therefore also passes through afterTextChanged and reaches
                    // onTextChangedFieldText.
                    editTextComponent.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        // Reports the full current text, not just the change, together with the
                        // model's component id, on every edit.
                        public void afterTextChanged(Editable s) {
                            if (clickListener != null) {
                                clickListener.onTextChangedFieldText(componentObj.getComponentId(), s.toString());
                            }

                        }
                    });
                    view = editTextComponent;
                    break;
                case "progressbar":
                    ProgressBarModel progressBar = gson.fromJson(component.toString(), ProgressBarModel.class);
                    ProgressBarComponent progressBarComponent = new ProgressBarComponent(context, null);
                    // Only progress bars use position: it is written into the model as the current
                    // page before setComponent receives the model.
                    progressBar.setCurrentPage(position);
                    progressBarComponent.setComponent(progressBar, progressBarListener);
                    view = progressBarComponent;
                    break;
                case "quiz":
                    Quiz quiz = gson.fromJson(component.toString(), Quiz.class);
                    QuizComponent quizComponent = new QuizComponent(context, null);
                    quizComponent.setComponent(quiz, quizListener);
                    view = quizComponent;
            }
        } catch (Exception e) {
            // An exception from parsing or from a component's setup stops the rest of that case.
            // The view returned is whatever had been assigned before the failure.
            e.printStackTrace();
        }

        return view;
    }
}
