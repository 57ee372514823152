package com.altebex.rongran.entity;

/** One renewal length (days, as text) in the renewal popup. */
public class List_grid {
    /**
     * The renewal length in days, kept as text and not parsed here.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
