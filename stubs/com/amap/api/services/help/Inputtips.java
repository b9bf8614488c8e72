// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: no map
// renderer, location device or place server here; only the members this project calls.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

/** Typeahead tips. There is no place server: every request is answered with no tips. */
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
            if (listener != null) listener.onGetInputtips(new ArrayList<>(), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
