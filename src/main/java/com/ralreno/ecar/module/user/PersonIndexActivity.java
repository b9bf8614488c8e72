/*
 * Shows the person index layout and gives the MVP base class a MainPresenter. The quit, tel and im
 * buttons do not differ: each only closes the activity.
 */
package com.ralreno.ecar.module.user;

import android.os.Bundle;
import android.view.View;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;

public class PersonIndexActivity extends BaseMvpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_person_index);

        // Each of the three handlers calls finish(), so any of these buttons returns to the
        // previous screen.
        findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();
    }


    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }

    private void initData(){

    }
}
