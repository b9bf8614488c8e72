/*
 * Hosts a WebFragment for a URL passed in the intent. onCreate inflates the layout, then
 * parseArguments reads url from the extras and adds a finish flag and the user's access token to
 * that same bundle. loadWebFragment then gives the bundle to the fragment, so parsing must come
 * first. Activity results and destruction are also passed on to UMShareAPI.
 */
package com.ralreno.ecar.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.WindowResizeHelper;
import cn.talririx.library.tool.tool.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.im.utils.FragmentUtils;
import com.umeng.socialize.UMShareAPI;

import com.bridevo.logger.Logger2;

/**
 * @Desc 公共浏览器Activity
 */
@Route(path = "/app_ecar/main_web")
public class WebActivity extends BaseMvpActivity {

    private static final String TAG = WebActivity.class.getSimpleName();
    private Bundle bundle;
    /**
     * Public so the route injector can assign it. The empty default lets parseArguments tell when
     * no URL was supplied.
     */
    @Autowired
    public String url = "";

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }


    private void parseArguments() {
        try {
            bundle = getIntent().getExtras();
            // The page is abandoned only when there are no extras and url is also empty.
            if (bundle == null && StringUtils.isEmpty(url)) {
                ToastHelper.showToast(WebActivity.this, "参数异常" + url);
                finish();
                return;
            }
            // An "openUrl" extra in the bundle overrides any value injected earlier.
            if (bundle.containsKey("openUrl")) {
                url = bundle.getString("openUrl");
            }
            Logger2.info(TAG, "--->openWebUrl " + url);
            bundle.putBoolean("need_finish_page", true);
            // The page's access_token cookie is read from "token" in the same bundle; no starter
            // puts it, so it is the signed-in user's token.
            bundle.putString("token", UserManager.getInstance().getAccessToken2());
        } catch (Exception e) {
            // Any exception while reading or filling the bundle is logged, shown as a toast, and
            // closes the activity.
            Logger2.error(e);
            ToastHelper.showToast(WebActivity.this, "网络异常");
            finish();
        }
    }

    /**
     * Stores url under "openUrl", the key that both parseArguments and the injector read.
     */
    public static void start(Context context, String url){
        Bundle bundle = new Bundle();
        bundle.putString("openUrl", url);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void loadWebFragment() {
        // The bundle filled in parseArguments, with its finish flag and token, becomes the
        // fragment's arguments.
        FragmentUtils.addFragment(this, R.id.id_mainWeb, new WebFragment(), bundle, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from platform apps opened for a share are handed to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        parseArguments();
        loadWebFragment();

        WindowResizeHelper.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share SDK's release is called when this activity is destroyed.
        UMShareAPI.get(this).release();
    }


}
