/*
 * Holds one car listing as a plain data object made of thirty-six string attributes and three
 * gallery lists, each reached through a matching getter and setter. The accessors only read or
 * replace a field, so no value is parsed, checked or defaulted here; numbers, dates and flag-like
 * fields such as isfav, active and sold all arrive and leave as strings. No state is shared
 * between instances. A getter returns whatever the last setter stored, or the field's initial
 * value if no setter ran.
 */
package com.pelvetia.carnews2day.models;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Car {
    /**
     * Every attribute is a package-private String, so code in the same package can bypass the
     * accessors. All of them start as null until a setter runs, so any getter on a freshly built
     * Car can return null.
     */
    String id, country, model, custom_model, make, custom_make, model_more_details, style,
            plate_number, description, country_of_origin, year, doors_no,
            price, kilometer, gearbox_type, engine_capacity, code,
            fuel_type, image, power_steering, electric_windows, conditioning, datetime,
            center_lock, alarm, airbags, cruise_control, cassette, more_details,
            ABS, EBD, isfav, sunroof, active, sold;
    /**
     * The gallery lists start empty rather than null, so a new Car can be iterated or appended to
     * without a setter call. A setter given null removes that guarantee.
     */
    ArrayList<String> CarGallery = new ArrayList<>();
    /**
     * This list is kept apart from CarGallery, and nothing in this class ties their sizes or
     * orders together. Any pairing by index is up to the code that fills them.
     */
    ArrayList<String> CarGalleryId = new ArrayList<>();
    /**
     * The Car holds strong references to these in-memory images, so every Bitmap added here stays
     * reachable for as long as the Car does.
     */
    ArrayList<Bitmap> CarGalleryBitmap = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this Car's
     * gallery directly.
     */
    public ArrayList<String> getCarGallery() {
        return CarGallery;
    }

    /**
     * Stores the caller's list reference itself and drops the old list, so later changes the
     * caller makes to that list show up in this Car.
     */
    public void setCarGallery(ArrayList<String> carGallery) {
        CarGallery = carGallery;
    }

    public ArrayList<String> getCarGalleryId() {
        return CarGalleryId;
    }

    public void setCarGalleryId(ArrayList<String> carGalleryId) {
        CarGalleryId = carGalleryId;
    }

    public ArrayList<Bitmap> getCarGalleryBitmap() {
        return CarGalleryBitmap;
    }

    public void setCarGalleryBitmap(ArrayList<Bitmap> carGalleryBitmap) {
        CarGalleryBitmap = carGalleryBitmap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The date and time is a raw string; no format is enforced or parsed here.
     */
    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCustom_model() {
        return custom_model;
    }

    public void setCustom_model(String custom_model) {
        this.custom_model = custom_model;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getCustom_make() {
        return custom_make;
    }

    public void setCustom_make(String custom_make) {
        this.custom_make = custom_make;
    }

    public String getModel_more_details() {
        return model_more_details;
    }

    public void setModel_more_details(String model_more_details) {
        this.model_more_details = model_more_details;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry_of_origin() {
        return country_of_origin;
    }

    public void setCountry_of_origin(String country_of_origin) {
        this.country_of_origin = country_of_origin;
    }

    /**
     * Year, like price and kilometer below, is kept as text, so any arithmetic or ordering needs a
     * parse at the call site. Sorted as strings, "10000" comes before "9000".
     */
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDoors_no() {
        return doors_no;
    }

    public void setDoors_no(String doors_no) {
        this.doors_no = doors_no;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getKilometer() {
        return kilometer;
    }

    public void setKilometer(String kilometer) {
        this.kilometer = kilometer;
    }

    public String getGearbox_type() {
        return gearbox_type;
    }

    public void setGearbox_type(String gearbox_type) {
        this.gearbox_type = gearbox_type;
    }

    public String getEngine_capacity() {
        return engine_capacity;
    }

    public void setEngine_capacity(String engine_capacity) {
        this.engine_capacity = engine_capacity;
    }

    public String getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPower_steering() {
        return power_steering;
    }

    public void setPower_steering(String power_steering) {
        this.power_steering = power_steering;
    }

    public String getElectric_windows() {
        return electric_windows;
    }

    public void setElectric_windows(String electric_windows) {
        this.electric_windows = electric_windows;
    }

    public String getConditioning() {
        return conditioning;
    }

    public void setConditioning(String conditioning) {
        this.conditioning = conditioning;
    }

    public String getCenter_lock() {
        return center_lock;
    }

    public void setCenter_lock(String center_lock) {
        this.center_lock = center_lock;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getAirbags() {
        return airbags;
    }

    public void setAirbags(String airbags) {
        this.airbags = airbags;
    }

    public String getCruise_control() {
        return cruise_control;
    }

    public void setCruise_control(String cruise_control) {
        this.cruise_control = cruise_control;
    }

    public String getCassette() {
        return cassette;
    }

    public void setCassette(String cassette) {
        this.cassette = cassette;
    }

    public String getMore_details() {
        return more_details;
    }

    public void setMore_details(String more_details) {
        this.more_details = more_details;
    }

    public String getABS() {
        return ABS;
    }

    public void setABS(String ABS) {
        this.ABS = ABS;
    }

    public String getEBD() {
        return EBD;
    }

    public void setEBD(String EBD) {
        this.EBD = EBD;
    }

    /**
     * isfav, sunroof, active and sold are stored verbatim as strings. Testing them means comparing
     * text against whatever encoding the data arrived in, not reading a boolean.
     */
    public String getIsfav() {
        return isfav;
    }

    public void setIsfav(String isfav) {
        this.isfav = isfav;
    }

    public String getSunroof() {
        return sunroof;
    }

    public void setSunroof(String sunroof) {
        this.sunroof = sunroof;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }
}
