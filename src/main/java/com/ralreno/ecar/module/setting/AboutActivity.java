/*
 * Shows the About screen: a toolbar titled 关于, the app version, and an info line with the app name
 * formatted into it.
 */
package com.ralreno.ecar.module.setting;

import android.os.Bundle;
import android.widget.TextView;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.tool.tool.CommonUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;

public class AboutActivity extends BaseMvpActivity {

    @Override
    protected MvpPresenter createPresenter2() {
        // The screen's own code never calls the presenter it returns here.
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Runs after setContentView, because initViews looks up views in that layout.
        initViews();
    }

    private void initViews(){
        ToolbarUtils.setupDefaultToolbar(this,"关于");

        // The version string resource needs a format placeholder, or the argument from
        // CommonUtils.getVersionName() is not shown.
        TextView versionTv=findViewById(R.id.id_tv_appVersion);
        versionTv.setText(getString(R.string.string_About_AppVersion,CommonUtils.getVersionName()));

        ((TextView)findViewById(R.id.info)).setText(String.format(getString(R.string.about_ralreno_info),getString(R.string.app_name)));
    }

}
