/*
 * Hosts the final certification step. It sets the progress bar to step three and attaches an
 * AuthCompanyFinishView fragment with the launch extras, which hold the AuthInfo under data. On
 * progress events it sets only the step number from the event's data.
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

public class AuthFinishActivity extends BaseMvpActivity {
    AuthProgressView progressView;

    private void initViews(){
        progressView = findViewById(R.id.progress);
        // Step 3 with 0 percent. Unlike on the company screen, later progress events here change
        // only the step and never the percent.
        progressView.updateProgress(3, 0.0);
        FragmentUtils.addFragment(
                this,
                R.id.container,
                new AuthCompanyFinishView(),
                getIntent().getExtras());
    }

    /**
     * Data may be null. It is placed under the data key, which the finish fragment receives as its
     * arguments.
     */
    public static void start(Activity act, AuthInfo data){
        Intent intent = new Intent(act, AuthFinishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }
    private void setupToolbar() {
        ToolbarUtils.setupDefaultToolbar(this, "我的认证");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_finish);

        setupToolbar();
        initViews();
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
                // Only data, the step, is read; data2 is ignored here.
                progressView.setProgress((int)commitEvent.getData());
            }
        }
    }

    @Override
    protected BasePresenter createPresenter2() {
        return new MainPresenter();
    }
}
