// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: the
// place server is answered by Places over a small places file; only the members this project calls.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Typeahead tips: the stand-in's places (Places) that hold the words typed, in the query's city
 * when one is given; nothing for no words. Answered on the main thread.
 */
public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(() -> {
            List<Tip> tips = new ArrayList<>();
            if (!query.getKeyword().trim().isEmpty()) {
                for (PoiItem item : Places.search(query.getKeyword(), query.getCity(), null, 0)) {
                    tips.add(new Tip(item.getPoiId(), item.getLatLonPoint(), item.getTitle(), item.getAdName(), item.getSnippet()));
                }
            }
            if (listener != null) listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
