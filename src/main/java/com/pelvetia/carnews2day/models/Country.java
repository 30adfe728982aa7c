package com.pelvetia.carnews2day.models;

/**
 * A country that used-car ads are listed under.
 */
public class Country {
    String code, name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
