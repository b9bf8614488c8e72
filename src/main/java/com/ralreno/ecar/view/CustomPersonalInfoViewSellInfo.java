/*
 * Header view that shows an avatar, name, job and company in one of three layouts picked by
 * setData, plus a company badge set by setCompanyType. setData copies the fields first, and the
 * inflate methods then read them. setCompanyType depends on rootView from an earlier setData. This
 * view sends no check-in requests, and its sign-in layout only fills the text fields.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.ralreno.ecar.R;

import cn.talririx.library.common.base.GlideUtils;

public class CustomPersonalInfoViewSellInfo extends LinearLayout {

    public static final int TYPE_SELL_INFO = 10001;
    public static final int TYPE_CUSTOMER_INFO = 10002;
    public static final int TYPE_SIGN_IN = 10003;

    private OnHeadClickListener clickListener;
    private Context context;
    private String imageUrl,name,job,company;
    private int type;
    /**
     * This is either this view itself, when a layout is inflated with this as parent, or the
     * separate root from inflatePersonalLayout; it stays null until setData inflates something.
     */
    View rootView;

    public CustomPersonalInfoViewSellInfo(Context context) {
        super(context);
        initContext(context);
    }

    public CustomPersonalInfoViewSellInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public CustomPersonalInfoViewSellInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public CustomPersonalInfoViewSellInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initContext(context);
    }

    /**
     * Only stores the context; nothing is inflated until setData.
     */
    private void initContext(Context context) {
        this.context = context;

    }

    public interface OnHeadClickListener {
        void onHeadClick();
    }

    public void setOnMyClickListener(OnHeadClickListener listener) {
        clickListener = listener;
    }

    /**
     * Fields are stored before inflating because the inflate methods read them. Only
     * TYPE_SELL_INFO, TYPE_CUSTOMER_INFO and TYPE_SIGN_IN inflate, and other types leave rootView
     * null. Each call adds another copy of the layout.
     */
    public void setData(int type, String imageUrl, String name, String job, String company) {
        this.type = type;
        this.imageUrl = imageUrl;
        this.name = name;
        this.job = job;
        this.company = company;
        if (type == TYPE_SELL_INFO) {
            inflatePersonalLayout();
        } else if (type == TYPE_CUSTOMER_INFO) {
            inflateSellLayout();
        } else if (type == TYPE_SIGN_IN) {
            inflateSignInLayout();
        }
    }

    private void inflateSignInLayout() {
        // Fills only the header texts; layout_custom_personal_info is shared with
        // CustomPersonalInfoView, but its sign-in block is neither shown nor set up here.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_personal_info, this);

        ImageView headImg = rootView.findViewById(R.id.id_iv_headImg);
        TextView nameView = rootView.findViewById(R.id.id_tv_name);
        TextView jobView = rootView.findViewById(R.id.id_tv_job);
        TextView companyView = rootView.findViewById(R.id.id_tv_company);

         // The avatar is circle-cropped with the default head icon as placeholder; each inflate
         // method repeats the same request.
         GlideUtils.getRetriever(context)
                 .load(imageUrl)
                 .apply(RequestOptions.circleCropTransform())
                 .placeholder(R.drawable.defalut_head_icon)
                 .dontAnimate()
                 .into(headImg);


        nameView.setText(name);
        jobView.setText(job);
        companyView.setText(company);
    }

    private void inflateSellLayout() {
        // Attached during inflation by passing this as parent, so inflate returns this view and
        // later lookups search all of its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_sell_info, this);
        ImageView headImg = rootView.findViewById(R.id.id_iv_headImg);
        TextView nameView = rootView.findViewById(R.id.id_tv_name);
        TextView jobView = rootView.findViewById(R.id.id_tv_job);

         GlideUtils.getRetriever(context)
                 .load(imageUrl)
                 .apply(RequestOptions.circleCropTransform())
                 .placeholder(R.drawable.defalut_head_icon)
                 .dontAnimate()
                 .into(headImg);


        nameView.setText(name);

        // Job and company are joined with a bar, so Manager and Branch give Manager|Branch; a null
        // value appears as the text null.
        String mJobAndCompay = job + "|" + company;
        jobView.setText(mJobAndCompay);
    }
    /**
     * Codes that setCompanyType matches to pick a badge drawable.
     */
    public static final String COMPANY_TYPE_ZONG = "3";
    public static final String COMPANY_TYPE_PING = "2";
    public static final String COMPANY_TYPE_ZI = "4";
    public static final String COMPANY_TYPE_4S = "1";
    /**
     * Must follow setData so that rootView is set and contains company_type; a null type throws at
     * the switch, and an unknown code loads nothing.
     */
    public void setCompanyType(String type){
        ImageView companyTypeImageView = rootView.findViewById(R.id.company_type);

        switch(type){
            case COMPANY_TYPE_4S:
                GlideUtils.getRetriever(context)
                        .load(R.drawable.company_type_4s)
                        .into(companyTypeImageView);
                break;
            case COMPANY_TYPE_PING:
                GlideUtils.getRetriever(context)
                        .load(R.drawable.company_type_ping)
                        .into(companyTypeImageView);
                break;
            case COMPANY_TYPE_ZI:
                GlideUtils.getRetriever(context)
                        .load(R.drawable.company_type_zi)
                        .into(companyTypeImageView);
                break;
            case COMPANY_TYPE_ZONG:
                GlideUtils.getRetriever(context)
                        .load(R.drawable.company_type_zong)
                        .into(companyTypeImageView);
                break;
        }
    }


    private void inflatePersonalLayout() {
        // Inflated without a parent and added with addView at the end, after its texts and avatar
        // request are set up.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_personal_info_sell_info, null);

        ImageView headImg = rootView.findViewById(R.id.id_iv_headImg);
        TextView nameView = rootView.findViewById(R.id.id_tv_name);
        TextView jobView = rootView.findViewById(R.id.id_tv_job);
        TextView companyView = rootView.findViewById(R.id.id_tv_company);

         GlideUtils.getRetriever(context)
                 .load(imageUrl)
                 .apply(RequestOptions.circleCropTransform())
                 .placeholder(R.drawable.defalut_head_icon)
                 .dontAnimate()
                 .into(headImg);


        nameView.setText(name);
        jobView.setText(job);
        companyView.setText(company);

        // Without this call the inflated tree would never appear, since inflate was given no
        // parent.
        addView(rootView);
    }
}
