/*
 * Runs a live search over contacts, chat records and two kinds of car results as the user types.
 * Each text change clears every section list and asks the presenter for fresh chat records and car
 * results. The presenter's answers arrive through the view callbacks, which fill their section
 * list and call mergeResults. mergeResults rebuilds results in place from the sections in a fixed
 * order with heading rows, and the adapter was built over that same list object. An empty query
 * shows the tip layout instead of results.
 */
package com.ralreno.im.imui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索
 */
public class SearchAllActivity extends BaseMvpActivity<SearchContract.SearchPresenter> implements SearchContract.SearchView, View.OnClickListener {
    /* 无逻辑显示控件 */
    private View searchTipLayout;
    private View cancelButton;
    private TextView emptyTipView;

    private ImageView searchIcon;
    private TextView personTipView;
    private View tipView;
    private TextView searchPersonName;
    /* 输入框 */
    private EditText searchInput;
    private ImageView clearButton;
    /* 展示结果的列表 */
    private RecyclerView resultList;
    /* 搜索关键字 */
    private String keyword;

    /* 适配器 */
    private SearchAdapter adapter;

    /* 数据 */
    private volatile List<SearchBean> results;//总结果
    private volatile List<SearchBean> contacts;//联系人列表
    private volatile List<SearchBean> chatRecords;//聊天记录列表
    private volatile List<SearchBean> chatCarSourceResults;//聊天车源列表
    private volatile List<SearchBean> chatCarSeekResults;//聊天寻车列表

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, SearchAllActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_message_by_person);
        initViews();
        initData();
    }

    @Override
    protected SearchContract.SearchPresenter createPresenter2() {
        return new SearchPresenter();
    }

    private void initViews() {
        searchTipLayout = this.findViewById(R.id.search_tip_layout);
        searchInput = (EditText) this.findViewById(R.id.search_text);
        emptyTipView = (TextView) this.findViewById(R.id.empty_tip);
        clearButton = (ImageView) this.findViewById(R.id.clear_text);
        cancelButton = this.findViewById(R.id.cancel);
        resultList = (RecyclerView) this.findViewById(R.id.list);
        personTipView = (TextView) this.findViewById(R.id.person_tip);
        searchPersonName = (TextView) this.findViewById(R.id.search_person_name);
        tipView = this.findViewById(R.id.tip);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchTipLayout.setVisibility(View.VISIBLE);
        // The watcher uses the lists created in initData, so initData must finish before any text
        // change arrives.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the no-results tip as soon as an edit begins, before new results come in.
                emptyTipView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final String keyword = searchInput.getText().toString();
                SearchAllActivity.this.keyword = keyword;
                // Every section list is cleared first, so a new query starts from empty sections.
                results.clear();
                contacts.clear();
                chatCarSeekResults.clear();
                chatCarSourceResults.clear();
                chatRecords.clear();
                // An empty query refreshes the adapter with the cleared list directly, bypassing
                // updateList, so the empty tip stays hidden and the search tips show instead.
                if (StringUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.GONE);
                    searchTipLayout.setVisibility(View.VISIBLE);
                    adapter.updateResults(results, keyword);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchTipLayout.setVisibility(View.GONE);
                    // Two requests run per edit, and each answer merges on its own, so the list
                    // can refresh twice.
                    presenter.searchChatRecords(keyword);
                    presenter.searchCars(keyword);
                }
            }
        });
    }

    private void initData() {
        results = new ArrayList<>();
        contacts = new ArrayList<>();
        chatCarSourceResults = new ArrayList<>();
        chatCarSeekResults = new ArrayList<>();
        chatRecords = new ArrayList<>();

        adapter = new SearchAdapter(this, results);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);
    }

    @Override
    public void showContacts(List<SearchBean> result) {
        // Inserts the heading into the caller's list at index 0 before copying, so the given list
        // is changed too; an empty list adds nothing and gets no heading.
        if (result.size() != 0) {
            SearchBean bean = new SearchBean();
            bean.setModuleTitle("联系人");
            bean.setSearchItemType(6);
            result.add(0, bean);
        }
        contacts.addAll(result);
        mergeResults();
    }

    @Override
    public void showChatRecords(List<SearchBean> carSourceChatRecords, List<SearchBean> carSeekChatRecords, List<SearchBean> resultsChatCarSource, List<SearchBean> resultsChatCarSeek) {
        // One heading covers both record lists and goes into the first list. For example, with no
        // car source records and two car seek records, the heading is the only item of the first
        // list and comes just ahead of the two seek records.
        if (carSourceChatRecords.size() != 0 || carSeekChatRecords.size() > 0) {
            SearchBean bean = new SearchBean();
            bean.setModuleTitle("聊天记录");
            bean.setSearchItemType(6);
            carSourceChatRecords.add(0, bean);
        }
        chatRecords.addAll(carSourceChatRecords);
        if (carSeekChatRecords.size() > 0) {
            chatRecords.addAll(carSeekChatRecords);
        }
        mergeResults();
    }

    @Override
    public void showCarResults(List<SearchBean> resultsChatCarSource, List<SearchBean> resultsChatCarSeek, boolean isReplace) {
        //清空上一次的车源与寻车结果后再合并

        this.chatCarSeekResults.clear();
        this.chatCarSourceResults.clear();
        // Unlike the other sections, car results replace the previous ones instead of adding to
        // them.
        this.chatCarSeekResults.addAll(resultsChatCarSeek);
        this.chatCarSourceResults.addAll(resultsChatCarSource);

        mergeResults();

    }

    /**
     * The order is contacts, chat records, car source, car seek. Contacts and chat records carry
     * their headings already, and the car headings are added here only when their section has
     * items. With one car source item and no seek items, results holds the contacts and records,
     * then a heading and that one item.
     */
    private void mergeResults() {
        results.clear();
        results.addAll(contacts);
        results.addAll(chatRecords);
        if (chatCarSourceResults.size() > 0) {
            SearchBean bean = new SearchBean();
            bean.setModuleTitle("聊天车源");
            bean.setSearchItemType(6);
            results.add(bean);
        }
        results.addAll(chatCarSourceResults);
        if (chatCarSeekResults.size() > 0) {
            SearchBean bean = new SearchBean();
            bean.setModuleTitle("聊天寻车");
            bean.setSearchItemType(6);
            results.add(bean);
        }
        results.addAll(chatCarSeekResults);
        updateList(results, keyword);
    }

    private void updateList(List<SearchBean> results, String keyword) {
        adapter.updateResults(results, keyword);

        // The empty tip depends on the merged size, headings included.
        if (results.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.clear_text) {
            // Setting empty text fires the watcher, which clears the sections and shows the tips.
            clearButton.setVisibility(View.GONE);
            searchInput.setText("");
        }
    }
}
