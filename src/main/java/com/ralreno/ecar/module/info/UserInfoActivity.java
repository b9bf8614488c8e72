/*
 * Profile-editing screen. At creation it fills its views from the cached user bean, the stored
 * auth info and a cached tag. Taps, pop-up selector callbacks and bus events are turned into a
 * param map plus a field key for presenter.updateUserInfo. The presenter reports back through
 * onFieldUpdated with that key, and the matching view is then re-read from UserManager. initData
 * calls the presenter, so createPresenter2 must have assigned it before initData runs.
 */
package com.ralreno.ecar.module.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.StringUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.account.model.AreaInfoData;
import com.ralreno.account.model.JobEduBean;
import com.ralreno.app_login.messageevent.MessageEvent;
import com.ralreno.app_login.ui.MemberJobEducationActivity;
import com.ralreno.app_login.view.CustomAreaView;
import com.ralreno.app_login.view.CustomSexView;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.model.auth.AuthDetail;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.module.ToolbarUtils;

import com.bridevo.logger.Logger2;

import app.account.DateUtils;
import app.account.UserProfileHelper;

import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends BaseMvpActivity implements View.OnClickListener{

    private RelativeLayout headPicLayout;
    private AppCompatImageView redDotView;
    private ImageView headIcon;
    private TextView headTipText;
    private EditText nickNameEdit;
    private EditText introductionEdit;
    
    private RelativeLayout genderLayout;
    private TextView genderText;
    private RelativeLayout industryLayout;
    private TextView industryText;
    private RelativeLayout birthdayLayout;
    private TextView birthdayText;
    private RelativeLayout areaLayout;
    private TextView areaText;
    private RelativeLayout jobLayout;
    private TextView jobText;
    private RelativeLayout educationLayout;
    private TextView educationText;
    
    /**
     * Overlay pickers that sit in the layout and are shown or hidden by visibility rather than
     * opened as dialogs.
     */
    private CustomSexView sexView;
    private CustomAreaView areaView;
    private TextView saveButton;

    /**
     * Set only in createPresenter2, and used by initData, the listeners and onFieldUpdated.
     */
    private UserInfoPresenter presenter = null;

    private LinearLayout authView;

    private RelativeLayout realNameAuthView;
    private TextView realNameText;

    private RelativeLayout realJobAuthView;
    private TextView authJobText;

    private RelativeLayout companyAuthView;
    private TextView companyNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ToolbarUtils.setupDefaultToolbar(this, "个人资料");
        // Order matters: views must be found before initData writes to them and before
        // bindListeners attaches handlers.
        findViews();
        initData();
        bindListeners();
    }

    @Override
    protected MvpPresenter createPresenter2() {
        presenter = new UserInfoPresenter(this);
        return presenter;
    }

    private void findViews() {
        authView = findViewById(R.id.id_user_auth_view);

        realNameAuthView = findViewById(R.id.id_user_real_name_auth_view);
        realNameText = findViewById(R.id.id_tv_auth_real_name);

        realJobAuthView = findViewById(R.id.id_user_real_job_auth_view);
        authJobText = findViewById(R.id.id_tv_auth_real_job);

        companyAuthView = findViewById(R.id.id_user_real_company_auth_view);
        companyNameText = findViewById(R.id.id_tv_auth_company_name);

        headIcon = findViewById(R.id.id_img_user_head_icon);
        headPicLayout = findViewById(R.id.id_rl_headpic);
        headTipText = findViewById(R.id.id_head_tip);
        redDotView = findViewById(R.id.id_iv_circle_red);
        nickNameEdit = findViewById(R.id.nickname);
        introductionEdit = findViewById(R.id.des);

        genderLayout = findViewById(R.id.id_rl_gender);
        genderText = findViewById(R.id.gender);
        industryLayout = findViewById(R.id.id_rl_industry);
        industryText = findViewById(R.id.id_tv_industry);
        birthdayLayout = findViewById(R.id.id_rl_bir);
        birthdayText = findViewById(R.id.bir);
        areaLayout = findViewById(R.id.id_rl_area);
        areaText = findViewById(R.id.area);
        jobLayout = findViewById(R.id.id_rl_job);
        jobText = findViewById(R.id.job);
        educationLayout = findViewById(R.id.id_rl_edu);
        educationText = findViewById(R.id.edu);
        sexView = findViewById(R.id.id_custom_sex_view);
        areaView = findViewById(R.id.id_custom_area_view);
        saveButton = findViewById(R.id.id_tv_save_commit);

    }

    private void initData() {

        // With no auth info the whole auth block is hidden. With auth info but a null detail, the
        // block stays visible and the texts keep their layout defaults.
        AuthInfo authInfo = AuthManager.getInstance().loadAuthInfo(this);
        if(authInfo == null) {
            authView.setVisibility(View.GONE);
        } else {
            authView.setVisibility(View.VISIBLE);
            AuthDetail detail = authInfo.getDetail();
            if(detail != null) {
                // Any value StringUtils.isEmpty rejects is written as an empty string instead of
                // being passed to setText.
                realNameText.setText(StringUtils.isEmpty(detail.getUserRealName()) ? "" : detail.getUserRealName());

                authJobText.setText(StringUtils.isEmpty(detail.getPosition()) ? "" : detail.getPosition());
                companyNameText.setText(StringUtils.isEmpty(detail.getCompanyName()) ? "" : detail.getCompanyName());
            }
        }



        // Unlike the reads below, this one has no try. It expects UserManager to already hold a
        // user bean.
        String avatar = UserManager.getInstance().getUserBean().getAvatarUrl();
        loadAvatar(avatar);


        // Each field is read in its own try block, so a failure on one field leaves it blank
        // without stopping the fields after it.
        try {
            String nickName = UserManager.getInstance().getUserBean().getNickName();
            // a masked phone number (e.g. 138****1234) is not shown as nickname
            if(!StringUtils.isEmpty(nickName)) {
                // The name is hidden only when both tests hold: exactly 11 characters and
                // containing "****". "Tom****" is 7 characters long, so it is still shown.
                if(nickName.length() != 11 || !nickName.contains("****")) {
                    nickNameEdit.setText(nickName);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }try {
            introductionEdit.setText(UserManager.getInstance().getUserBean().getIntroduction());
        }catch (Exception e) {
            e.printStackTrace();
        }

        genderText.setText(presenter.getGenderText());

        // The industry row appears only when the cached tag is non-empty.
        String tag = UserProfileHelper.getCachedTag();
        if(StringUtils.isEmpty(tag)) {
            industryLayout.setVisibility(View.GONE);
        } else {
            industryLayout.setVisibility(View.VISIBLE);
            industryText.setText(tag);
        }

        try {
            // The birth date is stored as a string of epoch milliseconds. A null or non-numeric
            // value makes parseLong throw, and the catch leaves the text unchanged.
            long dataBirthTime = Long.parseLong(UserManager.getInstance().getUserBean().getDateBirth());
            birthdayText.setText(DateUtils.formatMillis("yyyy-MM-dd", dataBirthTime));
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            areaText.setText(UserManager.getInstance().getUserBean().getAddressCityDesc());
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jobText.setText(UserManager.getInstance().getUserBean().getIndustry());
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            educationText.setText(UserManager.getInstance().getUserBean().getEducation());
        }catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void bindListeners() {
        // Each row layout and its inner text are both wired to onClick, so a tap on either reaches
        // the same switch case.
        headPicLayout.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        genderText.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        industryText.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        areaText.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        jobText.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        educationText.setOnClickListener(this);
        // Tapping the overlay's own area closes it without choosing anything.
        sexView.setOnClickListener(v -> sexView.setVisibility(View.GONE));
        sexView.setMyOnClickListener(new CustomSexView.SexSelectListener() {
            @Override
            public void onSexConfirmed(String sexValue) {
                sexView.setVisibility(View.GONE);
                // An empty choice just closes the picker and sends no update.
                if (StringUtils.isEmpty(sexValue)) {
                    return;
                }
                // "男" maps to "M", and every other non-empty value maps to "F". The key "gender"
                // matches the case in onFieldUpdated that refreshes genderText.
                String gender = "男".equals(sexValue) ? "M" : "F";
                HashMap<String, String> params = new HashMap<>();
                params.put("gender", gender);
                presenter.updateUserInfo(params, "gender");

            }

            @Override
            public void onCancel() {
                sexView.setVisibility(View.GONE);
            }
        });
        areaView.setOnClickListener(v -> areaView.setVisibility(View.GONE));
        areaView.setMyOnClickListener(new CustomAreaView.AreaSelectListener() {
            @Override
            public void onConfirm(String areaText) {
                areaView.setVisibility(View.GONE);
            }

            @Override
            public void onCitySelected(AreaInfoData areaData) {
                // A null area is ignored, and the picker stays open.
                if(areaData == null) {
                    return;
                }

                // The province description comes from the province stored by onProvinceSelected.
                // The province id comes from the city's parentId, so a province must be chosen
                // before a city.
                presenter.setSelectedCity(areaData);

                HashMap<String, String> params = new HashMap<>();
                params.put("addressCityDesc", areaData.getAreaName());
                params.put("addressCity", areaData.getAreaId());
                params.put("addressStateDesc", presenter.getSelectedProvince().getAreaName());
                params.put("addressState", areaData.getParentId());

                // Sent under the key "addressCityDesc", so onFieldUpdated refreshes areaText from
                // the updated bean.
                presenter.updateUserInfo(params, "addressCityDesc");

                areaView.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                areaView.setVisibility(View.GONE);
            }

            @Override
            public void onProvinceSelected(AreaInfoData areaData) {
                if(areaData == null) {
                    return;
                }

                // Records the province, then asks the presenter to load its child areas into
                // areaView. The request uses the province id as "pid", type "0" and code 5002.
                // Opening the picker uses code 5001 with empty params instead.
                HashMap<String, String> params = new HashMap<>();
                params.put("pid", areaData.getAreaId());
                params.put("type", "0");
                presenter.setSelectedProvince(areaData);
                presenter.loadAreaData(params, 5002, areaView);
            }
        });
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For code 188, the picker result is read with PictureSelector. Only the first selected
        // item is uploaded, and an empty selection uploads nothing.
        if(188 == requestCode && resultCode == RESULT_OK) {

            if(requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    presenter.uploadAvatar(selectList.get(0));
                }
            }
        } else if(4002 == requestCode && resultCode == RESULT_OK) {//编辑简介
            // The edited value is re-read from the cached user bean, not from the result intent.
            introductionEdit.setText(UserManager.getInstance().getUserBean().getIntroduction());
        } else if(4001 == requestCode && resultCode == RESULT_OK) {//编辑昵称
            nickNameEdit.setText(UserManager.getInstance().getUserBean().getNickName());
        }
    }
    
    /**
     * The nickname and introduction are sent together as raw text, so empty fields go up as empty
     * strings. The key "nickName" makes onFieldUpdated finish the screen.
     */
    private void submitInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("nickName", nickNameEdit.getText().toString());
        params.put("introduction", introductionEdit.getText().toString());

        presenter.updateUserInfo(params, "nickName");
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params;
        // The switch is on the clicked view's id. Container and text ids share a case so that both
        // behave the same.
        switch (v.getId()) {
            case R.id.area:
            case R.id.id_rl_area:
                // The overlay is shown before its data is requested. The presenter fills areaView
                // when the load with code 5001 returns.
                areaView.setVisibility(View.VISIBLE);
                params = new HashMap<>();
                presenter.loadAreaData(params, 5001, areaView);
                break;
            case R.id.bir:
            case R.id.id_rl_bir:
                presenter.showBirthdayPicker();
                break;
            case R.id.gender:
            case R.id.id_rl_gender:
                sexView.setVisibility(View.VISIBLE);
                break;
            case R.id.id_img_user_head_icon:
            case R.id.id_rl_headpic:
                // Permission request 105 covers storage and camera. What follows the request is
                // handled by the presenter.
                presenter.checkPermissions(105, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA);
                break;
            case R.id.id_rl_job:
            case R.id.job: {
                // The job and education rows open the same activity and differ only in the "title"
                // extra. The chosen value comes back through onWorkEvent rather than
                // onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.member_job));
                MemberJobEducationActivity.start(this, bundle);

            }
                break;
            case R.id.id_tv_save_commit:
                submitInfo();
                break;
            case R.id.id_rl_edu:
            case R.id.edu: {
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.member_edu));
                MemberJobEducationActivity.start(this, bundle);

            }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWorkEvent(Object object) {
        // Only MessageEvent objects with a non-empty tag are handled. Other objects and unknown
        // tags are ignored.
        if (!(object instanceof MessageEvent)) {
            return;
        }
        MessageEvent event = (MessageEvent) object;
        if (event == null) {
            return;
        }
        if (!StringUtils.isEmpty(event.getTag())) {
            switch (event.getTag()) {
                case "industry":
                    // The event data is cast to JobEduBean, and its name is sent under a key equal
                    // to the tag. For example, tag "education" with a bean named "X" sends
                    // {education=X} and later refreshes educationText.
                    JobEduBean jobBean = (JobEduBean) event.getData();
                    if (jobBean != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("industry", jobBean.getName());
                        presenter.updateUserInfo(params, "industry");
                    }
                    break;
                case "education":
                    JobEduBean eduBean = (JobEduBean) event.getData();
                    if (eduBean != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("education", eduBean.getName());
                        presenter.updateUserInfo(params, "education");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public static void start(Context context) {
        // Starts the screen without extras.
        start(context, null);
    }

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, UserInfoActivity.class);

        // Extras are copied into the intent only when given, so a null bundle adds nothing.
        if (extras != null) {
            intent.putExtras(extras);
        }

        context.startActivity(intent);
    }

    /**
     * The field value is the key passed as the second argument to updateUserInfo. Keys not listed
     * here change nothing.
     */
    public void onFieldUpdated(String field) {
        switch (field) {
            case "gender":
                genderText.setText(presenter.getGenderText());
                break;
            case "dateBirth":
                // "dateBirth" is not among the keys this class sends. The value is parsed here
                // without a try, so the bean must hold a numeric millisecond string.
                long dataBirthTime = Long.parseLong(UserManager.getInstance().getUserBean().getDateBirth());
                birthdayText.setText(DateUtils.formatMillis("yyyy-MM-dd", dataBirthTime));
                break;
            case "addressCityDesc":
                areaText.setText(UserManager.getInstance().getUserBean().getAddressCityDesc());
                break;
            case "industry":
                try {
                    jobText.setText(UserManager.getInstance().getUserBean().getIndustry());
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "education":
                try {
                    educationText.setText(UserManager.getInstance().getUserBean().getEducation());
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "nickName":
            // A successful nickname or introduction update closes the screen instead of refreshing
            // a view.
            case "introduction":
                finish();
                break;

        }
    }

    /**
     * 载入图片信息
     *
     * @param url 图片路径
     */
    public void loadAvatar(String url) {
        // The avatar is cropped to a circle and shows the default head icon while loading, with no
        // fade. Both listener callbacks return false, so Glide still delivers the image or the
        // failure to headIcon itself.
        GlideUtils.with(this)
                .load(url)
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
                }).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.defalut_head_icon).dontAnimate().into(headIcon);

        // The tip is shown when there is no URL or the URL ends in "user-bg.png". Nothing here
        // hides it again, so once shown it stays visible on later calls.
        if(StringUtils.isEmpty(url) || url.endsWith("user-bg.png")) {
            headTipText.setVisibility(View.VISIBLE);
        }
    }

}
