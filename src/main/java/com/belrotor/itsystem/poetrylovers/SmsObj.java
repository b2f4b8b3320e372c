package com.belrotor.itsystem.poetrylovers;

/**
 * One poem: its p_id from the asset, which also keys its favourite row, and its text.
 */
public class SmsObj {

    int id;
    String text;

    public SmsObj(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
