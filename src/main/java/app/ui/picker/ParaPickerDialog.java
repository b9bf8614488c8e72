package app.ui.picker;

import android.app.Activity;
import android.view.View;

import com.ralreno.ecar.model.select.CarParaModel;

import java.util.List;

/**
 * Drop-down of parameter choices (sort order, company type); the caller's list holds every
 * choice, its "all" one included.
 */
public class ParaPickerDialog extends PickerPopup<CarParaModel> {

    public ParaPickerDialog(Activity activity, View anchorView, List<CarParaModel> items, OnPickListener<CarParaModel> listener) {
        super(activity, anchorView, items, listener);
    }

    @Override
    protected String label(CarParaModel item) {
        return item.getName();
    }
}
