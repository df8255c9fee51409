/*
 * Pairs a fixed display title with the value string the server returned for it; both fields start
 * null and hold exactly what their setters were given.
 */
package com.example.scan;

/**
 * A row of the oil-bonus statistics: a fixed title and the value the server answered.
 */
public class OilBonusItem {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
