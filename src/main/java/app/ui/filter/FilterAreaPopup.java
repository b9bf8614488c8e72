/*
 * Shows a full-width dropdown below an anchor view that lists colour options in a RecyclerView,
 * and passes item taps to the caller's listener through the adapter. The constructor builds all
 * the content at once, so show only swaps the list and positions the window. It can also change
 * the alpha of the host activity's window.
 */
package app.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.OutColorBean;
import com.ralreno.ecar.view.XTRecycView;

import java.util.List;

public class FilterAreaPopup extends PopupWindow {
    private Activity activity;
    private View anchorView;

    private XTRecycView recyclerView;

    private OutColorAdapter adapter;
    private List<OutColorBean> colors;
    private OutColorAdapter.OnItemClickListener listener;
    boolean animated;

    public FilterAreaPopup(Activity activity, View anchorView, List<OutColorBean> list, OutColorAdapter.OnItemClickListener listener) {
        this(activity, anchorView, false, list, listener);
    }

    public FilterAreaPopup(Activity activity, View anchorView, boolean animated, List<OutColorBean> list, OutColorAdapter.OnItemClickListener listener) {
        super(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.anchorView = anchorView;
        this.colors = list;
        this.listener = listener;
        this.animated = animated;
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.popwindow_filter_area, null);
        setBackgroundDrawable(null);
        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        bindViews(root);
        setupAdapter();
    }

    private void bindViews(View root) {
        recyclerView = root.findViewById(R.id.list_filter_area);
    }

    private void setupAdapter() {
        adapter = new OutColorAdapter(colors);
        recyclerView.setAdapter(adapter);
        recyclerView.setNoMore(true);
        recyclerView.disableLoadMore();
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Works only after construction has created the adapter. A null list shows an empty popup,
     * because the adapter substitutes an empty list.
     */
    public void show(List<OutColorBean> list) {
        // Restores full opacity in case a caller dimmed the activity window earlier.
        setWindowAlpha(1f);
        adapter.setItems(list);
        // The vertical offset is the anchor's top within its parent; an anchor at top 40px puts
        // the popup 40px further below it.
        showAsDropDown(anchorView, 0, anchorView.getTop());
    }

    /**
     * Changes the alpha of the whole activity window, not just the popup; 1 is fully opaque.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        localLayoutParams.alpha = f;
        activity.getWindow().setAttributes(localLayoutParams);
    }


}
