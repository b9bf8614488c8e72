/*
 * Wraps a single list of SeriesModel entries. The list is null until setList is called, and the
 * getter returns that same list.
 */
package com.ralreno.ecar.model.select;

import java.io.Serializable;
import java.util.List;

public class SeriesData implements Serializable {
    private List<SeriesModel> list;

    public List<SeriesModel> getList() {
        return list;
    }

    public void setList(List<SeriesModel> list) {
        this.list = list;
    }
}
