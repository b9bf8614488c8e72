/*
 * Hosts the personal authorization form fragment below a toolbar and a progress view. It creates
 * the fragment once and gives it the launch extras. It passes activity results on to the fragment.
 * It also listens for progress events tagged tag_update_progress and redraws the progress view
 * with the step number and percentage they carry.
 */
package com.ralreno.ecar.module.mine.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.BasePresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.AuthProgressView;
import com.ralreno.im.utils.FragmentUtils;

public class AuthPersonActivity extends BaseMvpActivity {
    AuthPersonalFragment personalFragment;
    AuthProgressView progressView;

    private void setupFragment() {
        progressView = findViewById(R.id.progress);
        // Starts at step 1 with 0 percent until the fragment posts its own progress.
        progressView.updateProgress(1, 0.0);
        // After recreation the restored fragment is kept rather than a second one added.
        personalFragment = (AuthPersonalFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (personalFragment != null) return;
        personalFragment = new AuthPersonalFragment();
        FragmentUtils.addFragment(this, R.id.container, personalFragment, getIntent().getExtras());
    }

    public static void start(Activity activity, AuthInfo info) {
        Intent intent = new Intent(activity, AuthPersonActivity.class);
        Bundle bundle = new Bundle();
        // The fragment reads the AuthInfo back from its arguments under this same "data" key.
        bundle.putSerializable("data", info);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void initTitle() {
        ToolbarUtils.setupDefaultToolbar(this, "我的认证");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving here are forwarded so the fragment's request-code switch can handle
        // picker results.
        if (personalFragment != null) {
            personalFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_finish);
        initTitle();
        setupFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personalFragment = null;
    }

    @Override
    public void onWorkEvent(Object obj) {
        super.onWorkEvent(obj);
        if (obj != null && obj instanceof AuthCommitEvent) {
            AuthCommitEvent bean = (AuthCommitEvent) obj;
            // A missing second value means 0 percent. For example, an event with step 2 and 51.0
            // redraws at step 2 with 51 percent.
            double data2 = 0.0;
            if (bean.getData2() != null) {
                data2 = (double) bean.getData2();
            }
            if (bean.getTag().equals("tag_update_progress")) {
                progressView.updateProgress((int) bean.getData(), data2);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter2() {
        return new MainPresenter();
    }
}
