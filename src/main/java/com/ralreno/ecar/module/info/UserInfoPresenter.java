/*
 * Backs the profile-editing screen: it opens the birthday picker, loads province and city lists
 * into an area view, sends field updates and avatar uploads, and mirrors each accepted change into
 * the cached user bean. An update goes from updateUserInfo to the server. Then saveField copies
 * the named key from the same map into the user bean, saves it, and tells the activity on the UI
 * thread which field changed. The chosen province and city are kept here between calls. attachView
 * and detachView are empty, so the presenter's only link to its screen is the activity given to
 * the constructor.
 */
package com.ralreno.ecar.module.info;

import android.app.Activity;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import cn.talririx.library.net.model.BaseHttpBean;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.ralreno.account.model.AreaInfo;
import com.ralreno.account.model.AreaInfoData;
import com.ralreno.app_login.view.CustomAreaView;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.user.UploadHeadResult;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import callback.HttpCallback2;

import response.HttpResponse;

import app.account.UserFormatUtils;

import account.UserProfileApi;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import permission.PermissionUtils;

import okhttp3.Response;

public class UserInfoPresenter implements MvpPresenter {

    /**
     * Used for dialogs, pickers, toasts, resources and UI-thread posts; only a UserInfoActivity
     * receives the field and avatar callbacks.
     */
    private Activity activity = null;

    /**
     * Set from outside through the setters; saveField reads selectedProvince's area id when the
     * addressCityDesc field is saved.
     */
    private AreaInfoData selectedProvince, selectedCity;

    /**
     * Starts as an empty map in the constructor; callers read it or swap it through getParams and
     * setParams.
     */
    private HashMap<String, String> params = null;

    public AreaInfoData getSelectedProvince() {
        return selectedProvince;
    }

    public AreaInfoData getSelectedCity() {
        return selectedCity;
    }

    public UserInfoPresenter(Activity activity) {
        this.activity = activity;
        params = new HashMap<String, String>();
    }

    @Override
    public void attachView(Object view) {

    }

    @Override
    public void detachView() {

    }

    public void setSelectedCity(AreaInfoData selectedCity_) {
        this.selectedCity = selectedCity_;
    }


    /**
     * Maps the stored code to a label: "M" gives 男 (male) and "F" gives 女 (female). Null, empty or
     * any other value, or an exception while reading the user bean, gives "".
     */
    public String getGenderText() {
        String gender = null;
        try {
            gender = UserManager.getInstance().getUserBean().getGender();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(gender) && "M".equals(gender)) {
            return "男";
        } else if (!StringUtils.isEmpty(gender) && "F".equals(gender)) {
            return "女";
        }
        return "";
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * 生日时间
     */
    public void showBirthdayPicker() {
        // Opens on the stored birth date when it is not blank, read as epoch milliseconds, so that
        // value must be a decimal long or parseLong throws. Otherwise the picker opens on the
        // current time.
        Calendar selectedDate = Calendar.getInstance();
        if (!UserFormatUtils.isBlank(UserManager.getInstance().getUserBean().getDateBirth())) {
            selectedDate.setTimeInMillis(Long.parseLong(UserManager.getInstance().getUserBean().getDateBirth()));
        }
        Calendar startDate = Calendar.getInstance();
        // Month 0 is January because Calendar months count from 0; the range ends at the current
        // moment, and the type flags keep only the year, month and day wheels.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        new TimePickerBuilder(activity, (date, v) -> {//选中事件回调
            if (date != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                if (date != null) {
                    params.put("dateBirth", date.getTime() + "");
                }
                updateUserInfo(params, "dateBirth");
            }

        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(activity.getResources().getColor(R.color.white_all))
                .setTextColorCenter(activity.getResources().getColor(R.color.date_birth_selected))
                .setTextColorOut(activity.getResources().getColor(R.color.date_birth_unselected))
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setBgColor(activity.getResources().getColor(R.color.transparent)).build()
                .show();
    }


    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }


    public void setSelectedProvince(AreaInfoData selectedProvince_) {
        this.selectedProvince = selectedProvince_;
    }


    /**
     * Shows the loading dialog and requests the area list with params_. On success, loadAreaType
     * 5001 fills the province list of areaView and 5002 fills the city list. A null body, a
     * failure or any other type only closes the dialog.
     */
    public void loadAreaData(HashMap<String, String> params_, final int loadAreaType,
                             final CustomAreaView areaView) {
        ProgressDialogHelper.getInstance().showLoading(activity);
        UserProfileApi.getAreaList(params_, new HttpCallback2<List<AreaInfoData>>() {
            @Override
            public void onSuccess(BaseHttpBean<List<AreaInfoData>> listBaseHttpBean, Response response) {

                // All dialog and view changes are posted to the UI thread through the activity.
                activity.runOnUiThread(() -> {
                    if (null == listBaseHttpBean) {
                        ProgressDialogHelper.getInstance().dismissProgress();
                        return;
                    }

                    AreaInfo tempAreaInfo = new AreaInfo();
                    tempAreaInfo.setData(listBaseHttpBean.getData());
                    activity.runOnUiThread(() -> {
                        ProgressDialogHelper.getInstance().dismissProgress();
                        // 5001 fills the province list, 5002 the city list
                        switch (loadAreaType) {
                            case 5001:
                                if (null != tempAreaInfo) {
                                    areaView.setProvinceData(tempAreaInfo.getData());
                                }
                                break;
                            case 5002:
                                if (null != tempAreaInfo) {
                                    areaView.setCityData(tempAreaInfo.getData());
                                }
                                break;
                        }
                    });
                });

            }

            @Override
            public void onFailure(Object t) {
                super.onFailure(t);
                activity.runOnUiThread(() -> ProgressDialogHelper.getInstance().dismissProgress());

            }
        });
    }

    /**
     * Sends map to the server. Any onSuccess call, whatever its body, counts as accepted and leads
     * to saveField; onFailure only closes the dialog and leaves the user bean unchanged.
     */
    public void updateUserInfo(HashMap<String, String> map, String field) {
        ProgressDialogHelper.getInstance().showLoading(activity);
        UserProfileApi.updateUser(map, new HttpCallback2<String>() {
            @Override
            public void onFailure(Object t) {
                super.onFailure(t);
                activity.runOnUiThread(() -> ProgressDialogHelper.getInstance().dismissProgress());
            }

            @Override
            public void onSuccess(BaseHttpBean<String> listBaseHttpBean, Response response) {
                activity.runOnUiThread(() -> ProgressDialogHelper.getInstance().dismissProgress());
                // Runs on the callback's own thread; only saveField's final notification is posted
                // to the UI thread.
                saveField(map,field);
            }
        });
    }

    /**
     * Copies the value for field from map into the user bean and saves it. nickName and
     * introduction are written together, so a map holding only nickName passes null for
     * introduction, since HashMap.get returns null for a missing key. Each case catches its own
     * exceptions, so the activity is still notified.
     */
    private void saveField(HashMap<String, String> map, String field) {
        // A null map or empty field returns before the activity is notified; an unknown field
        // saves nothing but still notifies it.
        if (map == null || StringUtils.isEmpty(field)) {
            return;
        }
        switch (field) {
            case "nickName":
            case "introduction":
                try {
                    UserManager.getInstance().getUserBean().setNickName(map.get("nickName"));
                    UserManager.getInstance().getUserBean().setIntroduction(map.get("introduction"));
                    UserManager.getInstance().saveUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "gender":
                try {
                    UserManager.getInstance().getUserBean().setGender(map.get("gender"));
                    UserManager.getInstance().saveUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "dateBirth":
                try {
                    UserManager.getInstance().getUserBean().setDateBirth(map.get("dateBirth"));
                    UserManager.getInstance().saveUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "addressCityDesc":
                try {
                    UserManager.getInstance().getUserBean().setAddressCityDesc(map.get("addressCityDesc"));
                    // If selectedProvince is null, the exception is caught after the description
                    // is set but before saveUser, so the change is not saved.
                    UserManager.getInstance().getUserBean().setAddressCity(selectedProvince.getAreaId());
                    UserManager.getInstance().saveUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case    "industry" :
                try {
                    UserManager.getInstance().getUserBean().setIndustry(map.get("industry"));
                    UserManager.getInstance().saveUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case    "education" :
                try {
                    UserManager.getInstance().getUserBean().setEducation(map.get("education"));
                    UserManager.getInstance().saveUser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // The activity is told which field changed only if it is a UserInfoActivity, and only on
        // the UI thread.
        activity.runOnUiThread(() -> {
            if(activity instanceof UserInfoActivity){
                ((UserInfoActivity)activity).onFieldUpdated(field);
            }
        });
    }


    /**
     * 性别选择
     */
    public static final int REQUEST_CODE_GENDER = 4001;

    /**
     * 地址选择选择
     */
    public static final int REQUEST_CODE_ADDRESS = 4002;


    /**
     * Same gallery setup as InfoFragment.openPicker, but started from the activity, which receives
     * the result under request code 188.
     */
    private void openPicker() {
        PictureSelector.create(activity)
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
     * Returns silently with fewer than three permissions. With the first three all granted it
     * opens the picker only for request code 105; otherwise it requests just the denied
     * permissions under requestCode.
     */
    public void checkPermissions(int requestCode, String... perms) {

        if (perms.length < 3) {
            return;
        }

        if (PermissionUtils.isGranted(activity, perms[0])
                && PermissionUtils.isGranted(activity, perms[1])
                && PermissionUtils.isGranted(activity, perms[2])) {
            if (requestCode == 105) {
                openPicker();
            }
        } else {
            PermissionUtils.requestPermissions(activity,
                    PermissionUtils.getDeniedPermissions(activity, perms), requestCode);
        }


    }


    /**
     * Uploads the media's path. On code 200 it stores and saves the new URL, toasts the server
     * message and has a UserInfoActivity show the new avatar. Any other code only closes the
     * dialog, and a failure closes it with a 网络异常 (network error) toast.
     */
    public void uploadAvatar(LocalMedia media) {
        ProgressDialogHelper.getInstance().showLoading(activity);
        InfoApi.uploadHeadImg(media.getPath(), new HttpCallback2<UploadHeadResult>() {
            @Override
            public void onSuccess(int e, cn.talririx.library.net.model.BaseHttpBean<UploadHeadResult> response, HttpResponse result) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogHelper.getInstance().dismissProgress();
                        if (e == 200) {
                            UserManager.getInstance().getUserBean().setAvatarUrl(response.getData().getHeadImgUrl());
                            UserManager.getInstance().saveUser();

                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.showToast(activity, response.getMessage());
                                    if(activity instanceof UserInfoActivity){
                                       ((UserInfoActivity) activity).loadAvatar(response.getData().getHeadImgUrl());
                                    }
                                }
                            });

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
                        ToastHelper.showToast(activity, "网络异常");
                    }
                });
            }
        });

    }
}
