package com.ralreno.ecar.module;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.route.RoutePaths;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralreno.ecar.R;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.ecar.app.EventNames;
import com.ralreno.ecar.module.home.HomeFragment;
import com.ralreno.ecar.module.home.HomeTabFragment;
import com.ralreno.ecar.module.info.InfoFragment;
import com.ralreno.ecar.module.message.ConversationFragment;
import com.ralreno.ecar.module.publish.PublishRouterPage;

import event.TextHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: bottom tabs switching the home feed, the sell/find lists and the personal centre,
 * plus the publish button. Only the current tab's fragment is resumed, so each tab's
 * onResume/onPause posts its status-bar event (EventNames.STATUS_BAR_*) when it is switched to or
 * away from, and this activity applies it.
 */
@Route(path = RoutePaths.MAIN_ACTIVITY_PATH)
public class MainActivity extends BaseMvpActivity<MainPresenter> implements RadioGroup.OnCheckedChangeListener {

    private static final String KEY_CURRENT_TAB = "main_current_tab";

    /**
     * Tab buttons, in bar order; index i is shown by the fragment createTabFragment(i) makes.
     * The IM conversation and contacts lists join here as further tabs.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_car, R.id.main_tab_message, R.id.main_tab_mine};

    private RadioGroup tabGroup;
    private int currentTab = -1;

    @Override
    protected MainPresenter createPresenter2() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied by the base class's initStatusBar and again on STATUS_BAR_DEFAULT.
        setStatusBarStyle(true, R.color.main_status_bar_light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabGroup = findViewById(R.id.main_tabs);
        findViewById(R.id.main_publish).setOnClickListener(v -> PublishRouterPage.start(MainActivity.this));

        int tab = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_CURRENT_TAB, 0);
        tabGroup.setOnCheckedChangeListener(this);
        if (tabGroup.getCheckedRadioButtonId() == TAB_IDS[tab]) {
            showTab(tab);
        } else {
            tabGroup.check(TAB_IDS[tab]);
        }
        // this screen is the IM notifications' entrance (ImChatManager.initImSdk): open what was tapped
        ImChatManager.handleNotificationIntent(this, getIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, Math.max(currentTab, 0));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new HomeTabFragment();
            case 2:
                return new ConversationFragment();
            default:
                return new InfoFragment();
        }
    }

    /**
     * Shows tab index, adding its fragment on first use (or finding the one restored by the
     * fragment manager); the other tabs are hidden and held at STARTED.
     */
    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(tabTag(i));
            if (i == index) {
                if (fragment == null) {
                    fragment = createTabFragment(i);
                    transaction.add(R.id.main_container, fragment, tabTag(i));
                } else {
                    transaction.show(fragment);
                }
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else if (fragment != null) {
                transaction.hide(fragment);
                transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
        }
        transaction.commitNow();
        currentTab = index;
    }

    private static String tabTag(int index) {
        return "main_tab_" + index;
    }

    /**
     * Status-bar requests from the tabs (and from screens opened over this one).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusBarEvent(TextHolder event) {
        if (event == null || event.getText() == null) {
            return;
        }
        switch (event.getText()) {
            case EventNames.STATUS_BAR_LIGHT:
                setLightStatusBar(R.color.main_status_bar_light);
                break;
            case EventNames.STATUS_BAR_DARK:
                setDarkStatusBar(R.color.main_status_bar_dark);
                break;
            case EventNames.STATUS_BAR_TRANSPARENT:
                setDarkStatusBar(R.color.transparent);
                break;
            case EventNames.STATUS_BAR_DEFAULT:
                initStatusBar();
                break;
        }
    }
}
