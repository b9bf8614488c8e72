/*
 * Hosts a ContactsListFragment in the activity_web layout's id_mainWeb container, passing along
 * the intent's extras, with the window laid out full screen. start builds that intent from a
 * caller's bundle.
 */
package com.ralreno.im.imui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.talririx.library.common.base.BaseActivity;

import com.ralreno.im.R;
import com.ralreno.im.utils.FragmentUtils;

public class PersonListActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        setFullScreen();

        Bundle bundle = getIntent().getExtras();

        ContactsListFragment contactFragment = new ContactsListFragment();
        boolean isShowDelToContact = false;
        FragmentUtils.replaceFragment(this,R.id.id_mainWeb, contactFragment,bundle, isShowDelToContact);
    }

    public void setFullScreen(){
        View decorView = getWindow().getDecorView();
        // Lay the content out behind the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // LAYOUT_STABLE keeps the reported insets fixed as system bars show or hide, so the
        // fragment's layout does not jump; the status bar itself stays visible.
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void start(Activity activity, Bundle bundle){
        Intent intent = new Intent();
        intent.setClass(activity, PersonListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
