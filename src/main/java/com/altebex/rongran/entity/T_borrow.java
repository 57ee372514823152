package com.altebex.rongran.entity;

/** One late-fee row of an order: date, late fee and whether it is a penalty day. */
public class T_borrow {
    /**
     * All fields are kept as text; nothing is parsed or checked here.
     */
    private String date;
    private String late;
    private String penalty;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }
}
