package com.pridalor.nm.view.trainingprogram.models;

import java.util.List;

/**
 * Gson model of a media, or of a row of them in Medias.
 */
public class MediaModel {
    private List<MediaModel> Medias;
    private String MediaType;
    private Integer ComponentId;
    private String Thumbnail;
    private String Title;

    public List<MediaModel> getMedias() {
        return Medias;
    }

    public String getMediaType() {
        return MediaType;
    }

    public Integer getComponentId() {
        return ComponentId;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public String getTitle() {
        return Title;
    }
}
