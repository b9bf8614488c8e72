package app.ui.area;

import android.app.Activity;
import android.view.View;

import app.ui.picker.PickerPopup;

import com.ralreno.ecar.model.select.AreaInfo;

import java.util.List;

/**
 * Drop-down of areas (provinces) for a list's area filter, with "全部" (an empty area id, which
 * clears the filter) first.
 */
public class AreaPickerDialog extends PickerPopup<AreaInfo> {

    public AreaPickerDialog(Activity activity, View anchorView, List<AreaInfo> areas, OnPickListener<AreaInfo> listener) {
        super(activity, anchorView, areas, listener);
    }

    @Override
    protected List<AreaInfo> choices(List<AreaInfo> given) {
        AreaInfo all = new AreaInfo();
        all.setAreaId("");
        all.setAreaName("全部");
        given.add(0, all);
        return given;
    }

    @Override
    protected String label(AreaInfo item) {
        return item.getTotal() > 0 ? item.getAreaName() + " (" + item.getTotal() + ")" : item.getAreaName();
    }
}
