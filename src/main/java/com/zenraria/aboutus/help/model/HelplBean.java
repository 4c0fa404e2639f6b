package com.zenraria.aboutus.help.model;

/**
 * One help article in the list: its id and title.
 */
public class HelplBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
