/*
 * A complaint panel that inflates its layout and fills a vertical RecyclerView with two fixed
 * complaint reasons through ComplaintAdapter. It hides itself when the close icon is tapped. All
 * taps go through the single onClick method, which notifies an optional ComplaintListener after
 * hiding the view.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.sellcar.detail.ComplaintAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomComplaintView extends RelativeLayout implements View.OnClickListener {


    private RecyclerView recyclerView;
    private ComplaintAdapter adapter;
    private RelativeLayout rootLayout;
    private ImageView closeButton;
    /**
     * Stays null until setOnMyClickListener is called, and onClick skips the callback while it is
     * null.
     */
    private ComplaintListener listener;
    public interface ComplaintListener {
        public void onClose();
        public void onCancel();
    }

    public CustomComplaintView(Context context) {
        super(context);
        initView(context);
    }

    public CustomComplaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomComplaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomComplaintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_complaint_view, this);
        rootLayout = findViewById(R.id.id_rlayout_root);
        closeButton = findViewById(R.id.id_iv_close);
        recyclerView = findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The reasons are fixed here, so changing this list changes what every instance shows, and
        // in this order.
        ArrayList<String> lists = new ArrayList<>();
        lists.add("车源虚假或不存在");
        lists.add("车源价格虚假");
        adapter = new ComplaintAdapter(context, lists);
        recyclerView.setAdapter(adapter);

        // Registering a listener makes the root clickable, so taps on it are taken here. onClick
        // has no branch for its id, however, and does nothing with them.
        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_close:
                // The view is set to GONE before onClose runs, so the listener already sees it
                // hidden; nothing in this class makes it visible again.
                this.setVisibility(View.GONE);
                if (this.listener!=null) {
                    this.listener.onClose();
                }
        }
    }

    public void setOnMyClickListener(ComplaintListener listener) {
        this.listener = listener;
    }
}
