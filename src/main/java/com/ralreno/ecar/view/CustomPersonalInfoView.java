/*
 * Header view that shows a user's avatar, name, job and company in one of three layouts chosen by
 * setData. In the sign-in layout it also drives a daily check-in button. That flow uses two
 * requests: building the layout sends a status query answered by CheckInStatusCallback and
 * CheckInStatusUpdater, and tapping the button sends the sign-in through CheckInCallback,
 * CheckInResultUpdater and NetworkErrorNotifier. setCompanyType, setCompanyVisible and
 * setJobVisible use views found during setData, so they must be called after it.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.push.ClickThrottle;

import cn.talririx.library.common.base.GlideUtils;

import com.bumptech.glide.request.RequestOptions;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.module.integral.IntegralApi;

public class CustomPersonalInfoView extends LinearLayout {

    public static final int TYPE_SELL_INFO = 10001;
    public static final int TYPE_CUSTOMER_INFO = 10002;
    public static final int TYPE_SIGN_IN = 10003;

    private OnHeadClickListener headClickListener;
    private OnCompanyNameClickListener companyNameClickListener;
    /**
     * Set only by the personal and sign-in layouts; setCompanyVisible and setJobVisible hide their
     * parent rows, and the company click checks companyView's text.
     */
    TextView companyView,jobView;
    /**
     * Package-private because the check-in callbacks and their Runnables read it through their
     * owner reference.
     */
    Context context;
    private String imageUrl,name,job,company;
    private int type;
    /**
     * When a layout is inflated with this view as parent, inflate returns this view itself, so
     * rootView is the whole LinearLayout and lookups search every copy added so far; the personal
     * layout instead keeps its own inflated root.
     */
    View rootView;
    /**
     * Codes compared in setCompanyType; any other string loads no badge.
     */
    public static final String COMPANY_TYPE_ZONG = "3";
    public static final String COMPANY_TYPE_PING = "2";
    public static final String COMPANY_TYPE_ZI = "4";
    public static final String COMPANY_TYPE_4S = "1";

    public CustomPersonalInfoView(Context context) {
        super(context);
        initContext(context);
    }

    public CustomPersonalInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public CustomPersonalInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public CustomPersonalInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;

    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        headClickListener = listener;
    }

    public interface OnHeadClickListener {
        void onHeadClick();
    }

    public interface OnCompanyNameClickListener {
        void onCompanyNameClick();
    }

    /**
     * Fields are stored first because the inflate methods read them. TYPE_SELL_INFO builds the
     * personal layout, TYPE_CUSTOMER_INFO the sell layout and TYPE_SIGN_IN the sign-in layout.
     * Any other type inflates nothing and leaves rootView null. Each call adds another copy of
     * the layout without removing the previous one.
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

    public void setOnComPanyNameClickListener(OnCompanyNameClickListener listener) {
        companyNameClickListener = listener;
    }

    private void inflateSellLayout() {
        // Passing this as parent attaches the layout at once, so no addView call is needed, unlike
        // in inflatePersonalLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_sell_info, this);
        ImageView headImg = rootView.findViewById(R.id.id_iv_headImg);
        TextView nameView = rootView.findViewById(R.id.id_tv_name);
        TextView jobView = rootView.findViewById(R.id.id_tv_job);

         // The avatar loads circle-cropped, with the default head icon shown until the image
         // arrives; dontAnimate turns off Glide's transition when the image replaces it.
         GlideUtils.getRetriever(context)
                .load(imageUrl)
                 .apply(RequestOptions.circleCropTransform())
                 .placeholder(R.drawable.defalut_head_icon)
                .dontAnimate()
                .into(headImg);

        nameView.setText(name);

        // Job and company share one line joined by a bar; Java turns a null value into the text
        // null, so job Sales with company null gives Sales|null.
        String mJobAndCompay = job + "|" + company;
        jobView.setText(mJobAndCompay);
        headImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headClickListener) {
                    headClickListener.onHeadClick();
                }
            }
        });
    }

    /**
     * Needs rootView from an earlier setData and a company_type ImageView in that layout; a null
     * type throws NullPointerException at the switch, and an unmatched code leaves the image
     * untouched.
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
        // Inflated without a parent and added below with addView, so rootView points at this
        // layout's own root rather than at this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_personal_info, null);

        View mCompanyLayout = rootView.findViewById(R.id.id_layout_company);

        ImageView headImg = rootView.findViewById(R.id.id_iv_headImg);
        TextView nameView = rootView.findViewById(R.id.id_tv_name);
        jobView = rootView.findViewById(R.id.id_tv_job);
        companyView = rootView.findViewById(R.id.id_tv_company);

         GlideUtils.getRetriever(context)
                .load(imageUrl)
                 .apply(RequestOptions.circleCropTransform())
                 .placeholder(R.drawable.defalut_head_icon)
                .dontAnimate()
                .into(headImg);


        nameView.setText(name);
        jobView.setText(job);
        companyView.setText(company);

        addView(rootView);

        mCompanyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any other check.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                if (null != companyNameClickListener) {
                    // An empty company name suppresses the callback, so tapping a row with no
                    // company does nothing.
                    if(!TextUtils.isEmpty(companyView.getText())) {
                        companyNameClickListener.onCompanyNameClick();
                    }
                }
            }
        });
        // Head taps are not throttled, unlike the company row.
        headImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headClickListener) {
                    headClickListener.onHeadClick();
                }
            }
        });

    }


    private void inflateSignInLayout() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_personal_info, this);

        View mCompanyLayout = rootView.findViewById(R.id.id_layout_company);

        View mSignInLayout = rootView.findViewById(R.id.custom_personal_info_signin_layout);
        // Made visible here because only this path sets up check-in.
        mSignInLayout.setVisibility(VISIBLE);
        TextView mSignInStatus = rootView.findViewById(R.id.custom_personal_info_signin_tv);

        ImageView headImg = rootView.findViewById(R.id.id_iv_headImg);
        TextView nameView = rootView.findViewById(R.id.id_tv_name);
        jobView = rootView.findViewById(R.id.id_tv_job);
        companyView = rootView.findViewById(R.id.id_tv_company);


         GlideUtils.getRetriever(context)
                 .load(imageUrl)
                 .apply(RequestOptions.circleCropTransform())
                 .placeholder(R.drawable.defalut_head_icon)
                .dontAnimate()
                 .into(headImg);


        nameView.setText(name);
        jobView.setText(job);
        companyView.setText(company);

        // 签到
        setupSignIn(mSignInLayout,mSignInStatus);
        // The status query sent just above sets the button's first state; each tap then calls
        // performCheckIn, which sends nothing if the auth check fails.
        mSignInLayout.setOnClickListener(view -> performCheckIn(mSignInLayout,mSignInStatus));

        mCompanyLayout.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }

            if (null != companyNameClickListener) {
                if(!TextUtils.isEmpty(companyView.getText())) {
                    companyNameClickListener.onCompanyNameClick();
                }
            }
        });

        headImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headClickListener) {
                    headClickListener.onHeadClick();
                }
            }
        });

    }

    /**
     * Shows or hides the whole parent row of the company text; setData with TYPE_SELL_INFO or
     * TYPE_SIGN_IN must run first, since companyView is null otherwise.
     */
    public void setCompanyVisible(boolean isVisible) {
        View mCompayLayout = (View)companyView.getParent();
        mCompayLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setJobVisible(boolean isVisible) {
        View jobLayout = (View)jobView.getParent();
        jobLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }


    /**
     * Asks IntegralApi.fetchTimestamp for the check-in status; CheckInStatusUpdater later sets the
     * label, icon, colour and clickability of bugButton.
     */
    private void setupSignIn(View bugButton,TextView signinStatus){
        IntegralApi.fetchTimestamp(new CheckInStatusCallback(this,signinStatus,bugButton));
    }

    private void performCheckIn(View bugButton,TextView signinStatus){
        // Returns without a request when AuthManager reports the user has not passed, so the
        // button stays clickable for a later tap.
        if(!AuthManager.getInstance().isAuthPassed(context)) return;
        // Each tap creates a new CheckInCallback that carries this view and the two button views,
        // so the UI-thread Runnables can update them.
        IntegralApi.signIn(new CheckInCallback(this,signinStatus,bugButton));
    }
}
