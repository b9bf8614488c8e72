/*
 * Wraps a single list of CarTypeModel entries. The list is null until setList is called, and the
 * getter returns that same list.
 */
package com.ralreno.ecar.model.select;

import java.io.Serializable;
import java.util.List;

public class CarTypeData implements Serializable {
    private List<CarTypeModel> list;

    public List<CarTypeModel> getList() {
        return list;
    }

    public void setList(List<CarTypeModel> list) {
        this.list = list;
    }
}
