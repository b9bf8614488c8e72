/*
 * Searches the chat history with one person. The screen is opened with start, which passes the
 * peer account as "uid" and an optional starting "query". Every change to the search box calls the
 * presenter's searchMessages with the current text and uid. showResults moves to the UI thread,
 * shows either the empty tip or the result header, and creates or refreshes a
 * MessageHistoryAdapter. Tapping a result opens ChatActivity at that message. The header shows the
 * person's avatar and display name from the NIM user getters.
 */
package com.ralreno.im.imui.search_person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;

import java.util.List;

public class SearchMessageHistoryByPerson extends BaseMvpActivity<SearchMessageHistoryContract.Presenter>
        implements SearchMessageHistoryContract.View, View.OnClickListener {
    private EditText searchText;
    private TextView emptyTip;
    private ImageView clearButton;
    private View cancelView;
    private RecyclerView listView;
    private MessageHistoryAdapter adapter;
    private TextView personTip;
    private TextView personNameView;
    private ImageView avatarView;
    private View tipView;

    /**
     * The peer account from the launching Intent. It is passed to every search and used to load
     * the header.
     */
    private String uid;
    /**
     * Optional starting text from the Intent. When present, it is placed in the search box once
     * the watcher is registered.
     */
    private String query;

    /**
     * Builds the adapter on the first result, including an empty one, and attaches the layout
     * manager only then. Later calls swap in the new list and keyword.
     */
    private void updateList(List results) {
        if (adapter == null) {
            adapter = new MessageHistoryAdapter(this, results);
            adapter.setKeyword(searchText.getText().toString());
            adapter.setOnItemClickListener(new MessageHistoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The adapter tags each bound row with its IMMessage. Any other tag is
                    // ignored.
                    if (view.getTag() instanceof IMMessage) {
                        ChatActivity.startChatWithMessage(SearchMessageHistoryByPerson.this, (IMMessage) view.getTag());
                    }
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchMessageHistoryByPerson.this, LinearLayoutManager.VERTICAL, false);
            listView.setLayoutManager(linearLayoutManager);
            listView.setAdapter(adapter);
        } else {
            adapter.update(results, searchText.getText().toString());
            // The adapter's update does not notify RecyclerView, so this call is what redraws the
            // list.
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        searchText = findViewById(R.id.search_text);
        emptyTip = findViewById(R.id.empty_tip);
        clearButton = findViewById(R.id.clear_text);
        cancelView = findViewById(R.id.cancel);
        listView = findViewById(R.id.list);
        personTip = findViewById(R.id.person_tip);
        personNameView = findViewById(R.id.search_person_name);
        avatarView = findViewById(R.id.head);
        tipView = findViewById(R.id.tip);

        clearButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides the empty tip. It comes back only when the next empty result
                // arrives.
                emptyTip.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String kw = searchText.getText().toString();
                // A search starts on every text change, including a change to empty. The presenter
                // answers an empty keyword with an empty list.
                presenter.searchMessages(kw, uid);
                if (StringUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // The watcher is registered first, so setting the starting query here immediately triggers
        // a search. setSelection then moves the cursor to the end of the text.
        if (!TextUtils.isEmpty(query)) {
            searchText.setText(query);
            searchText.setSelection(searchText.getText().length());
        }

        // Only the avatar is loaded here. A failed lookup leaves the view empty.
        NIMUserInfoGetter.getUserInfo(uid, new NIMUserInfoGetter.OnUserInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo userInfo) {
                GlideUtils.with(SearchMessageHistoryByPerson.this)
                        .load(userInfo.getAvatar())
                        .circleCrop().into(avatarView);
            }

            @Override
            public void onFailed() {

            }
        });
        NIMUserNameGetter.getShowName(uid, SessionTypeEnum.P2P, "", new NIMUserNameGetter.OnNameAwarded() {
            @Override
            public void onAwarded(String name) {
                // The header tip wraps the name in quotes followed by the "chat records" label.
                // The same name also fills personNameView.
                personTip.setText("“" + name + "“的聊天记录");
                personNameView.setText(name);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.clear_text) {
            clearButton.setVisibility(View.GONE);
            searchText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_message_by_person);
        // Both extras are read before initViews, which uses uid and query.
        uid = getIntent().getStringExtra("uid");
        query = getIntent().getStringExtra("query");
        initViews();
    }

    @Override
    public void showResults(final List results) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (results == null || results.size() == 0) {
                    emptyTip.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                } else {
                    emptyTip.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                }
                updateList(results);
            }
        });
    }

    @Override
    protected SearchMessageHistoryContract.Presenter createPresenter2() {
        // Each activity instance gets its own presenter built with this activity as the context.
        return new ISearchMessageHistoryByPersonPresenterImpl(this);
    }

    /**
     * The extra keys here must match the names onCreate reads back.
     */
    public static void start(Context context, String uid, String query) {
        Intent intent = new Intent(context, SearchMessageHistoryByPerson.class);
        intent.putExtra("uid", uid);
        intent.putExtra("query", query);
        context.startActivity(intent);
    }
}
