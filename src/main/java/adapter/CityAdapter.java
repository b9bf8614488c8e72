package adapter;

import android.content.Context;

import com.ralreno.account.model.AreaInfoData;

import java.util.List;

/**
 * The cities of the chosen province in the area picker (CustomAreaView), by name.
 */
public class CityAdapter extends TextItemAdapter<AreaInfoData> {

    public interface CityItemClickListener extends ItemClickListener {
    }

    public CityAdapter(Context context, List<AreaInfoData> data) {
        super(context, data);
    }

    public void setOnItemClickListener(CityItemClickListener listener) {
        setListener(listener);
    }

    @Override
    protected String textOf(AreaInfoData item) {
        return item.getAreaName();
    }
}
