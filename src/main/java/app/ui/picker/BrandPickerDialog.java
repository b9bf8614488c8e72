package app.ui.picker;

import android.app.Activity;
import android.view.View;

import com.ralreno.ecar.model.select.BrandModel;

import java.util.List;

/**
 * Drop-down of brands for a list's brand filter. Above the brands come "不限品牌" (id -10000,
 * which clears the filter) and "平行进口车" (id -100, parallel imports). type is the list's kind:
 * 1 cars for sale, 2 find-car requests.
 */
public class BrandPickerDialog extends PickerPopup<BrandModel> {

    private final int type;

    public BrandPickerDialog(Activity activity, int type, View anchorView, List<BrandModel> brands, OnPickListener<BrandModel> listener) {
        super(activity, anchorView, brands, listener);
        this.type = type;
    }

    @Override
    protected List<BrandModel> choices(List<BrandModel> given) {
        given.add(0, brand(-100, "平行进口车"));
        given.add(0, brand(-10000, "不限品牌"));
        return given;
    }

    @Override
    protected String label(BrandModel item) {
        String letter = item.getSortLetters();
        return letter == null || letter.isEmpty() ? item.getName() : letter + "  " + item.getName();
    }

    private static BrandModel brand(int id, String name) {
        BrandModel brand = new BrandModel();
        brand.setId(id);
        brand.setName(name);
        return brand;
    }
}
