/*
 * An entry with id, logo and name that owns a list of CarTypeModel items in series. Unlike
 * BrandModel and CarTypeModel, getName returns the raw name, so a null or "null" value reaches
 * callers unchanged.
 */
package com.ralreno.ecar.model.select;

import java.io.Serializable;
import java.util.List;

public class SeriesModel implements Serializable {
    private int id;
    private String logo;
    private String name;
    /**
     * Null until setSeries is called. Each item applies its own name cleanup through
     * CarTypeModel.getName.
     */
    private List<CarTypeModel> series;

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public List<CarTypeModel> getSeries() {
        return series;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeries(List<CarTypeModel> series) {
        this.series = series;
    }
}
