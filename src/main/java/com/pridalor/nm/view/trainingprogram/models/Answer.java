package com.pridalor.nm.view.trainingprogram.models;

/**
 * Gson model of one answer of a quiz question.
 */
public class Answer {
    private String Text;

    public String getText() {
        return Text;
    }
}
