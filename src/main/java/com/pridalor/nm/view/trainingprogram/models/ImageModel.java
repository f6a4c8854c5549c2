package com.pridalor.nm.view.trainingprogram.models;

/**
 * Gson model of a training-program image.
 */
public class ImageModel {
    private String Image;

    public String getImage() {
        return Image;
    }
}
