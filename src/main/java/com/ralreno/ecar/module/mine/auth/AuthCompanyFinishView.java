/*
 * Fragment that shows a submitted certification record and its review status. initView takes the
 * AuthInfo from the "data" argument, or else from the copy AuthManager loads. It then posts a
 * progress event, binds views and listeners, and calls updateView. updateView fills text and
 * images from the AuthDetail, resets section visibility and applies a per-status layout, and
 * tapping an image opens a preview. The refresh button fetches the record again through
 * AuthManager and redraws, and the resubmit button reopens the company or person form with the
 * current record.
 */
package com.ralreno.ecar.module.mine.auth;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.sellcar.detail.PhotoGridAdapter;
import com.ralreno.ecar.view.GridInScrollView;
import cn.talririx.library.tool.tool.DensityUtils;

import event.TextHolder;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class AuthCompanyFinishView extends BaseNavHostMvpFragment {
    private TextView companyNameText;
    private TextView companyAddrText;
    private TextView companyTypeText;
    private ImageView licenseImage;
    private TextView statusTipText;
    private TextView recommitButton;
    private TextView refreshButton;
    private ImageView cardFrontImage;
    private ImageView cardBackImage;
    private ImageView cardHandheldImage;
    private TextView nameText;
    private TextView positionText;
    private ImageView personCardImage1;
    private ImageView personCardImage2;
    private View licenseTitleLayout;
    /**
     * Record currently on screen. fetchAuthInfo replaces it, and every click listener reads it at
     * click time, so taps after a refresh use the new data.
     */
    private AuthInfo authInfo;
    private GridInScrollView hallImageGrid;
    /**
     * Rebuilt by showHallImages on each redraw that has hall images.
     */
    private PhotoGridAdapter hallImageAdapter;
    private TextView hallTitleText;
    private TextView detailText;
    private View tipFrame;
    private ImageView tipIcon;

    @Override
    public MvpPresenter createPresenter3() {
        return new MainPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_company_finish;
    }

    public View getHeaderView() {
        return null;
    }


    @Override
    public void onWorkEvent(Object event) {
        super.onWorkEvent(event);
        if (event instanceof TextHolder) {

        }
    }

    @Override
    public void initView(View view) {
        // An argument passed by the caller takes precedence over the stored copy.
        authInfo = (AuthInfo) getArguments().getSerializable("data");
        if (authInfo == null) {
            authInfo = AuthManager.getInstance().loadAuthInfo(getAttachedActivity());
            // With neither source, this returns before any view is looked up, so no listener is
            // set and the layout keeps its defaults.
            if (authInfo == null) {
                return;
            }
        }
        // Posts the "tag_update_progress" event with step 3 to EventBus subscribers; a status-1
        // record later posts step 4 from updateView.
        EventBus.getDefault().post(new AuthCommitEvent("tag_update_progress", Integer.valueOf(3)));

        hallTitleText = (TextView) view.findViewById(R.id.id_tv_hall_title);
        tipFrame = view.findViewById(R.id.frame_tip);
        tipIcon = (ImageView) view.findViewById(R.id.tip_icon);
        hallImageGrid = (GridInScrollView) view.findViewById(R.id.list_sell_detail_images);
        companyNameText = (TextView) view.findViewById(R.id.company_name);
        companyAddrText = (TextView) view.findViewById(R.id.company_addr);
        companyTypeText = (TextView) view.findViewById(R.id.company_type);
        licenseImage = view.findViewById(R.id.layout_join_image_license);
        statusTipText = view.findViewById(R.id.status_tip);
        recommitButton = view.findViewById(R.id.recommit);
        refreshButton = view.findViewById(R.id.refresh);
        nameText = view.findViewById(R.id.id_tv_name);
        positionText = view.findViewById(R.id.position_text);
        cardFrontImage = view.findViewById(R.id.id1);
        cardBackImage = view.findViewById(R.id.id2);
        cardHandheldImage = view.findViewById(R.id.id3);
        personCardImage1 = view.findViewById(R.id.person1);
        personCardImage2 = view.findViewById(R.id.person2);
        licenseTitleLayout = view.findViewById(R.id.layout_join_image_license_title);
        // Refresh reloads the record from AuthManager and redraws it; see fetchAuthInfo.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchAuthInfo();
            }
        });
        recommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 3 opens the person form, and 2 and 4 open the company form; 0, 1 and any
                // other value do nothing. For statuses 2 to 4, updateView replaces this listener.
                switch (authInfo.getStatus()) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        AuthCompanyActivity.start(getAttachedActivity(), authInfo);
                        break;
                    case 3:
                        AuthPersonActivity.start(getAttachedActivity(), authInfo);
                        break;
                    case 4:
                        AuthCompanyActivity.start(getAttachedActivity(), authInfo);
                        break;
                }
            }
        });
        // Runs only after every view is bound, because updateView writes to all the fields above.
        updateView();
    }

    private void updateView() {
        // Hall images are handled outside the null check below because showHallImages does its own
        // checks and hides the section when there is nothing to show.
        showHallImages(authInfo);
        if (authInfo != null && authInfo.getDetail() != null) {
            companyNameText.setText(authInfo.getDetail().getCompanyName());
            companyAddrText.setText(authInfo.getDetail().getAddress());
            companyTypeText.setText(authInfo.getDetail().getCompanyTypeName());
            positionText.setText(authInfo.getDetail().getPosition());
            nameText.setText(authInfo.getDetail().getUserRealName());
            // Each image shows default_img as a placeholder, and the value stored in AuthDetail is
            // passed to the loader unchanged.
            GlideUtils.with(getAttachedActivity()).load(authInfo.getDetail().getBusinessLicenseImgs()).placeholder(R.drawable.default_img).into(licenseImage);
            GlideUtils.with(getAttachedActivity()).load(authInfo.getDetail().getCardFrontUrl()).placeholder(R.drawable.default_img).into(cardFrontImage);
            GlideUtils.with(getAttachedActivity()).load(authInfo.getDetail().getCardBackUrl()).placeholder(R.drawable.default_img).into(cardBackImage);
            GlideUtils.with(getAttachedActivity()).load(authInfo.getDetail().getCardHandheldUrl()).placeholder(R.drawable.default_img).into(cardHandheldImage);
            // Only the first two personal card images are shown, and each is loaded only when
            // present; with a single entry, the second slot keeps its previous drawable.
            if (authInfo.getDetail().getPersonalCardImgs() != null && authInfo.getDetail().getPersonalCardImgs().size() > 0) {
                GlideUtils.with(getAttachedActivity()).load(authInfo.getDetail().getPersonalCardImgs().get(0)).placeholder(R.drawable.default_img).into(personCardImage1);
            }
            if (authInfo.getDetail().getPersonalCardImgs() != null && authInfo.getDetail().getPersonalCardImgs().size() > 1) {
                GlideUtils.with(getAttachedActivity()).load(authInfo.getDetail().getPersonalCardImgs().get(1)).placeholder(R.drawable.default_img).into(personCardImage2);
            }
            // Sets the baseline before the status branch: both groups hidden, divider and tip
            // frame shown. Status 1 overrides these, and a redraw after refresh starts again from
            // this base.
            getRootView().findViewById(R.id.group_company).setVisibility(View.GONE);
            getRootView().findViewById(R.id.group_person).setVisibility(View.GONE);
            getRootView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
            getRootView().findViewById(R.id.frame_tip).setVisibility(View.VISIBLE);
            // Status 0 shows the warning icon and hides both buttons; the status text is left as
            // it is.
            if(authInfo.getStatus() == 0) {
                recommitButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setImageResource(R.drawable.ic_warning_tip);
            }
            else if(authInfo.getStatus() == 2 || authInfo.getStatus() == 3 || authInfo.getStatus() == 4) {
                if(StringUtils.isNotEmpty(authInfo.getStatusName())) {
                    statusTipText.setText(authInfo.getStatusName());
                }
                tipFrame.setBackgroundColor(Color.parseColor("#FFFFD1C7"));
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setImageResource(R.drawable.ic_warning_tip_reject);
                recommitButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                // This replaces the listener set in initView. Status 3 starts AuthPersonActivity,
                // the others start AuthCompanyActivity, and each then finishes the host activity.
                recommitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(authInfo.getStatus() == 3){
                            AuthPersonActivity.start(getAttachedActivity(), authInfo);
                            getAttachedActivity().finish();
                        }else{
                            AuthCompanyActivity.start(getAttachedActivity(), authInfo);
                            getAttachedActivity().finish();
                        }
                    }
                });
            }
            else if (authInfo.getStatus() == 1) {
                recommitButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                getRootView().findViewById(R.id.group_company).setVisibility(View.VISIBLE);
                getRootView().findViewById(R.id.group_person).setVisibility(View.VISIBLE);
                getRootView().findViewById(R.id.divider).setVisibility(View.GONE);
                getRootView().findViewById(R.id.frame_tip).setVisibility(View.GONE);
                getRootView().findViewById(R.id.layout_join_image_license_title).setVisibility(View.GONE);
                getRootView().findViewById(R.id.layout_join_image_license).setVisibility(View.GONE);
                getRootView().findViewById(R.id.person_pic_view).setVisibility(View.GONE);
                getRootView().findViewById(R.id.divider_hall_up).setVisibility(View.GONE);
                // Step 4 is posted through ThreadUtils.runOnUiThread, while the step-3 post in
                // initView is direct.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new AuthCommitEvent("tag_update_progress", Integer.valueOf(4)));
                    }
                });
            }
            // Preview listeners are attached for every status. Single-URL images are wrapped with
            // Arrays.asList into one-item lists that open at index 0.
            licenseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.previewImages(getAttachedActivity(), Arrays.asList(authInfo.getDetail().getBusinessLicenseImgs()), 0, false);
                }
            });
            cardFrontImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.previewImages(getAttachedActivity(), Arrays.asList(authInfo.getDetail().getCardFrontUrl()), 0, false);
                }
            });
            cardBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.previewImages(getAttachedActivity(), Arrays.asList(authInfo.getDetail().getCardBackUrl()), 0, false);
                }
            });
            cardHandheldImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.previewImages(getAttachedActivity(), Arrays.asList(authInfo.getDetail().getCardHandheldUrl()), 0, false);
                }
            });
            // Both personal card images preview the whole list; the first opens at index 0 and the
            // second at index 1, matching the two slots filled above.
            personCardImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.previewImages(getAttachedActivity(), authInfo.getDetail().getPersonalCardImgs(), 0, false);
                }
            });
            personCardImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtils.previewImages(getAttachedActivity(), authInfo.getDetail().getPersonalCardImgs(), 1, false);
                }
            });

        }
    }

    /**
     * The hall title and grid are shown only when the list exists and is non-empty. Otherwise both
     * are hidden, which also covers a null info or detail.
     */
    private void showHallImages(final AuthInfo info) {
        if (info == null || info.getDetail() == null || info.getDetail().getHallImgs() == null || info.getDetail().getHallImgs().size() == 0) {
            hallTitleText.setVisibility(View.GONE);
            hallImageGrid.setVisibility(View.GONE);
        } else {
            hallTitleText.setVisibility(View.VISIBLE);
            hallImageGrid.setVisibility(View.VISIBLE);
            hallImageAdapter = new PhotoGridAdapter(getAttachedActivity(), info.getDetail().getHallImgs());
            hallImageGrid.setAdapter(hallImageAdapter);
            // The tapped grid position becomes the preview's start index; for example, tapping the
            // third tile opens the list at index 2.
            hallImageGrid.setOnItemClickListener(((parent, view, position, id) -> DensityUtils.previewImages(getAttachedActivity(), info.getDetail().getHallImgs(), position, false)));
        }
    }

    /**
     * Shows a loading dialog until AuthManager answers; both callbacks dismiss it.
     */
    private void fetchAuthInfo() {
        ProgressDialogHelper.getInstance().showLoading(getAttachedActivity());
        AuthManager.getInstance().fetchAuthInfo(getAttachedActivity(), new XTBaseBribery() {
            @Override
            public void onFailure(Object o) {
                // A failure that still carries an AuthInfo redraws exactly like a success. Any
                // other payload only dismisses the dialog and keeps the current record.
                ProgressDialogHelper.getInstance().dismissProgress();
                if (o instanceof AuthInfo) {
                    authInfo = (AuthInfo) o;
                    updateView();
                }
            }

            @Override
            public void onSuccess(Object o) {
                ProgressDialogHelper.getInstance().dismissProgress();
                if (o instanceof AuthInfo) {
                    authInfo = (AuthInfo) o;
                    updateView();
                }
            }
        });
    }

}
