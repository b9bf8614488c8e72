/*
 * Shows each AreaInfoData by its area name in a TextItemAdapter row and sends taps and empty-list
 * notices to a ProvinceItemClickListener.
 */
package adapter;

import android.content.Context;

import com.ralreno.account.model.AreaInfoData;

import java.util.List;

/**
 * The provinces of the area picker (CustomAreaView), by name.
 */
public class ProvinceAdapter extends TextItemAdapter<AreaInfoData> {

    public interface ProvinceItemClickListener extends ItemClickListener {
    }

    public ProvinceAdapter(Context context, List<AreaInfoData> data) {
        super(context, data);
    }

    /**
     * Goes through the base setListener; a tap's position indexes getData().
     */
    public void setOnItemClickListener(ProvinceItemClickListener listener) {
        setListener(listener);
    }

    @Override
    protected String textOf(AreaInfoData item) {
        return item.getAreaName();
    }
}
