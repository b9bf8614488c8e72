/*
 * Searches for people. A query runs only when the keyboard's search action fires, the network is
 * available and the box is not empty. The presenter's searchKeyword then does the HTTP lookup.
 * When showUsers receives a non-empty list, the activity asks the presenter for position 0, and
 * that user's home page opens through showResult and PersonHomeNavigator. An empty list shows the
 * empty tip. The keyboard is brought up on each resume after a short delay.
 */
package com.ralreno.im.imui.search_person;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.marshalchen.ultimaterecyclerview.layoutmanagers.CustomLinearLayoutManager;
import com.ralreno.im.R;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.ui.view.PersonHomeNavigator;
import com.ralreno.im.utils.CommonUtils;

import java.util.List;

public class SearchPersonActivity extends BaseMvpActivity<SearchPersonContract.Presenter>
        implements SearchPersonContract.View2, View.OnClickListener {
    private EditText searchText;
    private TextView emptyTip;
    private ImageView clearButton;
    private View cancelView;
    private RecyclerView listView;
    private PersonListAdapter adapter;

    /**
     * Creates the PersonListAdapter on the first call and attaches the layout manager then. Later
     * calls swap in the data and notify.
     */
    private void updateList(List<IMUserBean> results) {
        if (adapter == null) {
            adapter = new PersonListAdapter(this, results);
            adapter.setKeyword(searchText.getText().toString());
            adapter.setOnItemClickListener(new PersonListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap passes the row position to the presenter, which maps it to a user id
                    // and calls showResult.
                    presenter.setSearchType(position);
                }
            });
            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this, CustomLinearLayoutManager.VERTICAL, false);
            listView.setLayoutManager(manager);
            listView.setAdapter(adapter);
        } else {
            adapter.update(results, searchText.getText().toString());
            adapter.notifyDataSetChanged();
        }
    }

    private void showKeyboard() {
        // The keyboard toggle is posted with a 100 ms delay instead of running directly inside
        // onResume. SHOW_FORCED asks for the keyboard whatever its current state.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 100L);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.clear_text) {
            clearButton.setVisibility(View.GONE);
            // Here clearing only empties the box. The watcher on this screen does not search, so
            // no request follows.
            searchText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_person);
        deprecatedNoOp();
        searchText = findViewById(R.id.search_text);
        emptyTip = findViewById(R.id.empty_tip);
        clearButton = findViewById(R.id.clear_text);
        cancelView = findViewById(R.id.cancel);
        listView = findViewById(R.id.list);

        clearButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is always consumed, even when no request starts. Other actions
                // return false so they keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Without a network, only an error message is shown and the presenter is not
                    // called.
                    if (!CommonUtils.isNetworkAvailable(SearchPersonActivity.this)) {
                        showMessage(getString(R.string.network_error2));
                    } else {
                        String kw = searchText.getText().toString();
                        // An empty box does not start a search.
                        if (!StringUtils.isEmpty(kw)) {
                            presenter.searchKeyword(kw);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides the empty tip until the next empty result shows it again.
                emptyTip.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested before the delayed keyboard toggle, so the keyboard opens for the
        // search box.
        searchText.requestFocus();
        showKeyboard();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showResult(final Bundle bundle) {
        // Only a Bundle that carries "userId" leads to navigation. The navigation runs on the UI
        // thread.
        if (bundle != null && bundle.containsKey("userId")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PersonHomeNavigator.openPersonHome(SearchPersonActivity.this, bundle.getString("userId"));
                }
            });

        }
    }

    @Override
    public void showUsers(final List<IMUserBean> users) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (users == null || users.size() == 0) {
                    emptyTip.setVisibility(View.VISIBLE);
                } else {
                    presenter.setSearchType(0);
                }
            }
        });
    }

    @Override
    protected SearchPersonContract.Presenter createPresenter2() {
        // Each activity instance gets its own presenter built with this activity as the context.
        return new ISearchPersonPresenterImpl(this);
    }
}
