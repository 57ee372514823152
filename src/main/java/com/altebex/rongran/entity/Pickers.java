package com.altebex.rongran.entity;

/** One entry of a PickerScrollView: the text shown and its id. */
public class Pickers {
    private String showContent;
    private String showId;

    /**
     * PickerScrollView draws showContent; showId travels with the entry to the select listener.
     */
    public Pickers(String showContent, String showId) {
        this.showContent = showContent;
        this.showId = showId;
    }

    public String getShowContent() {
        return showContent;
    }

    public String getShowId() {
        return showId;
    }
}
