/*
 * Shows the entry screen for certification. It sets up the toolbar without an up arrow and adds a
 * skip menu item that only closes the screen. It sets a per-user preference flag, and its go_auth
 * button opens AuthCompanyActivity with no prior data, then closes this screen.
 */
package com.ralreno.ecar.module.mine.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MenuItemListener;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.PreferenceUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;

public class AuthActivity extends BaseMvpActivity implements View.OnClickListener {
    private RelativeLayout rlTop;
    private RelativeLayout rlBottom;
    private TextView titleView;
    private TextView secondView;
    private TextView thirdView;
    private int pendingCode = -100;
    private boolean backEnabled = true;
    private boolean refreshStatus = true;
    private TextView goAuthButton;

    private void initViews() {
        goAuthButton = (TextView) findViewById(R.id.go_auth);
        goAuthButton.setOnClickListener(this);
    }

    public static void start(Activity act) {
        Intent intent = new Intent(act, AuthActivity.class);
        act.startActivity(intent);
    }

    private void setupToolbar() {
        ToolbarUtils.setupDefaultToolbar(this, "认证");
        // Hides the toolbar's up arrow, so the skip menu item is the on-screen way out.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Both flags default to true when the launcher put no such extra, and start() never puts
        // them.
        backEnabled = getIntent().getBooleanExtra("back_enable", true);
        refreshStatus = getIntent().getBooleanExtra("refreshStatus", true);
        setMenuItems(R.menu.menu_auth_skip, R.id.menu_skip);
        setMenuItemListener(new MenuItemListener() {
            @Override
            public void onItemSelected(int menuId) {
                // Skip finishes this activity without opening the company form.
                finish();
            }
        });

            setupToolbar();

        // The key is the fixed prefix plus the current user id, so each account on the device gets
        // its own flag. It is written every time this screen is created.
        PreferenceUtils.putBoolean(this, "auth_commit_tip_show_tag" + UserManager.getInstance().getUserBean().getUserId(), true);

        // Runs after setContentView, since it looks up go_auth in that layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_auth:
                // A null AuthInfo makes the company form start empty. Finishing here keeps this
                // screen off the back stack, so going back from the form does not return to it.
                AuthCompanyActivity.start(this, null);
                this.finish();
                break;
        }
    }
}
