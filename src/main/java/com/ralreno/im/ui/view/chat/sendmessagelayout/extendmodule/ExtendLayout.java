/*
 * Container for the extension panel; it shows nothing until populate inflates a four-column
 * RecyclerView grid and fills it with the given items.
 */
package com.ralreno.im.ui.view.chat.sendmessagelayout.extendmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.im.R;

import java.util.List;

public class ExtendLayout extends LinearLayout {

    public ExtendLayout(Context context) {
        super(context);
    }

    public ExtendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void populate(List<ExtendItem> extendItems) {
        inflate(getContext(), R.layout.layout_chat_extend, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Four columns: 6 items lay out as a row of 4 and a row of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ExtendAdapter adapter = new ExtendAdapter();
        adapter.setItems(extendItems);
        recyclerView.setAdapter(adapter);
        // The adapter is new and its items were set before attaching; notifyDataSetChanged forces
        // a full bind of the list.
        adapter.notifyDataSetChanged();
    }
}
