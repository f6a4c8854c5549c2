package com.pridalor.nm.view.trainingprogram.models.progressbar;

/**
 * Gson model of the page progress bar; the current page (from 0) is set by the caller.
 */
public class ProgressBarModel {
    private int Pages;
    private int CurrentPage;

    public int getPages() {
        return Pages;
    }

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }
}
