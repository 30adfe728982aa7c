package com.pelvetia.carnews2day.models;

/**
 * A news category: fg_image is its icon ("image" in the server's answer), bg_image the header picture.
 */
public class NewsCategory {
    String id, name, fg_image, bg_image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFg_image() {
        return fg_image;
    }

    public void setFg_image(String fg_image) {
        this.fg_image = fg_image;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }
}
