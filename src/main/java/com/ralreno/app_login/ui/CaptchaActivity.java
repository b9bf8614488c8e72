/*
 * Screen for captcha steps, opened by one of three static starters that put the work type, and
 * optionally a relation id or phone number, into the intent. onCreate picks a layout and page
 * presenter depending on whether EcarServiceLoader returns a service. It then builds a
 * CaptchaPresenter for the same work type. Both objects are resumed and detached along with the
 * activity.
 */
package com.ralreno.app_login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.route.EcarServiceLoader;
import cn.talririx.library.common.base.BaseActivity;

import com.ralreno.app_login.R;

public class CaptchaActivity extends BaseActivity {

    CaptchaPresenter lifecycleHelper;

    ViewPresenter presenter;

    /**
     * All three starters store the work type under the extra key "viewType", which onCreate reads
     * back.
     */
    public static void start(Context context, String workType) {
        Intent intent = new Intent(context, CaptchaActivity.class);
        intent.putExtra("viewType", workType);
        context.startActivity(intent);
    }

   public static void startWithRelation(Context context, String workType, String relationId) {
        Intent intent = new Intent(context, CaptchaActivity.class);
        intent.putExtra("viewType", workType);
        intent.putExtra("relationId", relationId);
        context.startActivity(intent);
    }


    /**
     * 携带手机号启动
     */
    public static void startWithPhone(String phoneNum, Context context, String viewType) {
        Intent intent = new Intent(context, CaptchaActivity.class);
        intent.putExtra("viewType", viewType);
        intent.putExtra("phoneNum", phoneNum);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra comes back as null; for example, phoneNum is null when the screen is
        // opened through start or startWithRelation.
        String workType = getIntent().getStringExtra("viewType");
        String phoneNum = getIntent().getStringExtra("phoneNum");
        // A non-null service selects the activity_account_captcha_ecar layout with
        // CaptchaVerifyPage; otherwise activity_account_captcha is used with CaptchaConfirmPage.
        if (EcarServiceLoader.getEcarService() != null) {
            setContentView(R.layout.activity_account_captcha_ecar);
            this.presenter = new CaptchaVerifyPage(workType, phoneNum, this, getWindow().getDecorView(), savedInstanceState);

        } else {
            setContentView(R.layout.activity_account_captcha);
            this.presenter = new CaptchaConfirmPage(workType, phoneNum, this, getWindow().getDecorView(), savedInstanceState);
        }
        // Built after the page presenter, once setContentView has already run; the field named
        // lifecycleHelper holds a CaptchaPresenter.
        this.lifecycleHelper = new CaptchaPresenter(workType, this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before both helpers detach, and the null checks skip any helper
        // that was never assigned.
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
    }

}
