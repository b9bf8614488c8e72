/*
 * Shows the device contacts with invite and follow buttons and a search box, driven by the local
 * contact invite presenter. onCreate wires up the views and starts loadContacts, and every text
 * change calls filter. Results come back through showContacts, which moves to the UI thread before
 * touching the adapter. The adapter is created on the first result and given new lists after that.
 * A button tap becomes an adapter position, which the presenter looks up in its filtered list.
 */
package com.ralreno.im.imui.local_contact_invite;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.im.R;
import com.ralreno.im.model.LocalContactDataBean;
import com.ralreno.im.ui.view.TouchableRecyclerView;

import java.util.List;

public class IMLocalContactInviteActivity extends BaseMvpActivity<LocalContactInviteContract.LocalContactInvitePresenter>
        implements LocalContactInviteContract.LocalContactInviteView, View.OnClickListener {
    private TouchableRecyclerView recyclerView;
    private EditText searchBar;
    private LocalContactAdapter contactAdapter;

    /**
     * The first call builds the adapter, the layout manager and the click listener once. Later
     * calls only swap the list, so the listener set here stays in place.
     */
    private void updateAdapter(List<LocalContactDataBean.InviteContactInfo> data) {
        if (contactAdapter == null) {
            contactAdapter = new LocalContactAdapter(this, data);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(contactAdapter);

            contactAdapter.setOnItemClickListener(new LocalContactAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The row view is a direct child of the list, so this yields its adapter
                    // position. That is the same index the presenter uses in filteredList.
                    int position = recyclerView.getChildAdapterPosition(view);
                    presenter.toggleFollow(position);
                }
            });
        } else {
            contactAdapter.updateContacts(data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_img_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_personlist);

        initViews();
        hideActionBarTitle();
        presenter.loadContacts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current rows 200 ms after each resume without asking the server again.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新列表
                refreshContacts();
            }
        }, 200L);
    }

    /** Redraws the list with the follow states as they are now. */
    private void refreshContacts() {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    public void initViews() {
        // The left image closes the screen through onClick.
        findViewById(R.id.id_img_left).setOnClickListener(this);
        findViewById(R.id.face2face).setVisibility(View.GONE);
        this.searchBar = findViewById(R.id.search_bar);
        ((TextView) findViewById(R.id.id_tv_maintitle)).setText("通讯录好友");

        findViewById(R.id.contact_zsidebar).setVisibility(View.GONE);
        this.recyclerView = findViewById(R.id.contact_list);

        // 搜索逻辑 用于处理文本框变化
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //关键字搜索
                presenter.filter(s.toString());
            }
        });
    }

    @Override
    protected LocalContactInviteContract.LocalContactInvitePresenter createPresenter2() {
        return new ILocalContactInvitePresenterImpl(this);
    }

    @Override
    public void showContacts(final LocalContactDataBean data) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list from the bean is turned into an empty one by the adapter.
                updateAdapter(data.getData());
            }
        });
    }
}
