/*
 * Builds a vertical form from a Quiz: for each question a TextView with its text, then input views
 * chosen by the lower-cased question type. Every input change reaches the listener through
 * notifyChange, which does nothing while the listener is null, so the form can be built before one
 * is set. The lambdas read the listener field when they run, not when they are created.
 */
package com.pridalor.nm.view.trainingprogram.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridalor.nm.view.trainingprogram.models.Answer;
import com.pridalor.nm.view.trainingprogram.models.Question;
import com.pridalor.nm.view.trainingprogram.models.Quiz;

import java.util.Locale;

/**
 * Each question of a Quiz with its answers as radio buttons, check boxes, check boxes with a text
 * field, or a text field, by the question's type.
 */
public class QuizComponent extends LinearLayout {

    private QuizComponentListener listener;

    public interface QuizComponentListener {
        void onTextChangeTextField(int id, String value, boolean checked);

        void onCheckedChangedListenerCheck(Quiz quiz, Question question, Answer answer, boolean checked);

        void onCheckedChangedListenerRadio(Quiz quiz, Question question, Answer answer);

        void onCheckedChangedListenerCheckTextFields(Quiz quiz, Question question, Answer answer, boolean checked, String value);
    }

    public QuizComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComponent(final Quiz quiz, QuizComponentListener listener) {
        this.listener = listener;
        setOrientation(VERTICAL);
        for (final Question question : quiz.getQuestions()) {
            TextView text = new TextView(getContext());
            text.setText(question.getText());
            addView(text);
            // Types are compared lower-cased in the root locale, so "Radio" and "RADIO" both
            // match; a null type becomes "", which matches none of the cases.
            String type = question.getType() != null ? question.getType().toLowerCase(Locale.ROOT) : "";
            if (type.equals("textfield")) {
                final EditText field = new EditText(getContext());
                // Sends the question id, the whole current text and whether the field is non-empty
                // after every edit.
                field.addTextChangedListener(new Watcher(() -> this.listener.onTextChangeTextField(question.getId(), field.getText().toString(), field.length() > 0)));
                addView(field);
                continue;
            }
            // Answers go straight into this layout unless the type is radio; then a RadioGroup
            // holds them, so checking one answer unchecks the others.
            LinearLayout group = this;
            if (type.equals("radio")) {
                group = new RadioGroup(getContext());
                addView(group);
            }
            for (final Answer answer : question.getAnswers()) {
                // A button is created for every answer, but a type outside the three cases below
                // never adds it, so such a question shows only its text.
                final CompoundButton button = type.equals("radio") ? new RadioButton(getContext()) : new CheckBox(getContext());
                button.setText(answer.getText());
                switch (type) {
                    case "radio":
                        button.setOnCheckedChangeListener((v, checked) -> {
                            // Unchecking the previously chosen radio also fires this listener, so
                            // only the newly checked answer is reported.
                            if (checked) {
                                notifyChange(() -> this.listener.onCheckedChangedListenerRadio(quiz, question, answer));
                            }
                        });
                        group.addView(button);
                        break;
                    case "checkbox":
                        button.setOnCheckedChangeListener((v, checked) -> notifyChange(() -> this.listener.onCheckedChangedListenerCheck(quiz, question, answer, checked)));
                        addView(button);
                        break;
                    case "checkboxtextfield":
                        final EditText field = new EditText(getContext());
                        // One Runnable serves both the box and its field and reads their state
                        // when it runs, so either change reports the same pair; ticking the box
                        // after typing "abc" sends checked true with "abc".
                        Runnable change = () -> this.listener.onCheckedChangedListenerCheckTextFields(quiz, question, answer, button.isChecked(), field.getText().toString());
                        button.setOnCheckedChangeListener((v, checked) -> notifyChange(change));
                        field.addTextChangedListener(new Watcher(change));
                        addView(button);
                        addView(field);
                }
            }
        }
    }

    private void notifyChange(Runnable change) {
        if (listener != null) {
            change.run();
        }
    }

    /** Runs its change after each edit. */
    private class Watcher implements TextWatcher {
        private final Runnable change;

        Watcher(Runnable change) {
            this.change = change;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            notifyChange(change);
        }
    }
}
