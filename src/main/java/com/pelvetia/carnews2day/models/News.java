/*
 * Plain holder of one news item's five text fields, set one at a time through setters and read
 * back through getters. Nothing here parses or checks the values, so each field stays null until
 * it is set.
 */
package com.pelvetia.carnews2day.models;

/**
 * One news item as the news lists and the details screen show it.
 */
public class News {
    /**
     * date and image are kept as plain strings; no date parsing or image loading happens here.
     */
    String title, short_desc, content, date, image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
