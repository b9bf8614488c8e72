/*
 * Shows a dealer's home page: a header card with name, address and type, a horizontal row of hall
 * images and a pull-to-refresh staff list. start packs userId, companyId and isNeedStaff into the
 * intent. onCreate binds the views, reads these extras and asks the presenter for the company,
 * then wires the staff list and the hall list. The presenter answers through showCompanyInfo and
 * showStaffList, which copy data into lists shared with the two adapters, and staff taps either
 * ask the presenter for a phone number or open a chat. The onCreate order matters, because
 * setupListeners needs the views and staffList and initHallList needs hallAdapter.
 */
package com.ralreno.ecar.module.companyhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.push.AppUtil;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.companyhome.CompanyInfoBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTRecycView;
import com.ralreno.im.imui.chat.ChatActivity;

import event.TextHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import adapter.HallImageAdapter;
import adapter.StaffAdapter;

/**
 * 经销商首页
 */
public class CompanyHomeActivity extends BaseMvpActivity<CompanyHomeContract.CompanyHomePresenter> implements CompanyHomeContract.CompanyHomeView {

    private String userId;
    private String companyId;
    private boolean isNeedStaff;

    private ImageView companyImageView;
    private TextView companyNameView;
    private TextView companyAddressView;
    private TextView companyTypeView;
    private RecyclerView hallRecyclerView;
    private XTRecycView staffRecyclerView;
    private StaffAdapter staffAdapter;
    private HallImageAdapter hallAdapter;

    /**
     * Backing list shared with hallAdapter; it is filled only on the first showCompanyInfo.
     */
    private List hallImgList;
    /**
     * The same list instance that StaffAdapter holds, so it is changed in place and the adapter is
     * notified.
     */
    private List<JSONObject> staffList;
    /**
     * Keeps a refreshed company response from reloading the hall images.
     */
    private boolean isFirstLoad = true;

    private void setupListeners() {
        staffRecyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the staff list, stops the loading indicator and reloads the
                // company with staff requested, so showStaffList refills the list.
                ThreadUtils.runOnMainThread(() -> {
                    if (staffList != null) {
                        staffList.clear();
                        if (staffAdapter != null) {
                            staffAdapter.notifyDataSetChanged();
                        }
                    }
                    staffRecyclerView.finishLoading();
                    presenter.loadCompanyInfo(userId, companyId, true);
                }, 100);

            }

            @Override
            public void onLoadMore() {
                // Load more only ends its indicator and requests no further data.
                ThreadUtils.runOnMainThread(() -> {

                    staffRecyclerView.finishLoadMore();
                }, 100);
            }
        });

        staffAdapter = new StaffAdapter(staffList, this);
        staffRecyclerView.setAdapter(staffAdapter);
        staffAdapter.setOnStaffActionListener(new StaffAdapter.OnStaffActionListener() {
            @Override
            public void onPhoneClick(String phone) {
                // The value is sent to the presenter as the seller's user id, and the number comes
                // back through showSellerPhone.
                presenter.getSellerPhone(phone);
            }

            @Override
            public void onChatClick(String userId) {
                ChatActivity.startChat(CompanyHomeActivity.this, SessionTypeEnum.P2P, userId);
            }
        });
    }

    private void initViews() {
        ToolbarUtils.setupDefaultToolbar(this, "企业主页");
        companyNameView = findViewById(R.id.company_card_name);
        companyAddressView = findViewById(R.id.company_card_address);
        companyTypeView = findViewById(R.id.company_card_type);
        companyImageView = findViewById(R.id.company_card_img);
        hallRecyclerView = findViewById(R.id.company_hall_redyclerview);
        staffRecyclerView = findViewById(R.id.company_staff_recyclerview);
        staffRecyclerView.setRecyclerViewBackColor(Color.WHITE);
    }

    /**
     * Replaces the type text with a label and picks the card image from the numeric type. Types 2,
     * 3 and 4 each have their own label and image, and any other value, such as 1, falls back to
     * the 4S label and image.
     */
    private void applyStatusBarColor(int companyType) {
        int imageResId;
        String typeName;

        switch (companyType) {
            case 2:
                imageResId = R.drawable.company_card_ping;
                typeName = "平行进口车商";
                break;
            case 3:
                imageResId = R.drawable.company_card_zong;
                typeName = "综合展厅";
                break;
            case 4:
                imageResId = R.drawable.company_card_zi;
                typeName = "资源公司";
                break;
            default:
                imageResId = R.drawable.company_card_si;
                typeName = "4S店";
                break;
        }

        companyTypeView.setText(typeName);
        companyImageView.setImageResource(imageResId);
    }

    private void initData() {
        isFirstLoad = true;
        // The extras are read with getSerializableExtra and cast, so the screen must be opened
        // through start, which puts all three. A missing isNeedStaff fails when it is unboxed.
        userId = (String) getIntent().getSerializableExtra("userId");
        companyId = (String) getIntent().getSerializableExtra("companyId");
        isNeedStaff = (boolean) getIntent().getSerializableExtra("isNeedStaff");
        presenter.showLoading();
        presenter.loadCompanyInfo(userId, companyId, isNeedStaff);
        staffList = new ArrayList<>();
        hallImgList = new ArrayList();
        hallAdapter = new HallImageAdapter(this, hallImgList);

    }


    private void initHallList() {
        // A horizontal layout lets the hall images scroll sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this);

        hallRecyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hallRecyclerView.setAdapter(hallAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_home);
        initViews();
        initData();
        setupListeners();
        initHallList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a TextHolder event with the set_mainact_status_bar_dark key on the default
        // EventBus each time the screen resumes.
        EventBus.getDefault().post(new TextHolder("set_mainact_status_bar_dark"));
    }

    @Override
    public void showSellerPhone(String sellerPhone) {
        AppUtil.showCallDialog(this, sellerPhone);
    }

    /**
     * The extras written here are the ones initData reads back.
     */
    public static void start(Context context, String userId, String companyId, boolean isNeedStaff) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("companyId", companyId);
        intent.putExtra("isNeedStaff", isNeedStaff);
        intent.setClass(context, CompanyHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showStaffList(List<JSONObject> staffList) {
        // A null or empty list is ignored and the staff already shown stay. Otherwise the shared
        // list is cleared and refilled in place.
        if (staffList != null && staffList.size() > 0) {
            if (this.staffList == null) {
                this.staffList = new ArrayList<>();
            }
            if (this.staffList.size() > 0) {
                this.staffList.clear();
            }

            this.staffList.addAll(staffList);

            if (staffAdapter != null) {
                staffAdapter.notifyDataSetChanged();
            }
            // setData receives the same list instance the adapter was built with.
            this.staffAdapter.setData(this.staffList);
        }
    }


    @Override
    protected CompanyHomeContract.CompanyHomePresenter createPresenter2() {
        return new CompanyHomePresenterImpl();
    }

    @Override
    public void showCompanyInfo(CompanyInfoBean bean) {
        if (bean == null) {
            return;
        }
        companyNameView.setText(bean.getCompanyName());
        companyAddressView.setText(bean.getAddress());
        // The raw type code is shown first, then applyStatusBarColor replaces it with a label.
        // getCompanyType must be a numeric string for parseInt.
        companyTypeView.setText(bean.getCompanyType());
        applyStatusBarColor(Integer.parseInt(bean.getCompanyType()));

        List hallImgs = bean.getHallImgs();

        // Hall images are copied only on the first call. Later calls from a refresh update the
        // header and leave the images as they are.
        if (isFirstLoad) {
            if (hallImgList.size() > 0) {
                hallImgList.clear();
            }
            hallImgList.addAll(hallImgs);
            hallAdapter.setData(hallImgList);
            isFirstLoad = false;
        }
    }
}
