package com.velrilio.model;

/** A line of text shown by item_text (MyTextBinding). */
public class MyText {
    private final String text;

    public MyText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
