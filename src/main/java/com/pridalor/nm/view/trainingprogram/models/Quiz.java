package com.pridalor.nm.view.trainingprogram.models;

import java.util.List;

/**
 * Gson model of a quiz.
 */
public class Quiz {
    private List<Question> Questions;

    public List<Question> getQuestions() {
        return Questions;
    }
}
