/*
 * Keeps the current user's certification record in memory and in preferences, fetches it from the
 * server, and gates actions on its status. fetchAuthInfo sends the request through
 * AuthInfoCallback. On a 200 response with data, AuthSuccessRunnable assigns the authInfo field,
 * calls setCompanyTag and then calls saveAuthInfo. loadAuthInfo prefers the field and falls back
 * to JSON stored under a per-user key, so checkCompanyAuth, getCompanyName2, isAuthPassed and
 * showAuthTip all read the same cached record.
 */
package com.ralreno.ecar.app;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.tool.tool.PreferenceUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.module.mine.auth.AuthApi;
import com.ralreno.ecar.module.mine.auth.AuthCompanyActivity;
import com.ralreno.ecar.module.mine.auth.AuthFinishActivity;

/**
 * 认证管理器
 */
public class AuthManager {
    private static AuthManager instance;

    /**
     * These are prefixes only: the current user id is appended at each call, so every logged-in
     * user has separate preference entries for the flag and for the JSON record.
     */
    private static final String SP_COMPANY_TAG = "auth_sp_company_tag";
    private static final String SP_COMPANY_BEAN_TAG = "auth_sp_company_bean_tag";

    /**
     * 认证状态
     */

    public static final int STATUS_NONE = -1;
    public static final int STATUS_UNSUBMITTED = 0;
    public static final int STATUS_PASSED = 1;
    public static final int STATUS_REJECTED = 2;
    public static final int STATUS_REVIEWING = 3;
    public static final int STATUS_EXPIRED = 4;

    /**
     * Memory copy of the record, package-private so AuthSuccessRunnable can assign it directly;
     * null means it has not been loaded yet or was cleared.
     */
    AuthInfo authInfo;

    private static String getCompanyBeanKey() {
        // The key is built on every call from the user bean, so it follows user switches; a user
        // id of 42 gives auth_sp_company_bean_tag42.
        return SP_COMPANY_BEAN_TAG + UserManager.getInstance().getUserBean().getUserId();
    }

    private static String getCompanyKey() {
        return SP_COMPANY_TAG + UserManager.getInstance().getUserBean().getUserId();
    }

    public static AuthManager getInstance() {
        // Double-checked: the outer test skips the lock once the manager exists, and the inner
        // test stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }

        return instance;
    }

    public static boolean hasCompanyTag(Context context) {
        return PreferenceUtils.getBoolean2(context, getCompanyKey(), false);
    }

    final void setCompanyTag(Context context) {
        PreferenceUtils.putBoolean(context, getCompanyKey(), true);
    }

    /**
     * Answers through bribery with an empty string: onSuccess when the record's status is
     * STATUS_NONE (-1), onFailure for any other status. Without a cached record it fetches first.
     * The fetch's onSuccess (status 1) maps to onFailure, and its onFailure maps to onSuccess only
     * for an AuthInfo with status -1, so null data or the -100 from AuthFailureRunnable produces
     * no call on bribery.
     */
    public void checkCompanyAuth(Context context, @NonNull final XTBaseBribery bribery) {
        AuthInfo info = loadAuthInfo(context);
        if (info == null) {
            fetchAuthInfo(context, new XTBaseBribery() {
                @Override
                public void onFailure(Object data) {
                    if (data != null
                        && data instanceof AuthInfo
                        && ((AuthInfo) data).getStatus() == STATUS_NONE) {
                        bribery.onSuccess("");
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    bribery.onFailure("");
                }
            });
        } else {
            if (info.getStatus() == STATUS_NONE) {
                bribery.onSuccess("");
            } else {
                bribery.onFailure("");
            }
        }
    }

    /**
     * Returns an empty string when there is no record or no detail; otherwise it returns the
     * stored companyName, which can itself be null.
     */
    public String getCompanyName2(Context context) {
        AuthInfo info = loadAuthInfo(context);
        if (info != null && info.getDetail() != null) {
            return info.getDetail().getCompanyName();
        }
        return "";
    }

    public void fetchAuthInfo(Context context, XTBaseBribery bribery) {
        // Returns at once; bribery is called later on the UI thread and may be null, since both
        // runnables check it before use.
        AuthApi.getCertifyInfo(new AuthInfoCallback(this, bribery, context));
    }

    /**
     * authInfo must not be null. Replaces the memory copy, copies the detail's headImg into the
     * user's avatar URL when a detail exists, and writes the record as JSON under the per-user key
     * that loadAuthInfo parses.
     */
    public void saveAuthInfo(Context context, AuthInfo authInfo) {
        this.authInfo = authInfo;

        if (authInfo.getDetail() != null) {
            UserManager.getInstance().getUserBean().setAvatarUrl(authInfo.getDetail().getHeadImg());
        }
        PreferenceUtils.putString(context, getCompanyBeanKey(), JSON.toJSONString(authInfo));
    }

    public boolean isAuthPassed(Context context) {
        AuthInfo info = loadAuthInfo(context);
        return info != null && info.getStatus() == STATUS_PASSED;
    }

    public AuthInfo loadAuthInfo(Context context) {
        if (authInfo == null) {
            try {
                // Preferences are read only when the memory copy is empty. Any exception while
                // reading or parsing is swallowed and leaves null, so every caller handles a null
                // record.
                authInfo = JSON.parseObject(PreferenceUtils.getString2(context, getCompanyBeanKey()), AuthInfo.class);
            } catch (Exception e) {
            }
        }
        return authInfo;
    }

    public void clearAuthInfo() {
        // Drops only the memory copy; the stored JSON and the company flag remain, so the next
        // loadAuthInfo call restores the same record from preferences.
        authInfo = null;
    }

    /**
     * 认证提示，如果认证状态为通过则返回true，如果不是则展示认证提示信息，返回false
     */
    public boolean showAuthTip(Context context) {
        AuthInfo info = loadAuthInfo(context);
        if (info != null && info.getStatus() == STATUS_PASSED) {
            return true;
        } else {
            // The defaults are the rejection texts, fail icon and button label. They stay for
            // STATUS_REJECTED, STATUS_REVIEWING and STATUS_EXPIRED, which is why that branch is
            // empty. No record, STATUS_NONE, STATUS_UNSUBMITTED or any other value switches to the
            // not-certified set.
            int icon = R.drawable.ic_auth_fail;
            String btnTxt = "去修改";
            String msg = "您的认证信息审核未通过";
            String tip = "您提价的信息有误，请前往修改并重新提交";

            if (info != null && (info.getStatus() == STATUS_REJECTED || info.getStatus() == STATUS_REVIEWING || info.getStatus() == STATUS_EXPIRED)) {

            } else {
                tip = "只有通过认证的用户才能进行次操作";
                msg = "您尚未通过认证";
                icon = R.drawable.ic_no_auth;
                btnTxt = "去认证";
            }

            final CommonDialog dialog = new CommonDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.auth_tip_dialog, null);


            TextView txtMsg = view.findViewById(R.id.msg);
            TextView txtTip = view.findViewById(R.id.tip);
            ImageView imgIcon = view.findViewById(R.id.icon);
            Button btnOk = view.findViewById(R.id.ok);
            Button btnCancel = view.findViewById(R.id.cancel);
            btnOk.setText(btnTxt);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    // The button routes by status: rejected, reviewing or expired reopen
                    // AuthCompanyActivity with the record, unsubmitted opens AuthFinishActivity,
                    // and anything else starts AuthCompanyActivity with null. context must be an
                    // Activity for these casts.
                    if (info != null && (info.getStatus() == STATUS_REVIEWING || info.getStatus() == STATUS_REJECTED || info.getStatus() == STATUS_EXPIRED)) {
                        AuthCompanyActivity.start((Activity) context, info);
                    } else if (info != null && info.getStatus() == STATUS_UNSUBMITTED) {
                        AuthFinishActivity.start((Activity) context, info);
                    } else {
                        AuthCompanyActivity.start((Activity) context, null);
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            GlideUtils.getRetriever(context).load(icon).into(imgIcon);
            txtMsg.setText(msg);
            txtTip.setText(tip);
            dialog.setContentView(view);
            dialog.show();
            return false;
        }
    }
}
