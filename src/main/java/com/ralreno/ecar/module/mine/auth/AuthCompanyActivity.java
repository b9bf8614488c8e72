/*
 * Hosts the company step of certification. It shows the progress bar at step one and attaches
 * AuthCompanyFragment, passing the launch extras that hold the AuthInfo under data. It forwards
 * activity results to that fragment, moves the bar when the fragment posts progress events, and
 * closes when a TextHolder with the company success text arrives.
 */
package com.ralreno.ecar.module.mine.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.BasePresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.view.AuthProgressView;
import com.ralreno.im.utils.FragmentUtils;

import event.TextHolder;

public class AuthCompanyActivity extends BaseMvpActivity {
    AuthProgressView progressView;
    AuthCompanyFragment companyFragment;

    private void initViews(){
        progressView = findViewById(R.id.progress);
        // Starts at step 1 with 0 percent; the fragment's first progress event sets the real
        // percent.
        progressView.updateProgress(1, 0.0);
        // After recreation the restored fragment is kept rather than a second one added.
        companyFragment = (AuthCompanyFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // A fragment found in the container means the activity is being recreated, so it is reused
        // and not added a second time.
        if (companyFragment != null) return;
        companyFragment = new AuthCompanyFragment();
        FragmentUtils.addFragment(
                this,
                R.id.container,
                companyFragment,
                getIntent().getExtras());
    }

    public static void start(Activity act, AuthInfo data){
        Intent intent = new Intent(act, AuthCompanyActivity.class);
        Bundle bundle = new Bundle();
        // Null data is allowed; the fragment then treats the form as new and creates its AuthInfo
        // on commit.
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }
    private void setupToolbar() {
        ToolbarUtils.setupDefaultToolbar(this, "我的认证");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on so the fragment's request-code switch can handle its pickers.
        // The fragment ignores any result that is not RESULT_OK.
        if ( companyFragment != null){
            companyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_finish);

        setupToolbar();
        initViews();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        companyFragment = null;
    }

    @Override
    public void onWorkEvent(Object event) {
        super.onWorkEvent(event);
        if (event == null) {
            return;
        }
        if (event instanceof AuthCommitEvent){
            AuthCommitEvent commitEvent = (AuthCommitEvent)event;
            if (commitEvent.getTag().equals(AuthCommitEvent.TAG_UPDATE_PROGRESS)){
                // Both payloads are unboxed: data must be an Integer step and data2 a Double
                // percent. AuthCompanyFragment.updateProgress posts them that way, e.g. step 1
                // with 60.0.
                progressView.updateProgress((int)commitEvent.getData(), (Double) commitEvent.getData2());
            }
        }
        // The form closes when the success text arrives, whichever screen posted it.
        if (event instanceof TextHolder && ((TextHolder)event).getText().equals("pub_auth_company_success")) {
            this.finish();
        }

    }

    @Override
    protected BasePresenter createPresenter2() {
        return new MainPresenter();
    }
}
