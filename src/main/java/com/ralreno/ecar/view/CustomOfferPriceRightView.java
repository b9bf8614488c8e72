/*
 * Panel that inflates custom_offer_price_right_view into itself and lists three day options in a
 * vertical RecyclerView through TextListAdapter. When an item is tapped, the panel hides itself
 * with GONE and then forwards the day reported by the adapter to the OnDaySelectListener set with
 * setOnMyClickListener. The panel never makes itself visible again, so showing it once more takes
 * a setVisibility call from outside.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.findcar.detail.TextListAdapter;

import java.util.ArrayList;

public class CustomOfferPriceRightView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextListAdapter adapter;
    private RelativeLayout rootLayout;

    /**
     * Callback for a chosen option; the int it receives is whatever TextListAdapter reports for
     * the tapped row.
     */
    public interface OnDaySelectListener {
        void onDaySelected(int day);
    }

    private OnDaySelectListener clickListener;

    public CustomOfferPriceRightView(Context context) {
        super(context);
        initView(context);
    }

    public CustomOfferPriceRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomOfferPriceRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomOfferPriceRightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Null is accepted; a tapped item then only hides the panel.
     */
    public void setOnMyClickListener(OnDaySelectListener listener) {
        clickListener = listener;
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.custom_offer_price_right_view, this);
        rootLayout = findViewById(R.id.id_rlayout_root);
        rootLayout.setOnClickListener(this);

        recyclerView = findViewById(R.id.id_recyclerview);

        // The three labels are fixed here, and the adapter receives them as a list of plain
        // Objects.
        ArrayList<Object> list = new ArrayList<>();
        list.add("1天");
        list.add("2天");
        list.add("3天");
        adapter = new TextListAdapter(context, list);

        recyclerView = findViewById(R.id.id_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置Adapter
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TextListAdapter.TextListItemClickListener() {
            @Override
            public void onItemClick(int day) {
                // The panel hides before the listener runs, so a listener that shows the panel
                // again is not undone by this line.
                CustomOfferPriceRightView.this.setVisibility(GONE);
                if (null != clickListener) {
                    clickListener.onDaySelected(day);
                }
            }
        });
    }

}
