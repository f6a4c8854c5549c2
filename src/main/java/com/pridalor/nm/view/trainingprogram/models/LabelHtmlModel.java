package com.pridalor.nm.view.trainingprogram.models;

/**
 * Gson model of a training-program text in HTML.
 */
public class LabelHtmlModel extends LabelModel {
}
