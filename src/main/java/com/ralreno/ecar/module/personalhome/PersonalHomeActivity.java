/*
 * Shows a user's personal home: a profile header, a follow button, call and message actions, and
 * two tabbed lists of that user's sell car and find car entries. onCreate reads userId and
 * carSourceId from the start extras or a router bundle, builds the views, fragments and pager,
 * then asks PersonalHomePresenter for the user info and contact phone. The presenter answers
 * through showPersonalInfo, setPhone and onAttentionChanged, which fill personalInfo, phone and
 * companyId. The click handlers read those fields, so until the answers arrive the follow click is
 * ignored and the call uses the default number.
 */
package com.ralreno.ecar.module.personalhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.push.AppUtil;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.personalhome.PersonalInfoBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.companyhome.CompanyHomeActivity;
import com.ralreno.ecar.module.findcar.list.FindCarListFragment;
import com.ralreno.ecar.module.sellcar.list.SellCarListContract;
import com.ralreno.ecar.module.sellcar.list.SellCarListFragment;
import com.ralreno.ecar.view.CustomPersonalInfoView;
import com.ralreno.ecar.view.HomeSellCarViewPager;
import com.ralreno.ecar.view.TabLayout;
import com.ralreno.im.imui.chat.ChatActivity;

import event.TextHolder;

import router.RouterHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页

使用方法：
传入参数：String userId 当前查询的用户Id
传入参数：String carSourceId 车源ID

 */
@Route(path = "/app_ecar/main_person_home")
public class PersonalHomeActivity extends BaseMvpActivity<PersonalHomeContract.Presenter> implements PersonalHomeContract.View2, View.OnClickListener {

    private CustomPersonalInfoView personalInfoView;
    private TabLayout tabLayout;
    private HomeSellCarViewPager viewPager;
    /**
     * Passed to the call dialog until setPhone replaces it with the number from loadContactPhone.
     */
    private String phone = "4000000000";
    private String userId;
    private String carSourceId;
    private TextView sendMessageView;
    private TextView callView;
    /**
     * Sets the order and kind of fragments built in initFragments; tabTitles must keep the same
     * length and order, as the pager adapter reads titles by fragment position.
     */
    private static String[] tabKeys = new String[]{
            "sell_list",
            "find_list"
    };
    static String[] tabTitles = new String[]{
            "车源列表",
            "寻车列表"
    };
    private List<Fragment> fragments = new ArrayList<>();
    private TextView attentionView;
    private String companyId;
    /**
     * Both fragments get this same type value in their arguments.
     */
    public static final int listType = SellCarListContract.MODE_SEARCH;

    /**
     * Must run after userId is final, as each fragment's Bundle copies it; the sell_list key
     * builds a SellCarListFragment and any other key a FindCarListFragment.
     */
    private void initFragments() {
        for (String key : tabKeys) {
            if ("sell_list".equals(key)) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", listType);
                bundle.putString("userId", userId);
                Fragment fragment = new SellCarListFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);

            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", listType);
                bundle.putString("userId", userId);
                Fragment fragment = new FindCarListFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
    }


    /**
     * Uses the list filled by initFragments, so it must run after it.
     */
    private void setupViewPager() {

        tabLayout.setupWithViewPager(viewPager);
        PersonalHomePagerAdapter pagerAdapter = new PersonalHomePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);


    }


    /**
     * 初始化View
     */
    private void initViews() {
        ToolbarUtils.setupDefaultToolbar(this, "个人主页");
        personalInfoView = (CustomPersonalInfoView) findViewById(R.id.id_custom_personal_info);
        tabLayout = (TabLayout) findViewById(R.id.layout_tab);
        viewPager = (HomeSellCarViewPager) findViewById(R.id.layout_pager);
        sendMessageView = findViewById(R.id.tv_send_message);
        callView = findViewById(R.id.tv_sell_info_call);
        attentionView = findViewById(R.id.st_attention);
        sendMessageView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        // companyId is null until showPersonalInfo sets it, so an early tap passes null.
        personalInfoView.setOnComPanyNameClickListener(() -> CompanyHomeActivity.start(PersonalHomeActivity.this, userId, companyId, true));

        callView.setOnClickListener(this);

    }

    /**
     * Picks the text and background for each follow state; showing the view here also undoes the
     * GONE set for the own-page case.
     */
    private void updateAttentionButton(boolean atted) {
        attentionView.setVisibility(View.VISIBLE);
        attentionView.setText(atted ? "取消关注" : "关注");
        attentionView.setBackgroundResource(atted ? R.drawable.bg_not_attention_btn : R.drawable.bg_attention_btn);
    }

    /**
     * 设置拨打的联系电话
     * @param phone 联系电话
     */
    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void onAttentionChanged(boolean atted) {
        // Updating personalInfo keeps the flag read by the next follow click in step with the
        // button.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override 
            public void run() {
                personalInfo.setAttSt(atted);
                updateAttentionButton(atted);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_custom_personal_info:
                if (!TextUtils.isEmpty(companyId)) {
                    CompanyHomeActivity.start(PersonalHomeActivity.this, userId, companyId, true);
                }
                break;
            case R.id.st_attention:
                // personalInfo is null until showPersonalInfo receives data, so clicks before then
                // do nothing; its follow flag decides follow versus unfollow.
                if (personalInfo != null) {
                    presenter.toggleFollow(personalInfo.isAtt(), personalInfo.getUserId());
                }
                break;
            case R.id.tv_sell_info_call:
                AppUtil.showCallDialog(this, phone);
                break;
            case R.id.tv_send_message:
                // Opens a one-to-one chat with the shown user's userId.
                ChatActivity.startChat(this, SessionTypeEnum.P2P, userId);
                break;
        }
    }

    /**
     * Set by RouterHelper inject in onCreate from the "bundle" extra; null when the screen is
     * opened through start.
     */
    @Autowired(name = "bundle")
    Bundle routeBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home);
        // Must come before the routeBundle check below, which reads the injected field.
        RouterHelper.getInstance().inject(this);
        // Extras from start are read first; a router bundle, if present, overrides both values.
        userId = (String) this.getIntent().getSerializableExtra("userId");
        carSourceId = (String) this.getIntent().getSerializableExtra("carSourceId");
        if (routeBundle != null) {
            userId = routeBundle.getString("userId");
            carSourceId = routeBundle.getString("carSourceId");
        }
        // Views must exist before the fragments and pager are wired, and userId must be settled
        // before initFragments and the presenter requests use it.
        initViews();
        initFragments();
        setupViewPager();
        presenter.getUserInfo(userId);
        presenter.loadContactPhone(userId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so the status bar event is sent again each time this screen
        // returns to the front.
        EventBus.getDefault().post(new TextHolder("set_mainact_status_bar_dark"));
    }


    /**
     * 显示方法
     * 
     * @param context 上下文对象
     * @param userId  用户ID
     */
    public static void start(Context context, String userId, String carSourceId) {
        // Extras are put under the keys onCreate reads back.
        Intent it = new Intent();
        it.putExtra("userId", userId);
        it.putExtra("carSourceId", carSourceId);
        it.setClass(context, PersonalHomeActivity.class);
        context.startActivity(it);
    }

    @Override
    protected PersonalHomeContract.Presenter createPresenter2() {
        return new PersonalHomePresenter();
    }

    /**
     * Last user info shown; null until showPersonalInfo receives data, and read by the follow
     * click and onAttentionChanged.
     */
    PersonalInfoBean personalInfo;

    /**
     * 回显用户信息
     * 
     * @param personInfo 需要回显的用户信息
     */
    @Override
    public void showPersonalInfo(PersonalInfoBean personInfo) {
        // A null result is ignored, leaving any earlier info on screen.
        if (personInfo == null) {
            return;
        }
        personalInfo = personInfo;
        String name = personInfo.getRealName();
        // The real name is preferred; an empty one falls back to the nickname.
        if (StringUtils.isEmpty(name)) {
            name = personInfo.getNickName();
        }
        personalInfoView.setData(10001,
                personInfo.getHeadImg(),
                name,
                personInfo.getPosition(),
                personInfo.getCompanyName());
        // Read later by the company name tap.
        companyId = personInfo.getCompanyId();
        //公司类型显示
        personalInfoView.setCompanyType(personInfo.getCompanyType());
        // A user viewing their own page gets no follow button; any other user sees the button in
        // its current follow state.
        if (personInfo.getUserId().equals(UserManager.getInstance().getUserBean().getUserId())) {
            attentionView.setVisibility(View.GONE);
        } else {
            attentionView.setVisibility(View.VISIBLE);
            updateAttentionButton(personInfo.isAtt());
        }
    }

}
