/*
 * Shows the signed-in user's personal center. Each resume reloads the listing counts from the
 * server, redraws the profile card and auth badge from cached auth info and the user bean, and
 * then calls AuthManager.fetchAuthInfo. Taps on the card and menu rows pass through one click
 * handler that runs the auth check for most rows before opening a screen or web page. A picked
 * avatar returns through onActivityResult, is uploaded with InfoApi and, on success, is saved in
 * the user bean before the card is redrawn; server callbacks touch views only from runnables
 * posted to the main thread.
 */
package com.ralreno.ecar.module.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.UserFormatUtils;
import app.push.AppUtil;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.ralreno.app_login.messageevent.MessageEvent;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.model.info.InfoBean;
import com.ralreno.ecar.model.user.UploadHeadResult;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.collection.MyCollectionActivity;
import com.ralreno.ecar.module.companyhome.CompanyHomeActivity;
import com.ralreno.ecar.module.findcar.MyFindCarActivity;
import com.ralreno.ecar.module.integral.MyIntegralActivity;
import com.ralreno.ecar.module.mine.auth.AuthCompanyActivity;
import com.ralreno.ecar.module.mine.auth.AuthFinishActivity;
import com.ralreno.ecar.module.mine.auth.AuthPersonActivity;
import com.ralreno.ecar.module.mine.offerprice.MineOfferPriceActivity;
import com.ralreno.ecar.module.sellcar.MySellCarActivity;
import com.ralreno.ecar.module.setting.SettingActivity;
import com.ralreno.ecar.view.CustomPersonalInfoView;

import callback.HttpCallback2;

import event.TextHolder;

import app.route.RouteNavigator;

import permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Acts as the click listener for every row wired in initView and overrides the presenter, layout,
 * view and event hooks of BaseNavHostMvpFragment.
 */
public class InfoFragment extends BaseNavHostMvpFragment implements View.OnClickListener {


    /**
     * Auth badge whose text, text color and background refreshUserInfo sets from the auth status.
     */
    private TextView authStatusText;
    /**
     * Profile card filled in refreshUserInfo; head and company-name taps reach the listeners set
     * in initView.
     */
    private CustomPersonalInfoView personInfoView;


    @Override
    public MvpPresenter createPresenter3() {
        return new MainPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_info_frag;
    }


    /**
     * Wires each clickable row to onClick and looks up the views that refreshUserInfo and
     * setCounts write to later.
     */
    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        rootView.findViewById(R.id.tab1).setOnClickListener(this);
        rootView.findViewById(R.id.tab2).setOnClickListener(this);
        rootView.findViewById(R.id.tab3).setOnClickListener(this);
        rootView.findViewById(R.id.tab4).setOnClickListener(this);
        authStatusText = rootView.findViewById(R.id.auth_st);

        rootView.findViewById(R.id.tab5).setOnClickListener(this);
        rootView.findViewById(R.id.join_us).setOnClickListener(this);
        rootView.findViewById(R.id.about_us).setOnClickListener(this);
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        rootView.findViewById(R.id.my_integral).setOnClickListener(this);
        rootView.findViewById(R.id.my_collection).setOnClickListener(this);
        personInfoView = rootView.findViewById(R.id.person_info);
        sellNum = rootView.findViewById(R.id.sell);
        findNum = rootView.findViewById(R.id.find);
        priceNum = rootView.findViewById(R.id.price);
        // Must run after the three lookups above, because setCounts writes straight to those
        // fields; the counters read 0 until loadCenterData answers with code 200.
        setCounts(0, 0, 0, 0);

        // Opens the user info screen only when showAuthTip returns true; on false the tap does
        // nothing more.
        personInfoView.setOnHeadClickListener(() -> {
            if (!AuthManager.getInstance().showAuthTip(getAttachedActivity())) {
                return;
            }
            UserInfoActivity.start(getAttachedActivity());
        });

        // Needs both cached auth info and its detail; the company home then gets the detail's user
        // id and company id.
        personInfoView.setOnComPanyNameClickListener(() -> {
            AuthInfo authInfo = AuthManager.getInstance().loadAuthInfo(getAttachedActivity());
            if (authInfo == null || authInfo.getDetail() == null) {
                return;
            }
            CompanyHomeActivity.start(getActivity(), authInfo.getDetail().getUserId(), authInfo.getDetail().getCompanyId(), true);
        });

    }

    /**
     * Counters for the sell, find and price entries, written only through setCounts.
     */
    private TextView sellNum;
    private TextView findNum;
    private TextView priceNum;


    /**
     * Writes each count as String.valueOf text, so 12 shows as "12"; loadCenterData passes
     * sellNum, buyNum and bidNum in that order and 0 for collectionNum.
     */
    private void setCounts(int sellMyNum, int findCarNum, int priceOfferingNum, int collectionNum) {
        sellNum.setText(String.valueOf(sellMyNum));
        findNum.setText(String.valueOf(findCarNum));
        priceNum.setText(String.valueOf(priceOfferingNum));
    }


    /**
     * Every row except setting and tab4 first needs showAuthTip to return true. On false the click
     * ends here, so a tab1 tap opens nothing while a setting tap still opens the settings screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.setting && v.getId() != R.id.tab4 &&
        !AuthManager.getInstance().showAuthTip(getAttachedActivity())) {
            return;
        }
        if (v.getId() == R.id.setting) {
            startActivity(new Intent(getAttachedActivity(), SettingActivity.class));
        } else if (v.getId() == R.id.tab1) {
            MySellCarActivity.start(getAttachedActivity());
        } else if (v.getId() == R.id.tab2) {
            MyFindCarActivity.start(getAttachedActivity());
        } else if (v.getId() == R.id.tab3) {
            MineOfferPriceActivity.start(getAttachedActivity());
        } else if (v.getId() == R.id.tab4) {
            // tab4 skips the auth check above but needs a network connection; without one it shows
            // 网络异常 (network error) and opens nothing.
            if (AppUtil.isNetworkAvailable(getAttachedActivity())) {
                AuthInfo authInfo = AuthManager.getInstance().loadAuthInfo(getAttachedActivity());
                // Routes by auth status: 2 or 4 reopen the company form with the stored info, 3
                // opens the person form, 0 or 1 open the finish screen, and -1 opens an empty
                // company form. Null auth info or any other status opens nothing.
                if (authInfo != null) {
                    int stu = authInfo.getStatus();
                    if (stu == 2 || stu == 4) {
                        AuthCompanyActivity.start(getAttachedActivity(), authInfo);
                    } else if (stu == 3) {
                        AuthPersonActivity.start(getAttachedActivity(), authInfo);
                    } else if (stu == 0 || stu == 1) {
                        AuthFinishActivity.start(getAttachedActivity(),
                                AuthManager.getInstance().loadAuthInfo(getAttachedActivity()));
                    } else if (stu == -1) {
                        AuthCompanyActivity.start(getAttachedActivity(), null);
                    }
                }
            } else {
                showMessage("网络异常");
            }


        } else if (v.getId() == R.id.tab5) {
            CustomServiceContactActivity.start(getAttachedActivity());
        } else if (v.getId() == R.id.join_us) {
            RouteNavigator.openWebPage("https://portal.example/#/app/investmentInfo");
        } else if (v.getId() == R.id.about_us) {
            RouteNavigator.openWebPage("https://portal.example/#/app/introduct");
        } else if (v.getId() == R.id.setting) {
            startActivity(new Intent(getAttachedActivity(), SettingActivity.class));
        } else if (v.getId() == R.id.my_integral) {
            // These two rows call showAuthTip again after the top check, so each opens only if
            // both calls return true.
            if (AuthManager.getInstance().showAuthTip(getAttachedActivity())) {
                MyIntegralActivity.start(getAttachedActivity());
            }
        } else if (v.getId() == R.id.my_collection) {
            if (AuthManager.getInstance().showAuthTip(getAttachedActivity())) {
                MyCollectionActivity.start(getAttachedActivity(), "personal");
            }
        }

    }

    /**
     * Runs each time the fragment returns to the foreground. It posts the status-bar tag on the
     * default EventBus, refreshes the card and counts, then raises the card view above its
     * siblings.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new TextHolder("set_mainact_status_bar_light"));
        refreshUserInfo();
        ((View) getRootView().findViewById(R.id.card)).bringToFront();
    }


    /**
     * Starts the counts request first, then fills the card synchronously from cached data, so the
     * card is drawn without waiting for the server. The shown name defaults to the masked mobile
     * number and is replaced by the real name only at status 1.
     */
    private void refreshUserInfo() {
        loadCenterData();
        AuthInfo authInfo = AuthManager.getInstance().loadAuthInfo(getAttachedActivity());
        UserManager.getInstance();
        String nickName = UserFormatUtils.maskPhone(UserManager.getInstance().getUserBean().getMobile());
        String company = "";
        String job = "";
        // Missing auth info or detail gets the same orange 去认证 (go verify) badge as status -1.
        if (authInfo == null || authInfo.getDetail() == null) {
            authStatusText.setText("去认证");
            authStatusText.setTextColor(Color.parseColor("#FFFF6600"));
            authStatusText.setBackgroundResource(R.drawable.bg_auth_tip);
        } else {
            // Badge by status: -1 is go verify, 0 is 审核中 (under review), and 1 is 已认证 (verified)
            // in blue with name, position and company taken from detail. 2, 3 or 4 show 未通过 (not
            // passed); any other status leaves the badge as it was.
            if (authInfo.getStatus() == -1) {
                authStatusText.setText("去认证");
                authStatusText.setTextColor(Color.parseColor("#FFFF6600"));
                authStatusText.setBackgroundResource(R.drawable.bg_auth_tip);
            } else if (authInfo.getStatus() == 0) {
                authStatusText.setText("审核中");
                authStatusText.setTextColor(Color.parseColor("#FFFF6600"));
                authStatusText.setBackgroundResource(R.drawable.bg_auth_tip);
            } else if (authInfo.getStatus() == 1) {
                authStatusText.setText("已认证");
                authStatusText.setTextColor(Color.parseColor("#FF0F60D8"));
                authStatusText.setBackgroundResource(R.drawable.bg_auth_success_tip);
                nickName = authInfo.getDetail().getUserRealName();
                job = authInfo.getDetail().getPosition();
                company = authInfo.getDetail().getCompanyName();
            } else if (authInfo.getStatus() == 4 || authInfo.getStatus() == 2 ||
                    authInfo.getStatus() == 3) {
                authStatusText.setText("未通过");
                authStatusText.setTextColor(Color.parseColor("#FFFF6600"));
                authStatusText.setBackgroundResource(R.drawable.bg_auth_tip);
            }
        }
        // The avatar URL comes from the user bean, so a new URL saved there shows on the next
        // call.
        personInfoView.setData(10003, UserManager.getInstance().getUserBean().getAvatarUrl(), nickName, job, company);
        // Each row shows exactly when its string is non-empty. That is only the case when status
        // is 1 and the detail field is non-empty.
        personInfoView.setCompanyVisible(StringUtils.isNotEmpty(company));
        personInfoView.setJobVisible(StringUtils.isNotEmpty(job));
        // Company type is set whenever detail exists, whatever the status; the "" + concatenation
        // turns the value into a String.
        if (authInfo != null && authInfo.getDetail() != null)
            personInfoView.setCompanyType("" + authInfo.getDetail().getCompanyType());
        // Runs last, after the card was drawn from the cached info; the casts select the overload
        // taking a Context and an XTBaseBribery, given null here.
        AuthManager.getInstance().fetchAuthInfo((Context) getAttachedActivity(), (XTBaseBribery) null);
    }


    /**
     * A TextHolder carrying pub_auth_company_success reruns refreshUserInfo, so a newly submitted
     * company auth shows without waiting for the next resume. Null events are ignored.
     */
    @Override
    public void onWorkEvent(Object eventObj) {
        if (eventObj == null) {
            return;
        }

        if (eventObj instanceof MessageEvent) {
            MessageEvent msgEvent = (MessageEvent) eventObj;
            if (msgEvent == null) {
                return;
            }
            String eventName = msgEvent.getTag();
            switch (eventName) {

                case "nickname_instroduction":
                    break;
            }
        } else if (eventObj instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) eventObj;
            if (textHolder.getText().equals("pub_auth_company_success")) {
                refreshUserInfo();
            }
        }


    }


    /**
     * Calling Action for edit the avatar
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 1001;

    /**
     * Opens the image gallery with a camera entry, a fixed 1:1 crop frame and compression off; the
     * choice comes back to onActivityResult under request code 188.
     */
    private void openPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_select_white_style)
                .imageSpanCount(3)
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true).sizeMultiplier(0.5f)
                .enableCrop(true)
                .compress(false)
                .hideBottomControls(false)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .cropCompressQuality(85)
                .minimumCompressSize(100)
                .synOrMax(true)
                .rotateEnabled(false).scaleEnabled(true)
                .showCropGrid(false).withAspectRatio(1, 1).showCropFrame(true)
                .forResult(188);
    }


    /**
     * Reads perms[0] to perms[2] without a length check, so callers must pass at least three
     * permissions. When all three are granted it opens the picker only for
     * REQUEST_CODE_PICK_PHOTO; otherwise it requests just the denied ones under the same
     * requestCode.
     */
    public void checkPermissions(int requestCode, String... perms) {

        if (PermissionUtils.isGranted(getAttachedActivity(), perms[0])
                && PermissionUtils.isGranted(getAttachedActivity(), perms[1])
                && PermissionUtils.isGranted(getAttachedActivity(), perms[2])) {
            if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                openPicker();
            }
        } else {
            PermissionUtils.requestPermissions(this,
                    PermissionUtils.getDeniedPermissions(getAttachedActivity(), perms), requestCode);
        }


    }

    /**
     * Acts only on request code 188 with resultCode -1, which is Activity.RESULT_OK. Only the
     * first picked item is uploaded, and a null or empty list leaves the screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (188 == requestCode && resultCode == -1) {
            if (requestCode == 188) {
                List<LocalMedia> selectedMediaList = PictureSelector.obtainMultipleResult(data);
                if (selectedMediaList != null && selectedMediaList.size() > 0) {
                    ProgressDialogHelper.getInstance().showLoading(getAttachedActivity());
                    InfoApi.uploadHeadImg(selectedMediaList.get(0).getPath(), new HttpCallback2<UploadHeadResult>() {
                        @Override
                        public void onSuccess(int code, BaseHttpBean<UploadHeadResult> response, HttpResponse result) {
                            // The dialog, the user bean update and the toast all run inside a
                            // runnable posted to the main thread.
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogHelper.getInstance().dismissProgress();
                                    // Any code other than 200 only closes the dialog. On 200 the
                                    // new URL is stored in the user bean and saved before
                                    // refreshUserInfo, which reads the avatar from that bean,
                                    // redraws the card.
                                    if (code == 200) {
                                        UserManager.getInstance().getUserBean().setAvatarUrl(response.getData().getHeadImgUrl());
                                        UserManager.getInstance().saveUser();
                                        refreshUserInfo();
                                        ToastHelper.showToast(getAttachedActivity(), "修改成功");
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailure(Object obj) {
                            super.onFailure(obj);

                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogHelper.getInstance().dismissProgress();
                                    ToastHelper.showToast(getAttachedActivity(), "网络异常");
                                }
                            });

                        }
                    });
                }
            }
        }
    }


    /**
     * Requests the center counts; only code 200 updates the counters, on the main thread. The
     * callback adds no failure handling of its own, so on failure the counters keep their last
     * values.
     */
    private void loadCenterData() {
        InfoApi.loadMyCenter(new HttpCallback2<InfoBean>() {
            @Override
            public void onSuccess(int e, BaseHttpBean<InfoBean> response, HttpResponse result) {
                if (e == 200) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setCounts(response.getData().getSellNum(),
                                    response.getData().getBuyNum(), response.getData().getBidNum(), 0);
                        }
                    });

                }

            }
        });
    }

}
