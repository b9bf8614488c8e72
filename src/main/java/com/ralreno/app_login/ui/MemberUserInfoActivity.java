/*
 * Shows and edits the signed-in user's profile: avatar, nickname, introduction, gender, birthday,
 * province and city, industry and education. Most edits go to the server through saveUserInfo, and
 * only on success does applyUserField copy the values into the UserManager user, save it and
 * refresh the matching view. The avatar takes a longer path: a permission check, then picture
 * selection and cropping, then a file upload, and finally a URL update handled by
 * AvatarUploadCallback. Areas load in two steps, provinces and then cities for the chosen
 * province, through AreaListCallback into applyAreaInfo. selectedProvince and selectedCity carry
 * the user's choice between those steps.
 */
package com.ralreno.app_login.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.tool.tool.StringUtils;

import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import cn.talririx.library.net.model.BaseHttpBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.account.model.AreaInfo;
import com.ralreno.account.model.AreaInfoData;
import com.ralreno.account.model.JobEduBean;
import com.ralreno.app_login.R;
import com.ralreno.app_login.messageevent.MessageEvent;
import com.ralreno.app_login.view.CustomAreaView;
import com.ralreno.app_login.view.CustomSexView;
import com.ralreno.app_login.view.TitleLayout;

import account.UserProfileApi;

import app.account.DateUtils;
import app.account.UserProfileHelper;

import com.bridevo.logger.Logger2;

import permission.PermissionUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.request.target.Target;

import callback.HttpCallback2;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class MemberUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult matches to reload the nickname or introduction from the
     * cached user.
     */
    private static final int REQUEST_NICKNAME = 4001;
    private static final int REQUEST_INTRODUCTION = 4002;

    /**
     * Parameter names put in the maps sent by saveUserInfo; the same constants are passed as the
     * key that picks the branch in applyUserField.
     */
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_INTRODUCTION = "introduction";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_DATE_BIRTH = "dateBirth";
    public static final String KEY_ADDRESS_CITY = "addressCity";
    public static final String KEY_ADDRESS_CITY_DESC = "addressCityDesc";
    public static final String KEY_ADDRESS_STATE = "addressState";
    public static final String KEY_ADDRESS_STATE_DESC = "addressStateDesc";
    public static final String KEY_INDUSTRY = "industry";
    public static final String KEY_EDUCATION = "education";
    /**
     * Tag of the MessageEvent posted after the nickname and introduction are saved and after the
     * avatar changes.
     */
    public static final String KEY_NICKNAME_INTRODUCTION = "nickname_instroduction";

    private TitleLayout titleLayout;
    private ImageView headIcon;
    private RelativeLayout headPicLayout;
    private RelativeLayout industryLayout;
    private TextView industryText;

    private EditText nicknameEdit;
    private EditText introEdit;
    private TextView genderText;
    private TextView birthText;
    private TextView areaText;
    private TextView jobText;
    private TextView eduText;
    private AppCompatImageView circleRedDot;
    private CustomSexView sexView;
    private CustomAreaView areaView;
    private Bundle extras;
    /**
     * Request codes passed through requestAreaData and AreaListCallback; applyAreaInfo uses them
     * to fill either the province list or the city list.
     */
    public static final int REQUEST_PROVINCE = 5001;
    public static final int REQUEST_CITY = 5002;
    /**
     * Province chosen in the area view, held until a city is picked so its name can go into the
     * address save request.
     */
    private AreaInfoData selectedProvince;
    /**
     * City last picked; applyUserField reads its id when the address save succeeds.
     */
    private AreaInfoData selectedCity;
    /**
     * Kept in a field so that the finish and cancel buttons, which are wired inside the builder
     * before build() returns, can reach the picker when they are clicked.
     */
    private TimePickerView pickerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The title bar and views are set up only after the layout is inflated, because both look
        // up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_user_info);
        initTitleBar();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the views registered in initViews. The nickname and introduction fields
        // are registered but are saved through the title bar's Save button.
        int id = v.getId();
        if (id == R.id.id_img_user_head_icon || id == R.id.id_rl_headpic) {
            // The gallery also offers the camera, so storage and camera permissions are checked
            // together; tag 105 links the request to onRequestPermissionsResult.
            checkAndRequestPermissions(105,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        } else if (id == R.id.nickname || id == R.id.des) {
            // Nickname and introduction are edited inline.
        } else if (id == R.id.gender) {
            sexView.setVisibility(View.VISIBLE);
        } else if (id == R.id.bir) {
            showBirthdayPicker();
        } else if (id == R.id.area) {
            areaView.setVisibility(View.VISIBLE);
            // Provinces are requested with an empty map. Cities are requested later with the
            // province id as pid.
            requestAreaData(new HashMap<String, String>(), REQUEST_PROVINCE);
        } else if (id == R.id.job) {
            // extras is one Bundle shared by both screens, and only its title entry changes
            // between them.
            extras.putString("title", getResources().getString(R.string.member_job));
            MemberJobEducationActivity.start(this, extras);
        } else if (id == R.id.edu) {
            extras.putString("title", getResources().getString(R.string.member_edu));
            MemberJobEducationActivity.start(this, extras);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the picker only when every requested permission was granted. An empty result,
        // which Android returns when the request is interrupted, or any denial ends without
        // action.
        if (requestCode == 105) {
            if (grantResults.length == 0) {
                return;
            }
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            openPictureSelector();
        }
    }

    @Override
    public void onWorkEvent(Object event) {
        // Handles only MessageEvents tagged industry or education whose data is a JobEduBean,
        // saving the bean's name to the matching profile field; other events and tags are ignored.
        if (!(event instanceof MessageEvent)) {
            return;
        }

        MessageEvent messageEvent = (MessageEvent) event;

        if (messageEvent == null) {
            return;
        }

        // The empty check keeps a null tag out of the String switch, which would throw on null.
        if (!StringUtils.isEmpty(messageEvent.getTag())) {
            switch (messageEvent.getTag()) {
                case "industry":
                    JobEduBean job = (JobEduBean) messageEvent.getData();
                    if (job != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(KEY_INDUSTRY, job.getName());
                        saveUserInfo(params, KEY_INDUSTRY);
                    }
                    break;
                case "education":
                    JobEduBean edu = (JobEduBean) messageEvent.getData();
                    if (edu != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(KEY_EDUCATION, edu.getName());
                        saveUserInfo(params, KEY_EDUCATION);
                    }
                    break;
            }
        }
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.layout_title);
        titleLayout.showTitle("个人资料");

        titleLayout.showLeftIcon(R.drawable.ico_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        titleLayout.showRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nickname and introduction are sent together in one request. Using KEY_NICK_NAME
                // as the key makes applyUserField store both and close the screen.
                HashMap<String, String> params = new HashMap<>();
                params.put(KEY_NICK_NAME, nicknameEdit.getText().toString());
                params.put(KEY_INTRODUCTION, introEdit.getText().toString());
                saveUserInfo(params, KEY_NICK_NAME);
            }
        });
    }

    /**
     * Builds a new picker on each call, showing year, month and day from 1 January 1900 up to now
     * and opening at now. The chosen date is saved as epoch milliseconds in decimal text.
     */
    private void showBirthdayPicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                HashMap<String, String> param = new HashMap<>();
                if (date != null) {
                    // The value is epoch milliseconds as text; for example, 2000-01-01 00:00 UTC
                    // becomes "946684800000".
                    param.put(KEY_DATE_BIRTH, date.getTime() + "");
                }
                saveUserInfo(param, KEY_DATE_BIRTH);
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBgColor(getResources().getColor(R.color.white_all))
                .setTextColorCenter(getResources().getColor(R.color.date_birth_selected))
                .setTextColorOut(getResources().getColor(R.color.date_birth_unselected))
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData triggers onTimeSelect with the wheels' date, so the
                                // save starts before the picker is dismissed.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                        final CheckBox cb_lunar = (CheckBox) v.findViewById(R.id.cb_lunar);
                        cb_lunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Toggles lunar mode. While the box is checked, the first column
                                // gets weight 0.8 and the rest 1.0; when it is unchecked, the
                                // first column gets 1.0 and the rest 1.1.
                                pickerView.setLunarCalendar(!pickerView.isLunarCalendar());
                                setWeights(v, isChecked ? 0.8f : 1.0f, !isChecked ? 1.1f : 1.0f);
                            }
                        });
                    }

                    // Sets the first child of the timepicker row to weight1 and every later child
                    // to weightother; each child must carry LinearLayout params or the cast
                    // throws.
                    private void setWeights(View v, float weight1, float weightother) {
                        ViewGroup viewGroup = (ViewGroup) v.findViewById(R.id.timepicker);
                        View view1 = viewGroup.getChildAt(0);
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
                        params1.weight = weight1;
                        view1.setLayoutParams(params1);
                        for (int i = 1; i < viewGroup.getChildCount(); i++) {
                            View view = viewGroup.getChildAt(i);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                            params.weight = weightother;
                            view.setLayoutParams(params);
                        }
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.transparent))
                .build();
        pickerView.show();
    }

    /**
     * Package-private so that AvatarUploadSuccess can show the new image. Glide loads the URL with
     * a circle crop and the default head placeholder, and both listener methods return false so
     * Glide still handles the result itself.
     */
    final void loadAvatar(String avatarUrl) {
        Logger2.log("", "showHead pictime=" + System.currentTimeMillis());
        GlideUtils.with(this)
                .load(avatarUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Logger2.log("", "onResourceReady pictime=" + System.currentTimeMillis());
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.defalut_head_icon).dontAnimate()
                .into(headIcon);
        // The red dot marks an empty avatar or the default user-bg.png. This method only shows the
        // dot; it never hides it.
        if (StringUtils.isEmpty(avatarUrl) || avatarUrl.endsWith("user-bg.png")) {
            circleRedDot.setVisibility(View.VISIBLE);
        }
    }

    private void refreshCity() {
        try {
            // Each refresh method reads the cached user. Any exception, such as a missing user
            // bean, is printed, and the view keeps its old text.
            areaText.setText(UserManager.getInstance().getUserBean().getAddressCityDesc());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshBirthday() {
        try {
            // The stored birthday must be epoch milliseconds as text. A null or non-numeric value
            // makes parseLong throw, and the birthday text stays unchanged.
            long timeMillis = Long.parseLong(UserManager.getInstance().getUserBean().getDateBirth());
            birthText.setText(DateUtils.formatMillis("yyyy-MM-dd", timeMillis));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshEducation() {
        try {
            eduText.setText(UserManager.getInstance().getUserBean().getEducation());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshIndustry() {
        try {
            jobText.setText(UserManager.getInstance().getUserBean().getIndustry());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    ProgressDialog progressDialog;

    private void showUploadingDialog() {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.uploading_pls_wait), true, false);
    }

    private void dismissUploadingDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    private void closeActivity() {
        finish();
    }

    private void initViews() {
        // initViews must run after setContentView. It fills every view field that onClick and the
        // callbacks later use.
        headIcon = (ImageView) findViewById(R.id.id_img_user_head_icon);

        headPicLayout = (RelativeLayout) findViewById(R.id.id_rl_headpic);
        nicknameEdit = (EditText) findViewById(R.id.nickname);

        headIcon.setOnClickListener(this);
        headPicLayout.setOnClickListener(this);
        nicknameEdit.setOnClickListener(this);

        introEdit = (EditText) findViewById(R.id.des);
        introEdit.setOnClickListener(this);
        circleRedDot = (AppCompatImageView) findViewById(R.id.id_iv_circle_red);
        industryLayout = (RelativeLayout) findViewById(R.id.id_rl_industry);
        industryText = (TextView) findViewById(R.id.id_tv_industry);

        String name = UserManager.getInstance().getUserBean().getNickName();
        // A nickname of exactly 11 characters that contains **** (for example 138****5678) is not
        // shown, so the field stays empty.
        if (!StringUtils.isEmpty(name) && !(name.length() == 11 && name.contains("****"))) {
            nicknameEdit.setText(name);
        }

        loadAvatar(UserManager.getInstance().getUserBean().getAvatarUrl());

        // The industry row shows a tag cached by UserProfileHelper, separate from the industry
        // text in jobText, and is hidden when that tag is empty.
        String industry = UserProfileHelper.getCachedTag();

        if (StringUtils.isEmpty(industry)) {
            industryLayout.setVisibility(View.GONE);
        }
        else {
            industryLayout.setVisibility(View.VISIBLE);
            industryText.setText(industry);
        }

        introEdit.setText(UserManager.getInstance().getUserBean().getIntroduction());

        genderText = (TextView) findViewById(R.id.gender);
        genderText.setOnClickListener(this);
        genderText.setText(getGenderText());

        birthText = (TextView) findViewById(R.id.bir);
        birthText.setOnClickListener(this);
        refreshBirthday();

        areaText = (TextView) findViewById(R.id.area);
        areaText.setOnClickListener(this);
        refreshCity();

        jobText = (TextView) findViewById(R.id.job);
        jobText.setOnClickListener(this);
        refreshIndustry();

        eduText = (TextView) findViewById(R.id.edu);
        eduText.setOnClickListener(this);
        refreshEducation();

        // Created once here and reused by onClick for both the job and the education screen.
        extras = new Bundle();
        sexView = (CustomSexView) findViewById(R.id.id_custom_sex_view);
        // A click on the sex view itself hides it without saving.
        sexView.setOnClickListener(v -> sexView.setVisibility(View.GONE));

        sexView.setMyOnClickListener(new CustomSexView.SexSelectListener() {
            @Override
            public void onSexConfirmed(String sex) {
                sexView.setVisibility(View.GONE);
                if (StringUtils.isEmpty(sex)) {
                    return;
                }
                String gender;
                // Any non-empty choice other than 男 is sent as F; getGenderText maps the stored
                // letter back to its display text.
                if ("男".equals(sex)) {
                    gender = "M";
                } else {
                    gender = "F";
                }
                HashMap<String, String> params = new HashMap<>();
                params.put(KEY_GENDER, gender);
                saveUserInfo(params, KEY_GENDER);
            }

            @Override
            public void onCancel() {
                sexView.setVisibility(View.GONE);
            }
        });

        areaView = (CustomAreaView) findViewById(R.id.id_custom_area_view);
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaView.setVisibility(View.GONE);
            }
        });
        areaView.setMyOnClickListener(new CustomAreaView.AreaSelectListener() {
            @Override
            public void onConfirm(String area) {
                // Confirm only hides the view; the address is saved in onCitySelected.
                areaView.setVisibility(View.GONE);
            }

            @Override
            public void onCitySelected(AreaInfoData city) {
                if (city == null) {
                    return;
                }
                // selectedCity must be set before the save, because applyUserField reads its id
                // when the server replies.
                selectedCity = city;
                HashMap<String, String> params = new HashMap<>();
                params.put(KEY_ADDRESS_CITY_DESC, city.getAreaName());
                params.put(KEY_ADDRESS_CITY, city.getAreaId());
                // The state name comes from selectedProvince, while the state id comes from the
                // city's parent id.
                params.put(KEY_ADDRESS_STATE_DESC, selectedProvince.getAreaName());
                params.put(KEY_ADDRESS_STATE, city.getParentId());
                // Using KEY_ADDRESS_CITY_DESC as the key selects the address branch in
                // applyUserField.
                saveUserInfo(params, KEY_ADDRESS_CITY_DESC);
                areaView.setVisibility(View.GONE);
            }

            @Override
            public void onProvinceSelected(AreaInfoData province) {
                if (province == null) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                // The province id is sent as pid, and the reply fills the city list through
                // REQUEST_CITY.
                params.put("pid", province.getAreaId());
                selectedProvince = province;
                requestAreaData(params, REQUEST_CITY);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Maps a stored M to 男 and F to 女. Any other value, null, or a failed lookup gives an empty
     * string.
     */
    private String getGenderText() {
        String gender = null;
        try {
            gender = UserManager.getInstance().getUserBean().getGender();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!StringUtils.isEmpty(gender) && "M".equals(gender)) {
            return "男";
        }
        else if (!StringUtils.isEmpty(gender) && "F".equals(gender)) {
            return "女";
        }
        return "";
    }

    private void checkAndRequestPermissions(int requestTag, String... permissions) {
        // Checks only the first three permissions, and fewer than three returns without asking.
        // When all three are held, tag 105 opens the picker at once; otherwise only the denied
        // permissions are requested, and the answer arrives in onRequestPermissionsResult.
        if (permissions.length < 3) {
            return;
        }

        if (PermissionUtils.isGranted(this, permissions[0]) &&
                PermissionUtils.isGranted(this, permissions[1]) &&
                PermissionUtils.isGranted(this, permissions[2])) {

            if (requestTag == 105) {
                openPictureSelector();
            }
        } else {
            //请求权限方法
            String[] deniedPermissions;
            deniedPermissions = PermissionUtils.getDeniedPermissions(this, permissions);
            PermissionUtils.requestPermissions(this, deniedPermissions, requestTag);
        }
    }

    private void openPictureSelector() {
        // Opens a single-image gallery with a camera option and a square 1:1 crop at quality 85;
        // 188 is the request code that onActivityResult matches.
        PictureSelector.create(MemberUserInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_select_white_style)
                .imageSpanCount(3)
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(true)
                .compress(false)
                .hideBottomControls(false)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .cropCompressQuality(85)
                .minimumCompressSize(100)
                .synOrMax(true)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .showCropGrid(false)
                .withAspectRatio(1, 1)
                .showCropFrame(true)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a completed pick is handled, and only the first
        // selected item is uploaded.
        if (188 == requestCode && resultCode == -1) {
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    LocalMedia media = selectList.get(0);
                    uploadPictureFile(media);
                }
            }
        } else if (REQUEST_INTRODUCTION == requestCode && resultCode == Activity.RESULT_OK) {
            introEdit.setText(UserManager.getInstance().getUserBean().getIntroduction());
        } else if (REQUEST_NICKNAME == requestCode && resultCode == Activity.RESULT_OK) {
            nicknameEdit.setText(UserManager.getInstance().getUserBean().getNickName());
        }
    }

    private void uploadPictureFile(LocalMedia media) {
        // First step of an avatar change: the local file is uploaded, and the first returned
        // string is passed to uploadAvatarUrl as the URL. The loading dialog stays up across both
        // requests.
        ProgressDialogHelper.getInstance().showLoading(this);
        UserProfileApi.uploadFile(this, media.getPath(), new HttpCallback2<List<String>>() {
            @Override
            public void onFailure(Object bean) {
                super.onFailure(bean);
                ProgressDialogHelper.getInstance().dismissProgress();
            }

            @Override
            public void onSuccess(BaseHttpBean<List<String>> bean, Response response) {
                // A missing or empty list ends the chain here, so the dialog has to be dismissed
                // now; no later step will close it.
                if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                    ProgressDialogHelper.getInstance().dismissProgress();
                    return;
                }
                uploadAvatarUrl(bean.getData().get(0));
            }
        });
    }

    private void uploadAvatarUrl(String avatarUrl) {
        // Second step: the URL is saved on the profile, and AvatarUploadCallback shows and stores
        // it only when the server accepts it.
        HashMap<String, String> params = new HashMap<>();
        params.put("avatarUrl", avatarUrl);
        UserProfileApi.updateUser(params, new AvatarUploadCallback(this, avatarUrl));
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MemberUserInfoActivity.class));
    }

    private void saveUserInfo(final HashMap<String, String> param, final String key) {
        // Sends param to the server. On success the same map is applied to the cached user by
        // applyUserField, with key choosing the branch; on failure nothing local changes and only
        // the dialog closes.
        ProgressDialogHelper.getInstance().showLoading(this);
        UserProfileApi.updateUser(param, new HttpCallback2<String>() {
            @Override
            public void onFailure(Object bean) {
                super.onFailure(bean);
                ProgressDialogHelper.getInstance().dismissProgress();
            }

            @Override
            public void onSuccess(BaseHttpBean<String> bean, Response response) {
                ProgressDialogHelper.getInstance().dismissProgress();
                applyUserField(param, key);
            }
        });
    }

    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(date);
        return currentDate;
    }

    final void postNicknameUpdate() {
        // Posted on the default EventBus after the nickname and introduction are saved and after
        // an avatar change.
        MessageEvent event = new MessageEvent(KEY_NICKNAME_INTRODUCTION);
        EventBus.getDefault().post(event);
    }

    private void applyUserField(HashMap<String, String> param, String key) {
        // Copies a saved field from param into the cached user, persists it with saveUser and
        // refreshes the matching view. A null map or an empty key does nothing, and any key
        // without a case is ignored.
        if (param == null || StringUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            // Both keys store both nickname and introduction, where a missing map entry is passed
            // as null. The fields are then rewritten from the stored values, the update event is
            // posted and the screen closes.
            case KEY_NICK_NAME:
            case KEY_INTRODUCTION:
                try {
                    UserManager.getInstance().getUserBean().setNickName(param.get(KEY_NICK_NAME));
                    UserManager.getInstance().getUserBean().setIntroduction(param.get(KEY_INTRODUCTION));
                    UserManager.getInstance().saveUser();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                nicknameEdit.setText(UserManager.getInstance().getUserBean().getNickName());
                introEdit.setText(UserManager.getInstance().getUserBean().getIntroduction());
                postNicknameUpdate();
                finish();
                break;
            case KEY_GENDER:
                try {
                    UserManager.getInstance().getUserBean().setGender(param.get(KEY_GENDER));
                    UserManager.getInstance().saveUser();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                genderText.setText(getGenderText());
                break;
            case KEY_DATE_BIRTH:
                try {
                    UserManager.getInstance().getUserBean().setDateBirth(param.get(KEY_DATE_BIRTH));
                    UserManager.getInstance().saveUser();
                    refreshBirthday();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case KEY_ADDRESS_CITY_DESC:
                try {
                    UserManager.getInstance().getUserBean().setAddressCityDesc(param.get(KEY_ADDRESS_CITY_DESC));
                    // The city id is taken from selectedCity, not from param. The state fields in
                    // param go to the server but are not stored locally here.
                    UserManager.getInstance().getUserBean().setAddressCity(selectedCity.getAreaId());
                    UserManager.getInstance().saveUser();
                    refreshCity();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case KEY_INDUSTRY:
                try {
                    UserManager.getInstance().getUserBean().setIndustry(param.get(KEY_INDUSTRY));
                    UserManager.getInstance().saveUser();
                    refreshIndustry();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case KEY_EDUCATION:
                try {
                    UserManager.getInstance().getUserBean().setEducation(param.get(KEY_EDUCATION));
                    UserManager.getInstance().saveUser();
                    refreshEducation();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    private void requestAreaData(HashMap<String, String> params, int request) {
        // Shows the loading dialog and fetches areas; params and request travel with
        // AreaListCallback so the reply can be routed to applyAreaInfo.
        ProgressDialogHelper.getInstance().showLoading(this);
        UserProfileApi.getAreaList(params, new AreaListCallback(this, params, request));
    }

    void applyAreaInfo(HashMap<String, String> param, int request, AreaInfo areaInfo) {
        // Package-private so that AreaListSuccess can call it. A null map does nothing, and
        // request codes other than the two area codes are ignored.
        if (param == null) {
            return;
        }
        switch (request) {
            case REQUEST_PROVINCE:
                if (areaInfo != null) {
                    areaView.setProvinceData(areaInfo.getData());
                }
                break;
            case REQUEST_CITY:
                if (areaInfo != null) {
                    areaView.setCityData(areaInfo.getData());
                }
                break;
        }
    }
}
