package com.pridalor.nm.view.trainingprogram.models;

import java.util.List;

/**
 * Gson model of a quiz question; Type is radio, checkbox, checkboxtextfield or textfield.
 */
public class Question {
    private int Id;
    private String Text;
    private String Type;
    private List<Answer> Answers;

    public int getId() {
        return Id;
    }

    public String getText() {
        return Text;
    }

    public String getType() {
        return Type;
    }

    public List<Answer> getAnswers() {
        return Answers;
    }
}
