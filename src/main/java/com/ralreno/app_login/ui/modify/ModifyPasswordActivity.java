/*
 * Screen for changing the account password. onCreate inflates the layout and picks a view
 * presenter depending on whether EcarServiceLoader supplies a service. It then creates a
 * ModifyPasswordWorker, which carries out the request, and onDestroy detaches both.
 */
package com.ralreno.app_login.ui.modify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.base.BaseActivity;

import com.ralreno.app_login.R;
import com.ralreno.app_login.ui.ViewPresenter;

import app.route.EcarServiceLoader;

public class ModifyPasswordActivity extends BaseActivity {

    public static void start(Context from) {
        from.startActivity(new Intent(from, ModifyPasswordActivity.class));
    }

    ModifyPasswordWorker worker;
    ViewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify_password);
        // With a service present, the titled presenter is used because it reads title colours and
        // the back icon from that service's login config; without one, the plain presenter runs.
        if (EcarServiceLoader.getEcarService() != null) {
            presenter = new ModifyPasswordWithTitle(this, getWindow().getDecorView(), savedInstanceState);
        } else {
            presenter = new ModifyPasswordBasic(this, getWindow().getDecorView(), savedInstanceState);
        }
        worker = new ModifyPasswordWorker(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (worker != null) {
            worker.detach();
        }
    }
}
