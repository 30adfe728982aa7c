package com.pelvetia.carnews2day.models;

import java.util.ArrayList;

/**
 * A car make or style; a make also holds its models, themselves CarFeatures.
 */
public class CarFeatures {
    String id, name;
    ArrayList<CarFeatures> modelCar = new ArrayList<>();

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

    public ArrayList<CarFeatures> getModelCar() {
        return modelCar;
    }
}
